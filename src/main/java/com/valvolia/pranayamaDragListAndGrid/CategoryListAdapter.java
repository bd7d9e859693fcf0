/*
 * Binds a list of ActivityRecord entries to list rows, picking each row's title, subtitle and icon
 * from the record's integer type. getView inflates the row layout only when no recycled view is
 * passed in, and keeps the row's child views in a CategoryViewHolder stored as the view's tag. It
 * then sets alternating background colours by position and fills the row from the type. The
 * premium flag is read from preferences once, in the constructor. Types 10 and 11 show a lock icon
 * unless that flag equals 1.
 */
package com.valvolia.pranayamaDragListAndGrid;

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

public class CategoryListAdapter extends ArrayAdapter<ActivityRecord> {

    /**
     * Shared by every getView call and reset at the start of each one, so it only ever refers to
     * the row currently being bound.
     */
    CategoryViewHolder holder;
    Context context;

    /**
     * Set on each getView call to the record at the requested position.
     */
    ActivityRecord currentItem;
    ArrayList<ActivityRecord> items;
    /**
     * Zero is passed as the fallback to getIntPref, so a missing preference counts as not premium.
     */
    int isPremium = 0;

    public CategoryListAdapter(Context context, int textViewResourceId, ArrayList<ActivityRecord> items) {
        super(context, textViewResourceId, items);


        this.items = items;
        this.context = context;
        // Read only here, so a change to the preference is not shown until a new adapter is built.
        isPremium = PrefsHelper.getIntPref("isPremiumUser", isPremium, this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        currentItem = items.get(position);
        LayoutInflater vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are looked up just once; otherwise the cached holder is taken from the tag.
        if(convertView == null){

            // attachToRoot is false because the list attaches the returned row itself.
            convertView = vi.inflate(R.layout.activity_new_category_activity_adapter, parent, false);
            holder = new CategoryViewHolder();

            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_alternate);
            holder.title = (TextView) convertView.findViewById(R.id.tv_anulom_h);
            holder.position = (TextView) convertView.findViewById(R.id.tv_position);

            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_category_adapter);
            holder.titleContainer = (LinearLayout) convertView.findViewById(R.id.ll_title_subtitle);


            // The tag is how the else branch gets the holder back when this view is recycled.
            convertView.setTag(holder);
        }else{
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Even positions get List1 and odd ones get List2, for example 0 → List1 and 3 → List2. It
        // is set on every call because a recycled row keeps its old colour.
        if(position % 2 == 0 ) {
           holder.container.setBackgroundResource(R.color.List1);
        }else{
            holder.container.setBackgroundResource(R.color.List2);
        }
        // Shows the record's type number, not the list index: a type-4 record at position 0 shows
        // "4".
        holder.position.setText(String.valueOf(currentItem.getType()));
        // Fallback title; a type outside 1–11 keeps the number here, and its subtitle and icon
        // stay as the recycled row left them.
        holder.title.setText(String.valueOf(currentItem.getType()));
        switch( currentItem.getType() ) {
            case 1: {
                holder.title.setText(R.string.AnulomVilom);
                holder.subtitle.setText(R.string.Alternate_nostril);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 2: {
                holder.title.setText(R.string.Kapal);
                holder.subtitle.setText(R.string.Skull_purification);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 3: {
                holder.title.setText(R.string.Bhramari);
                holder.subtitle.setText(R.string.Humming_Bee_breath);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 4: {
                holder.title.setText(R.string.Surya);
                holder.subtitle.setText(R.string.Right_nostril);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 5: {
                holder.title.setText(R.string.Chandra);
                holder.subtitle.setText(R.string.Left_nostril);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 6: {
                holder.title.setText(R.string.Bhastrika);
                holder.subtitle.setText(R.string.Bellows_breath);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 7: {
                holder.title.setText(R.string.Sheetali);
                holder.subtitle.setText(R.string.Cooling_breath);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 8: {
                holder.title.setText(R.string.Ujjayi);
                holder.subtitle.setText(R.string.Ocean_breath);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 9: {
                holder.title.setText(R.string.Meditative_breath);
                holder.subtitle.setText(R.string.Meditative);
                holder.icon.setImageResource(R.drawable.drag_drop);
                break;
            }
            case 10: {
                holder.title.setText(R.string.Udgeeth);
                holder.subtitle.setText(R.string.Chanting);
                // Only a stored flag of exactly 1 unlocks the row; any other value shows the lock
                // icon.
                if (isPremium == 1) {
                    holder.icon.setImageResource(R.drawable.drag_drop);
                } else {
                    holder.icon.setImageResource(R.drawable.lock);
                }
                break;
            }
            case 11: {
                holder.title.setText(R.string.Bahya);
                holder.subtitle.setText(R.string.External_kumbhak);
                if (isPremium == 1) {
                    holder.icon.setImageResource(R.drawable.drag_drop);
                } else {
                    holder.icon.setImageResource(R.drawable.lock);
                }
                break;
            }

        }

        return convertView;
    }



    /**
     * The Class CategoryViewHolder is used by the adapter class to store as Tag for each list row
     *
     */
    private class CategoryViewHolder{

        TextView title;
        TextView subtitle;

        /**
         * Filled with the record's type, not the row index.
         */
        TextView position;
        ImageView icon;

        LinearLayout container;
        LinearLayout titleContainer;

    }

}
