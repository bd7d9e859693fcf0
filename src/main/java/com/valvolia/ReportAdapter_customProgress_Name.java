/*
 * Shows one text label per ActivityRecord by matching the record's link string against a fixed set
 * of names, each mapped to a string resource. It also tracks which positions are selected in a
 * SparseBooleanArray keyed by list position: toggleSelection, selectView and removeSelection
 * change that set and each calls notifyDataSetChanged. remove deletes from the list shared with
 * the superclass, and getWorldPopulation and getSelectedIds expose the live list and array.
 */
package com.valvolia;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvolia.settings.ActivityRecord;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter_customProgress_Name extends ArrayAdapter<ActivityRecord>
{
    Context con;
    ArrayList<ActivityRecord> mlist;
    ActivityRecord reportModel;
    /**
     * Holds only positions currently selected, with value true; deselecting deletes the key, so
     * size equals the number of selected rows.
     */
    SparseBooleanArray mSelectedItemsIds;

    public ReportAdapter_customProgress_Name(Context context, int resource, ArrayList<ActivityRecord> mlist)
    {
        super(context, resource,mlist);

        this.con = context;
        this.mlist = mlist;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Kept in a field but reassigned on every getView call, so it only refers to the row being
        // bound.
        reportModel = mlist.get(position);
        final LayoutInflater inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;


        // A new row is inflated only when nothing is recycled; a reused row brings its holder in
        // its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.adapter_custom_progress_listname, parent, false);
            holder = new ViewHolder();

            holder.textname = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The match is an exact, case-sensitive equals on the link, so getLink must not return
        // null here. A name that matches no branch sets nothing, and a recycled row then keeps its
        // previous text.
        String st_name = reportModel.getLink();
        if(st_name.equals("Sarvangasana"))
        {
            holder.textname.setText(R.string.Sarvangasana);
        }
        else if(st_name.equals("Halasana"))
        {
            holder.textname.setText(R.string.Halasana);

        }
        else if(st_name.equals("Vipritkarani"))
        {
            holder.textname.setText(R.string.Vipritkarani);

        }
        else if(st_name.equals("Paschimothanasana"))
        {
            holder.textname.setText(R.string.Paschimothanasana);

        }
        else if(st_name.equals("Dhanurasana"))
        {
            holder.textname.setText(R.string.Dhanurasana);

        }
        else if(st_name.equals("Balasana"))
        {
            // Several stored names map to resources with other names: Balasana uses Shishuasana,
            // Virbhadrasana uses Veer, Anulom uses AnulomVilom, Kapalbhati uses Kapal, and
            // Meditative uses Meditative_breath.
            holder.textname.setText(R.string.Shishuasana);

        }
        else if(st_name.equals("Hastapadasana"))
        {
            holder.textname.setText(R.string.Hastapadasana);

        }
        else if(st_name.equals("Marjariasana"))
        {
            holder.textname.setText(R.string.Marjariasana);

        }
        else if(st_name.equals("Uttanasana"))
        {
            holder.textname.setText(R.string.Uttanasana);

        }
        else if(st_name.equals("Setu"))
        {
            holder.textname.setText(R.string.Setu);

        }
        else if(st_name.equals("Virbhadrasana"))
        {
            holder.textname.setText(R.string.Veer);

        }
        else if(st_name.equals("Anulom"))
        {
            holder.textname.setText(R.string.AnulomVilom);

        }
        else if(st_name.equals("Kapalbhati"))
        {
            holder.textname.setText(R.string.Kapal);

        }
        else if(st_name.equals("Bhramari"))
        {
            holder.textname.setText(R.string.Bhramari);

        }
        else if(st_name.equals("Surya"))
        {
            holder.textname.setText(R.string.Surya);

        }
        else if(st_name.equals("Chandra"))
        {
            holder.textname.setText(R.string.Chandra);

        }
        else if(st_name.equals("Bhastrika"))
        {
            holder.textname.setText(R.string.Bhastrika);

        }
        else if(st_name.equals("Sheetali"))
        {
            holder.textname.setText(R.string.Sheetali);

        }
        else if(st_name.equals("Ujjayi"))
        {
            holder.textname.setText(R.string.Ujjayi);

        }
        else if(st_name.equals("Meditative"))
        {
            holder.textname.setText(R.string.Meditative_breath);

        }
        else if(st_name.equals("Udgeeth"))
        {
            holder.textname.setText(R.string.Udgeeth);

        }
        else if(st_name.equals("Bahya"))
        {
            holder.textname.setText(R.string.Bahya);

        }

        return convertView;
    }

    private class ViewHolder
    {
        TextView textname;
    }
    @Override
    public void remove(ActivityRecord object)
    {
        // mlist is the list given to the superclass, so removing from it also shrinks the
        // adapter's count before the list is redrawn.
        mlist.remove(object);
        notifyDataSetChanged();
    }
    public List<ActivityRecord> getWorldPopulation()
    {
        // Returns the live backing list, not a copy. Changes made through it alter the adapter's
        // data, but a redraw still needs notifyDataSetChanged.
        return mlist;
    }
    public void toggleSelection(int position)
    {
        // SparseBooleanArray.get returns false for a missing key. Position 3 unselected therefore
        // becomes selectView(3, true), and the next toggle reads true and calls selectView(3,
        // false).
        selectView(position, !mSelectedItemsIds.get(position));
    }

    // Clears all selections
    public void removeSelection()
    {
        // Replaces the array instead of clearing it, so an array obtained earlier from
        // getSelectedIds keeps the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Marks or unmarks the item at the given position as selected
    public void selectView(int position, boolean value) {
        // Deselection deletes rather than storing false. Example: selecting 2 and 5 and then
        // deselecting 2 leaves one key, so getSelectedCount returns 1.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();


    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, which reflects later toggles until removeSelection swaps in a new
     * one.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
