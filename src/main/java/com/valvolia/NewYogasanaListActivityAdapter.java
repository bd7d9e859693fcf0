/*
 * Turns each ActivityRecord's integer type into a list row with a title, subtitle and icon, and
 * alternates the row background by position. Types 1 to 8 always show the drag_drop icon, while
 * types 9, 10 and 11 show a lock unless the premium flag read once in the constructor equals 1. A
 * ViewHolder created when a row is first inflated is kept in that row's tag, so recycled rows skip
 * the view lookups. Both labels start as the type number, and the switch overwrites the title only
 * for known types.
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

public class NewYogasanaListActivityAdapter extends ArrayAdapter<ActivityRecord> {

    /**
     * This is the same list passed to super, so position indexes here match the adapter's own
     * count.
     */
    ArrayList<ActivityRecord> mlist;
    Context context;
    /**
     * Holds the holder of the row being bound; it is reset to null and reassigned on every getView
     * call.
     */
    ViewHolder holder;
    /**
     * Reassigned to mlist.get(position) at the start of each getView call.
     */
    ActivityRecord reportModel;
    /**
     * Only a stored value of exactly 1 replaces the lock with drag_drop for types 9 to 11.
     */
    int mIsPremium =0;
    public NewYogasanaListActivityAdapter(Context context, int resource, ArrayList<ActivityRecord> mlist) {
        super(context, resource, mlist);
        this.mlist = mlist;
        this.context = context;
        // The value is looked up under key isPremiumUser a single time; getView never re-reads it,
        // so later changes are not reflected by this adapter.
        mIsPremium = GlobalClass.callSavedPreferences2("isPremiumUser", mIsPremium, context);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder=null;
        reportModel = mlist.get(position);

        final LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation and findViewById happen only when the list has no view to recycle; otherwise
        // the holder saved as the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_new_yogasana_list_activity_adapter, parent, false);
            holder = new ViewHolder();
            holder.txtSubTitle = (TextView) convertView.findViewById(R.id.tv_alternate);
            holder.txtTitle =
                    (TextView) convertView.findViewById(R.id.tv_anulom_h);
            holder.position = (TextView)convertView.findViewById(R.id.tv_position);
            holder.imageView = (ImageView)convertView.findViewById(R.id.image);
            // Here the background container is ll_anulom, and every row is striped through it
            // below.
            holder.linearLayout=(LinearLayout)convertView.findViewById(R.id.ll_anulom);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Even positions (0, 2, ...) get List1 and odd positions get List2. The colour is
        // reapplied on every bind because recycled rows may come from the other parity.
        if(position%2==0)
        {
            holder.linearLayout.setBackgroundResource(R.color.List1);
        }else
        {
            holder.linearLayout.setBackgroundResource(R.color.List2);
        }
        // The position label always shows the type number. The title gets the same number first,
        // so a type outside 1 to 11 keeps it, for example "0", while subtitle and image keep
        // whatever the recycled row held.
        holder.position.setText(String.valueOf(reportModel.getType()));
        holder.txtTitle.setText(String.valueOf(reportModel.getType()));
        int type = reportModel.getType();

        // Each case sets fixed string resources for the title and subtitle. The only runtime
        // choice is the icon for the gated cases.
        switch (type)
        {
            case 1: {
                holder.txtTitle.setText(R.string.Sarvangasana);

                 holder.txtSubTitle.setText(R.string.Shoulder_stand);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
            break;

            case 2:
            {
                holder.txtTitle.setText(R.string.Halasana);
                holder.txtSubTitle.setText(R.string.Plow_stand);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;
            case 3:
            {
                holder.txtTitle.setText(R.string.Vipritkarani);
                holder.txtSubTitle.setText(R.string.Legs_up);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;
            case 4:
            {
                holder.txtTitle.setText(R.string.Paschimothanasana);
                holder.txtSubTitle.setText(R.string.Setated_for);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;
            case 5:
            {
                holder.txtTitle.setText(R.string.Dhanurasana);
                holder.txtSubTitle.setText(R.string.Bow_Pose);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;
            case 6:
            {
                holder.txtTitle.setText(R.string.Shishuasana);
                holder.txtSubTitle.setText(R.string.Child_Pose);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;
            case 7:
            {
                holder.txtTitle.setText(R.string.Hastapadasana);
                holder.txtSubTitle.setText(R.string.Standing_Forward_bend);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;
            case 8:
            {
                holder.txtTitle.setText(R.string.Marjariasana);
                holder.txtSubTitle.setText(R.string.Cat_stretch);
                holder.imageView.setImageResource(R.drawable.drag_drop);
            }
                break;
            case 9:
            {
                holder.txtTitle.setText(R.string.Uttanasana);
                holder.txtSubTitle.setText(R.string.Standing);
                // Gated type: with mIsPremium 1 the row shows drag_drop like types 1 to 8; with 0
                // or any other value it shows the lock icon.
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

            case 10:
            {
                holder.txtTitle.setText(R.string.Setu);
                holder.txtSubTitle.setText(R.string.Bridge);
                // The same premium check as type 9, so types 9, 10 and 11 all lock together when
                // the flag is not 1.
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
                holder.txtTitle.setText(R.string.Veer);
                holder.txtSubTitle.setText(R.string.Warrior);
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
     * Keeps the four child views of one inflated row so that binding a recycled row needs no
     * findViewById calls.
     */
    private class  ViewHolder{
        TextView txtTitle,txtSubTitle,position;

        ImageView imageView;
        LinearLayout linearLayout;
    }


}
