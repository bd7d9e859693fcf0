/*
 * Shows one list row per ActivityRecord, turning its mode string into a localized title, subtitle,
 * arrow icon and a background that alternates by position. Rows come from the list handed to the
 * constructor. getView inflates a row layout only when no recycled view is offered, and caches its
 * child views in a ViewHolder stored as the view's tag. Later calls reuse those cached views. The
 * fields holder and reportModel are overwritten on every getView call, so they only hold the row
 * currently being bound.
 */
package com.valvolia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.settings.ActivityRecord;

import java.util.ArrayList;

public class CustomPranayamaAdapter extends ArrayAdapter<ActivityRecord> {
    ArrayList<ActivityRecord> mlist;
    ActivityRecord reportModel;
    Context context;
    ViewHolder holder;



    /**
     * The same list goes to ArrayAdapter, which uses it for the row count, and is kept in mlist,
     * from which getView reads each record by position.
     */
    public CustomPranayamaAdapter(Context context, int textViewResourceId, ArrayList<ActivityRecord> mlist) {
        super(context, textViewResourceId, mlist);
        this.mlist = mlist;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        reportModel = mlist.get(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // four views are looked up once. A recycled row already carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_custom_yogasana_list_adapter, parent, false);
            holder = new ViewHolder();
            holder.txtSubTitle = (TextView) convertView
                    .findViewById(R.id.tv_shoulder);

            holder.txtTitle = (TextView) convertView
                    .findViewById(R.id.tv_sarv_h);

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.image);

            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_anulom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int pos = position;

        // Even and odd positions get two different half-transparent colours (alpha 0x80). For
        // example, positions 0 and 2 share one colour and position 1 gets the other.
        if (pos % 2 == 0) {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#80BB1425"));
        } else {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#80B00C1C"));
        }
        holder.imageView.setImageResource(R.drawable.right_arrow_icon);

        // Each known mode maps to a pair of string resources, read in the current locale. A mode
        // that matches none of the cases leaves both TextViews as they were, which on a recycled
        // row means the texts of an earlier record.
        String pranayama_name = reportModel.getMode();
        if (pranayama_name.equals("Anulom")) {
            holder.txtTitle.setText(R.string.AnulomVilom);
            holder.txtSubTitle.setText(R.string.Alternate_nostril);
        } else if (pranayama_name.equals("Kapalbhati")) {
            holder.txtTitle.setText(R.string.Kapal);
            holder.txtSubTitle.setText(R.string.Skull_purification);
        } else if (pranayama_name.equals("Bhramari")) {
            holder.txtTitle.setText(R.string.Bhramari);
            holder.txtSubTitle.setText(R.string.Humming_Bee_breath);
        } else if (pranayama_name.equals("Surya")) {
            holder.txtTitle.setText(R.string.Surya);
            holder.txtSubTitle.setText(R.string.Right_nostril);
        } else if (pranayama_name.equals("Chandra")) {
            holder.txtTitle.setText(R.string.Chandra);
            holder.txtSubTitle.setText(R.string.Left_nostril);
        } else if (pranayama_name.equals("Bhastrika")) {
            holder.txtTitle.setText(R.string.Bhastrika);
            holder.txtSubTitle.setText(R.string.Bellows_breath);
        } else if (pranayama_name.equals("Sheetali")) {
            holder.txtTitle.setText(R.string.Sheetali);
            holder.txtSubTitle.setText(R.string.Cooling_breath);
        } else if (pranayama_name.equals("Ujjayi")) {
            holder.txtTitle.setText(R.string.Ujjayi);
            holder.txtSubTitle.setText(R.string.Ocean_breath);
        } else if (pranayama_name.equals("Meditative")) {
            holder.txtTitle.setText(R.string.Meditative_breath);
            holder.txtSubTitle.setText(R.string.Meditative);
        }  else if (pranayama_name.equals("Udgeeth")) {
            holder.txtTitle.setText(R.string.Udgeeth);
            holder.txtSubTitle.setText(R.string.Chanting);
        }  else if (pranayama_name.equals("Bahya")) {
            holder.txtTitle.setText(R.string.Bahya);
            holder.txtSubTitle.setText(R.string.External_kumbhak);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so that a recycled row skips findViewById. The position field is
     * never assigned in this adapter.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView txtTitle;
        TextView txtSubTitle;
        TextView position;
        LinearLayout linearLayout;
    }
}
