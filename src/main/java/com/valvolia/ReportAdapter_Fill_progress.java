/*
 * Colours one cell per ActivityRecord by its tag, so a list of these cells forms a column of done
 * and not-done marks. getView reads each row straight from mlist by position. It reuses recycled
 * row views through a ViewHolder stored in the view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.valvolia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvolia.settings.ActivityRecord;

import java.util.ArrayList;

/**
 * One day column of the routine report: a cell per exercise, coloured by whether that exercise
 * was done on the day. The rows share the layout of the name column so that they line up.
 */
public class ReportAdapter_Fill_progress extends ArrayAdapter<ActivityRecord>
{
    Context con;
    ArrayList<ActivityRecord> mlist;
    ActivityRecord reportModel;

    public ReportAdapter_Fill_progress(Context context, int resource, ArrayList<ActivityRecord> mlist)
    {
        super(context, resource, mlist);

        this.con = context;
        this.mlist = mlist;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // reportModel is a field that every call overwrites, so it only ever holds the row drawn
        // most recently.
        reportModel = mlist.get(position);
        final LayoutInflater inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;

        if (convertView == null)
        {
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = inflater.inflate(R.layout.adapter_custom_progress_listname, parent, false);
            holder = new ViewHolder();

            holder.textname = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder stays with the view, so a recycled convertView skips the lookup in the
            // else branch.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the exact string "Yes" counts as done; the rows are written as "NO" when the day
        // starts.
        if ("Yes".equals(reportModel.getTag()))
        {
            holder.textname.setBackgroundResource(R.drawable.strokedata);
        }
        else
        {
            // Every other tag gives the red stroke, including "NO", "yes" in lower case and null,
            // because "Yes".equals(null) is false.
            holder.textname.setBackgroundResource(R.drawable.strokedatared);
        }

        return convertView;
    }

    private class ViewHolder
    {
        TextView textname;
    }
}
