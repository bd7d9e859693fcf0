/*
 * Binds ActivityRecord entries to rows of adapter_layout1, each showing three fields of the
 * record. It also keeps a set of selected row positions that callers read through getSelectedIds.
 * Row views are recycled through a holder kept in the view tag, and every change to the items or
 * the selection triggers notifyDataSetChanged.
 */
package com.valvolia;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.valvolia.settings.ActivityRecord;

public class SessionLogAdapter extends ArrayAdapter<ActivityRecord> {

    Context context;
    ActivityRecord currentItem;

    SparseBooleanArray selectedItems;
    ArrayList<ActivityRecord> items;

    public SessionLogAdapter(Context context, int textViewResourceId,
                             ArrayList<ActivityRecord> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
        selectedItems = new SparseBooleanArray();
    }

    public SparseBooleanArray getSelectedIds() {
        return selectedItems;
    }

    /**
     * Acts on the list passed to the constructor, so the caller's list shrinks as well.
     */
    public void remove(ActivityRecord object) {
        items.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty array instead of clearing the old one, so an array fetched earlier from
     * getSelectedIds keeps its entries.
     */
    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void setItemChecked(int position, boolean value) {
        if (value)
            selectedItems.put(position, value);
        else
            selectedItems.delete(position);

        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // get returns false for a position never stored, so toggling an unseen row selects it.
        boolean val = selectedItems.get(position);
        setItemChecked(position, !val);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SessionLogViewHolder viewHolder;

        currentItem = items.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflation and findViewById run only when no recycled row is offered.
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_layout1, parent, false);
            viewHolder = new SessionLogViewHolder();

            viewHolder.dateView = (TextView) v.findViewById(R.id.tv_Date);
            viewHolder.durationView = (TextView) v.findViewById(R.id.tv_Duration);
            viewHolder.typeView = (TextView) v.findViewById(R.id.tv_Type);

            v.setTag(viewHolder);
        } else {
            viewHolder = (SessionLogViewHolder) v.getTag();
        }

        // All three cells are written on each call because a recycled row still holds the text of
        // the record it showed before.
        viewHolder.dateView.setText(currentItem.getHeader());
        viewHolder.durationView.setText(currentItem.getIconName());
        viewHolder.typeView.setText(currentItem.getNotes());

        return v;
    }

    private class SessionLogViewHolder {
        TextView dateView, durationView, typeView;
    }

}
