/*
 * Supplies rows to an AdapterView from a list of ActivityRecord entries. Each row shows a pose
 * name, an alternate name, the record's type number and an icon. The premium flag is read once in
 * the constructor. getView reuses row views through a ListViewHolder stored as the view's tag and
 * fills them according to the record's type, from 1 to 14. Rows alternate between two background
 * colours by position, and types 9 to 13 show a lock icon instead of drag_drop when the flag is
 * not 1.
 */
package com.valvolia.yogasanaDragListAndGrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.R;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.PrefsHelper;

import java.util.ArrayList;

public class YogasanaListAdapter extends ArrayAdapter<ActivityRecord> {
    Context context;
    ArrayList<ActivityRecord> items;
    ActivityRecord item;


    /**
     * textViewResourceId only reaches ArrayAdapter, because getView is overridden and inflates its
     * own row layout. objects is kept by reference as items, the list that getView indexes.
     */
    public YogasanaListAdapter(Context context, int textViewResourceId, ArrayList<ActivityRecord> objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        this.context = context;
        // premium has no initializer, so it is still 0 when passed here as the second argument. It
        // is read only now, so rows reflect the flag as it was when the adapter was built.
        premium= PrefsHelper.getIntPref("isPremiumUser",premium,context);
    }

    int premium;

    @Override
    public View getView(final  int position, View convertView, ViewGroup parent)
    {
        // holder and item are fields overwritten on every call, so each call must finish using
        // them before the next getView runs.
        holder = null;
        item = items.get(position);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no recycled row is available, so the layout is inflated, its
        // views are found once and the holder is cached as the tag. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_new_yogasana_list_activity_adapter, parent, false);

            holder = new ListViewHolder();
            holder.alternateName = (TextView) convertView.findViewById(R.id.tv_alternate);
            holder.asanaName =  (TextView) convertView.findViewById(R.id.tv_anulom_h);
            holder.position =  (TextView) convertView.findViewById(R.id.tv_position);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_anulom);
            convertView.setTag(holder);
        }else
        {
            holder = (ListViewHolder) convertView.getTag();
        }
        // Even positions use List1 and odd ones List2; for example, position 3 gives List2.
        // Because the colour follows position, rows stay alternating after items move.
        if(position%2==0)
            holder.rowLayout.setBackgroundResource(R.color.List1);
        else
            holder.rowLayout.setBackgroundResource(R.color.List2);

        holder.position.setText(String.valueOf(item.getType()));
        // The type number is a fallback name that the switch overwrites for types 1 to 14. Other
        // types keep the number, plus whatever alternate name and icon the recycled row last had.
        holder.asanaName.setText(String.valueOf(item.getType()));

        // Types 9 to 13 are premium poses and show a lock icon for non-premium users
        switch (item.getType()){
            case 1:
                holder.asanaName.setText(R.string.Sarvangasana);
                holder.alternateName.setText(R.string.Shoulder_stand);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            case 2:
                holder.asanaName.setText(R.string.Halasana);
                holder.alternateName.setText(R.string.Plow_stand);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            case 3:
                holder.asanaName.setText(R.string.Vipritkarani);
                holder.alternateName.setText(R.string.Legs_up);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            case 4:
                holder.asanaName.setText(R.string.Paschimothanasana);
                holder.alternateName.setText(R.string.Setated_for);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            case 5:
                holder.asanaName.setText(R.string.Dhanurasana);
                holder.alternateName.setText(R.string.Bow_Pose);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            case 6:
                holder.asanaName.setText(R.string.Shishuasana);
                holder.alternateName.setText(R.string.Child_Pose);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            case 7:
                holder.asanaName.setText(R.string.Hastapadasana);
                holder.alternateName.setText(R.string.Standing_Forward_bend);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            case 8:
                holder.asanaName.setText(R.string.Marjariasana);
                holder.alternateName.setText(R.string.Cat_stretch);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            case 9:
                holder.asanaName.setText(R.string.Uttanasana);
                holder.alternateName.setText(R.string.Standing);
                // Any value other than 1 shows the lock drawable. The drag_drop branch is still
                // needed because a recycled row may carry the lock from a previous row.
                if (premium == 1)
                    holder.icon.setImageResource(R.drawable.drag_drop);
                else
                    holder.icon.setImageResource(R.drawable.lock);
                break;
            case 10:
                holder.asanaName.setText(R.string.Setu);
                holder.alternateName.setText(R.string.Bridge);
                if (premium == 1)
                    holder.icon.setImageResource(R.drawable.drag_drop);
                else
                    holder.icon.setImageResource(R.drawable.lock);
                break;
            case 11:
                holder.asanaName.setText(R.string.Veer);
                holder.alternateName.setText(R.string.Warrior);
                if (premium == 1)
                    holder.icon.setImageResource(R.drawable.drag_drop);
                else
                    holder.icon.setImageResource(R.drawable.lock);
                break;
            case 12:
                holder.asanaName.setText(R.string.Shavasana);
                holder.alternateName.setText(R.string.Corpse);
                if (premium == 1)
                    holder.icon.setImageResource(R.drawable.drag_drop);
                else
                    holder.icon.setImageResource(R.drawable.lock);
                break;
            case 13:
                holder.asanaName.setText(R.string.Sun_salutation);
                holder.alternateName.setText(R.string.Surya_namaskar);
                if (premium == 1)
                    holder.icon.setImageResource(R.drawable.drag_drop);
                else
                    holder.icon.setImageResource(R.drawable.lock);
                break;
            case 14:
                holder.asanaName.setText(R.string.Chakrasana);
                holder.alternateName.setText(R.string.Chakrasana_sub);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;

        }
        return convertView;
    }

    ListViewHolder holder;

    /**
     * Cached row views kept in the row's tag, one instance per inflated row.
     */
    private class ListViewHolder{
        TextView asanaName;
        TextView position;
        TextView alternateName;
        ImageView icon;
        LinearLayout rowLayout;
    }

}
