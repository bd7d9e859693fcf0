/*
 * Shows ActivityRecord entries as rows of adapter_layout with four text cells and tracks which row
 * positions are selected. The selection is a SparseBooleanArray keyed by position that holds only
 * selected positions. Each selection change and each removal calls notifyDataSetChanged so the
 * list redraws.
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

public class HistoryAdapter extends ArrayAdapter<ActivityRecord> {

    Context context;
    ActivityRecord currentItem;

    SparseBooleanArray selectedItems;
    ArrayList<ActivityRecord> items;

    public HistoryAdapter(Context context, int textViewResourceId, ArrayList<ActivityRecord> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Returns the live array, not a copy; after clearSelection an array fetched earlier is no
     * longer the adapter's.
     */
    public SparseBooleanArray getSelectedIds() {
        return selectedItems;
    }

    public void remove(ActivityRecord object) {
        items.remove(object);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Unchecking deletes the key rather than storing false, so the array's size equals the number
     * of selected rows.
     */
    public void setItemChecked(int position, boolean value) {
        if(value)
            selectedItems.put(position, value);
        else
            selectedItems.delete(position);

        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // A position with no entry reads as false, so the first toggle selects it.
        boolean val = selectedItems.get(position);
        setItemChecked(position, !val);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        HistoryViewHolder viewHolder;

        currentItem = items.get(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Lookups run once per inflated row; a recycled row returns its cached holder from the
        // tag.
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_layout, parent, false);
            viewHolder = new HistoryViewHolder();

            viewHolder.numberView = (TextView) v.findViewById(R.id.tv_No);
            viewHolder.levelView = (TextView) v.findViewById(R.id.tv_Level);
            viewHolder.roundsView = (TextView) v.findViewById(R.id.tv_Rounds);
            viewHolder.dateView = (TextView) v.findViewById(R.id.tv_Date);

            v.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) v.getTag();
        }

        // Text is set on every call, fresh or recycled, so a reused row never keeps the previous
        // record's values.
        viewHolder.numberView.setText(currentItem.getName());
        viewHolder.levelView.setText(currentItem.getDescription());
        viewHolder.roundsView.setText(currentItem.getImageUrl());
        viewHolder.dateView.setText(currentItem.getFooter());
        return v;
    }

    private class HistoryViewHolder {
        TextView numberView, levelView, roundsView, dateView;
    }

}
