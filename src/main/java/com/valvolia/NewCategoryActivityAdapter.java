/*
 * Builds each row of a list from an ActivityRecord's integer type. getView maps types 1 to 11 to
 * fixed title and subtitle string resources and an icon, and stripes row backgrounds by position.
 * Types 10 and 11 show a lock icon unless the premium flag read in the constructor is exactly 1.
 * Rows are recycled: a freshly inflated row gets a ViewHolder stored as its tag, and later calls
 * read that tag back instead of looking up the child views again.
 */
package com.valvolia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.data.GlobalClass;
import com.valvolia.settings.ActivityRecord;

import java.util.ArrayList;

public class NewCategoryActivityAdapter extends ArrayAdapter<ActivityRecord>{
    /**
     * This is the same list object handed to the superclass, so getView reads exactly the records
     * the adapter counts.
     */
    ArrayList<ActivityRecord> mlist;
    Context context;
    /**
     * Shared across getView calls and reset at the start of each one, so it only holds the row
     * currently being bound.
     */
    ViewHolder holder;
    /**
     * Overwritten with the record at the requested position on every getView call.
     */
    ActivityRecord reportModel;
    /**
     * Stays 0 unless the constructor's lookup returns something else; only a value of exactly 1
     * unlocks the gated types.
     */
    int mIsPremium = 0;
    public NewCategoryActivityAdapter(Context context, int resource, ArrayList<ActivityRecord> mlist) {
        super(context, resource, mlist);
        this.mlist = mlist;
        this.context = context;
        // The value for key isPremiumUser is fetched once here and getView never asks again, so
        // rows reflect it as it was when the adapter was built.
        mIsPremium = GlobalClass.callSavedPreferences2("isPremiumUser", mIsPremium, context);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder=null;
        reportModel = mlist.get(position);

        final LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Child views are inflated and looked up only for a fresh row; a recycled convertView
        // already carries its ViewHolder as a tag, which the else branch reads back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_new_category_activity_adapter, parent, false);
            holder = new ViewHolder();
            holder.txtSubTitle = (TextView) convertView.findViewById(R.id.tv_alternate);
            holder.txtTitle =
                    (TextView) convertView.findViewById(R.id.tv_anulom_h);
            holder.position = (TextView)convertView.findViewById(R.id.tv_position);
            holder.imageView = (ImageView)convertView.findViewById(R.id.image);
            holder.linearLayout=(LinearLayout)convertView.findViewById(R.id.ll_category_adapter);
            holder.ll_title_subtitle = (LinearLayout) convertView.findViewById(R.id.ll_title_subtitle);
            // Storing the holder as the tag is what lets the else branch skip findViewById on
            // recycled rows.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stripes by position, not by type: positions 0, 2 and 4 get List1, and 1, 3 and 5 get
        // List2. The colour is set on every call because a recycled view may still carry the other
        // one.
        if(position%2==0)
        {
            holder.linearLayout.setBackgroundResource(R.color.List1);
        }else
        {
            holder.linearLayout.setBackgroundResource(R.color.List2);
        }
        // Both labels first show the raw type number. The switch replaces the title for types 1 to
        // 11, so type 12 keeps the title "12", and its subtitle and image are not set, leaving
        // whatever the reused view held.
        holder.position.setText(String.valueOf(reportModel.getType()));
        holder.txtTitle.setText(String.valueOf(reportModel.getType()));
        int type = reportModel.getType();

        // Each known type picks a fixed pair of title and subtitle resources; types 1 to 9 always
        // get the drag_drop icon.
        switch (type)
        {
            case 1: {
                holder.txtTitle.setText(R.string.AnulomVilom);
                holder.txtSubTitle.setText(R.string.Alternate_nostril);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
            break;
            case 2:
            {
                holder.txtTitle.setText(R.string.Kapal);
                holder.txtSubTitle.setText(R.string.Skull_purification);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;

            case 3:
            {
                holder.txtTitle.setText(R.string.Bhramari);
                holder.txtSubTitle.setText(R.string.Humming_Bee_breath);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;

            case 4:
            {
                holder.txtTitle.setText(R.string.Surya);
                holder.txtSubTitle.setText(R.string.Right_nostril);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;

            case 5:
            {
                holder.txtTitle.setText(R.string.Chandra);
                holder.txtSubTitle.setText(R.string.Left_nostril);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;

            case 6:
            {
                holder.txtTitle.setText(R.string.Bhastrika);
                holder.txtSubTitle.setText(R.string.Bellows_breath);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;

            case 7:
            {
                holder.txtTitle.setText(R.string.Sheetali);
                holder.txtSubTitle.setText(R.string.Cooling_breath);
                holder.imageView.setImageResource(R.drawable.drag_drop);

            }
                break;

            case 8:
            {
                holder.txtTitle.setText(R.string.Ujjayi);
                holder.txtSubTitle.setText(R.string.Ocean_breath);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;
            case 9:
            {
                holder.txtTitle.setText(R.string.Meditative_breath);
                holder.imageView.setImageResource(R.drawable.drag_drop);
                holder.txtSubTitle.setText(R.string.Meditative);
            }
                break;
            case 10:
            {
                holder.txtTitle.setText(R.string.Udgeeth);
                holder.txtSubTitle.setText(R.string.Chanting);
                // With mIsPremium 1 this row gets drag_drop like the others; any other value,
                // including the initial 0, shows the lock icon instead.
                if(mIsPremium == 1)
                {
                    holder.imageView.setImageResource(R.drawable.drag_drop);
                }
                else
                {
                    holder.imageView.setImageResource(R.drawable.lock);
                }
            }
                break;
            case 11:
            {
                holder.txtTitle.setText(R.string.Bahya);
                holder.txtSubTitle.setText(R.string.External_kumbhak);
                if(mIsPremium == 1)
                {
                    holder.imageView.setImageResource(R.drawable.drag_drop);
                }
                else
                {
                    holder.imageView.setImageResource(R.drawable.lock);
                }
            }
                break;

            default:
                break;

        }



        return convertView;
    }
    /**
     * Caches the child views found when a row is inflated, so rebinding a recycled row needs no
     * lookups; each inflated row keeps its own instance in its tag.
     */
    private class  ViewHolder{
        TextView txtTitle,txtSubTitle,position;

        ImageView imageView;
        LinearLayout linearLayout;
        LinearLayout ll_title_subtitle;
    }


}
