/*
 * Binds saved routine records to list rows for the custom habits list, reusing row views through a
 * holder kept in each view's tag. Each row shows three fields of an ActivityRecord and is tinted
 * from the inherited selection state, which the superclass owns. The constructor only passes the
 * context, layout and list up to it.
 */
package com.valvolia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.settings.ActivityRecord;

import java.util.ArrayList;

/**
 * One row per saved routine: serial number, name and the hidden habit id that the list's click
 * handler reads back. The selection for the delete action is the report adapter's.
 */
public class AdapterCustomHabit extends ReportAdapter_customProgress_Name
{
    public AdapterCustomHabit(Context context, int resource, ArrayList<ActivityRecord> mlist)
    {
        super(context, resource, mlist);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // reportModel is a superclass field that every call overwrites, so it holds this row's
        // record only until getView returns.
        reportModel = mlist.get(position);
        final LayoutInflater inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;

        // A null convertView means no row is free to recycle. The holder is created once per
        // inflated view and stored in its tag, so later calls skip the findViewById lookups.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.adapter_layoutcustomhabit, parent, false);
            holder = new ViewHolder();

            holder.textsno = (TextView) convertView.findViewById(R.id.tv_sno);
            holder.textname = (TextView) convertView.findViewById(R.id.tv_habit_name);
            holder.textid = (TextView) convertView.findViewById(R.id.tv_habit_id);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The texts are set on every call, new or recycled, because a recycled row still shows
        // another record's text.
        holder.textsno.setText(reportModel.getName());
        holder.textname.setText(reportModel.getLabel());
        // The habit id (id_habit), parsed back to an int when the row is tapped.
        holder.textid.setText(reportModel.getCategory());
        // Selected rows are tinted so the delete action shows what it will remove.
        if (mSelectedItemsIds.get(position))
        {
            convertView.setBackgroundResource(R.color.List2);
        }
        else
        {
            // This branch is needed because a recycled row may still carry the selected tint from
            // an earlier position.
            convertView.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }

    private class ViewHolder
    {
        TextView textsno, textname, textid;
    }
}
