/*
 * Renders each asana record as a row with an arrow icon, an alternating background, and a title
 * and subtitle chosen by matching the record's getLink value against fixed names. Views are reused
 * through a ViewHolder kept in each row's tag, so findViewById runs only when a row is first
 * inflated. CustomYogasanaActivity identifies tapped rows by the title text set here, so a name
 * added in one place needs a matching entry in the other.
 */
package com.valvolia;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.settings.ActivityRecord;

import java.util.ArrayList;

/**
 * Binds ActivityRecord rows to the custom yogasana row layout. The stored English name is mapped to
 * localized title and subtitle resources.
 */
public class CustomYogasanaListAdapter extends ArrayAdapter<ActivityRecord> {

    Context context;
    ArrayList<ActivityRecord> mlist;
    /**
     * Scratch fields: getView overwrites both on every call, so they only ever hold the row
     * currently being bound.
     */
    ActivityRecord reportModel;
    ViewHolder holder;

    public CustomYogasanaListAdapter(Context context, int resourceId, ArrayList<ActivityRecord> mlist) {
        super(context, resourceId, mlist);

        this.mlist = mlist;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        reportModel = mlist.get(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_custom_yogasana_list_adapter, parent,
                    false);
            holder = new ViewHolder();
            holder.txtSubTitle = (TextView) convertView.findViewById(R.id.tv_shoulder);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.tv_sarv_h);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_anulom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions get the first color and odd positions the second, so rows 0 and 2 match
        // and row 1 differs.
        if (position % 2 == 0) {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#80BB1425"));
        } else {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#80B00C1C"));
        }

        holder.imageView.setImageResource(R.drawable.right_arrow_icon);

        // A value that matches none of the names below leaves the row's title and subtitle
        // untouched.
        String yogasana_name = reportModel.getLink();
        Log.e("Yogasanaaaa?_name", yogasana_name);

        if (yogasana_name.equals("Sarvangasana")) {
            holder.txtTitle.setText(R.string.Sarvangasana);
            holder.txtSubTitle.setText(R.string.Shoulder_stand);
        } else if (yogasana_name.equals("Halasana")) {
            holder.txtTitle.setText(R.string.Halasana);
            holder.txtSubTitle.setText(R.string.Plow_stand);
        } else if (yogasana_name.equals("Vipritkarani")) {
            holder.txtTitle.setText(R.string.Vipritkarani);
            holder.txtSubTitle.setText(R.string.Legs_up);
        } else if (yogasana_name.equals("Paschimothanasana")) {
            holder.txtTitle.setText(R.string.Paschimothanasana);
            holder.txtSubTitle.setText(R.string.Setated_for);
        } else if (yogasana_name.equals("Dhanurasana")) {
            holder.txtTitle.setText(R.string.Dhanurasana);
            holder.txtSubTitle.setText(R.string.Bow_Pose);
        } else if (yogasana_name.equals("Balasana")) {
            holder.txtTitle.setText(R.string.Shishuasana);
            holder.txtSubTitle.setText(R.string.Child_Pose);
        } else if (yogasana_name.equals("Hastapadasana")) {
            holder.txtTitle.setText(R.string.Hastapadasana);
            holder.txtSubTitle.setText(R.string.Standing_Forward_bend);
        } else if (yogasana_name.equals("Marjariasana")) {
            holder.txtTitle.setText(R.string.Marjariasana);
            holder.txtSubTitle.setText(R.string.Cat_stretch);
        } else if (yogasana_name.equals("Uttanasana")) {
            holder.txtTitle.setText(R.string.Uttanasana);
            holder.txtSubTitle.setText(R.string.Standing);
        } else if (yogasana_name.equals("Setu")) {
            holder.txtTitle.setText(R.string.Setu);
            holder.txtSubTitle.setText(R.string.Bridge);
        } else if (yogasana_name.equals("Virbhadrasana")) {
            holder.txtTitle.setText(R.string.Veer);
            holder.txtSubTitle.setText(R.string.Warrior);
        }

        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding a recycled row skips the view lookups.
     */
    private class ViewHolder {
        TextView txtTitle, txtSubTitle, position;
        ImageView imageView;
        LinearLayout linearLayout;
    }
}
