/*
 * Shows ActivityRecord entries as list rows, each with five text cells coloured by the record's
 * fields. A cell gets the strokedata background when its field equals "Yes" and strokedatared
 * otherwise. getView inflates calendar_adapter_layout only when no recycled row is passed in, and
 * keeps the cell lookups in a holder stored as the row's tag.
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
import com.valvolia.settings.PrefsHelper;

public class CalendarAdapter extends ArrayAdapter<ActivityRecord> {

	Context context;
	/**
	 * Set to the record being drawn at the start of each getView call, so between calls it holds
	 * whichever row was drawn last.
	 */
	ActivityRecord currentItem;

	ArrayList<ActivityRecord> items;
	int dayIndex;

	public CalendarAdapter(Context context, int textViewResourceId,
			ArrayList<ActivityRecord> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
		new SparseBooleanArray();
	}

	@Override
	public ActivityRecord getItem(int position) {
		return items.get(position);
	}

	public void remove(ActivityRecord object) {
		items.remove(object);
		notifyDataSetChanged();
	}

	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		CalendarViewHolder viewHolder;

		currentItem = items.get(position);

		// Inflation and view lookups run only for a fresh row; a recycled row brings its holder
		// back through its tag.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.calendar_adapter_layout, parent,
					false);
			viewHolder = new CalendarViewHolder();

			v.setMinimumHeight(21);

			viewHolder.sarvangasanaView = (TextView) v
					.findViewById(R.id.tv_Sarvangsana);
			viewHolder.halasanaView = (TextView) v.findViewById(R.id.tv_halasana);
			viewHolder.anulomView = (TextView) v.findViewById(R.id.tv_anulom);
			viewHolder.kapalView = (TextView) v.findViewById(R.id.tv_kapal);
			viewHolder.ujjayiView = (TextView) v.findViewById(R.id.tv_ujjayi);

			notifyDataSetChanged();

			v.setTag(viewHolder);
			// The stored value is shifted down by one, so a stored 3 gives 2 and a stored 0 gives
			// -1, which the next check raises to 0.
			dayIndex = PrefsHelper.getIntPref("day", dayIndex, context) - 1;

			if (dayIndex == -1) {
				dayIndex = 0;
			}
		} else {
			viewHolder = (CalendarViewHolder) v.getTag();
		}

		// Every cell is set on both branches because a recycled row still carries the background
		// of the record it showed before; only the exact string "Yes" counts as a match.
		if (currentItem.getCode().equals("Yes")) {
			viewHolder.sarvangasanaView.setBackgroundResource(R.drawable.strokedata);
		} else {
			viewHolder.sarvangasanaView.setBackgroundResource(R.drawable.strokedatared);
		}

		if (currentItem.getTitle().equals("Yes")) {
			viewHolder.halasanaView.setBackgroundResource(R.drawable.strokedata);
		} else {
			viewHolder.halasanaView.setBackgroundResource(R.drawable.strokedatared);
		}

		if (currentItem.getSummary().equals("Yes")) {
			viewHolder.anulomView.setBackgroundResource(R.drawable.strokedata);
		} else {
			viewHolder.anulomView.setBackgroundResource(R.drawable.strokedatared);
		}
		if (currentItem.getDetail().equals("Yes")) {
			viewHolder.kapalView.setBackgroundResource(R.drawable.strokedata);
		} else {
			viewHolder.kapalView.setBackgroundResource(R.drawable.strokedatared);
		}

		if (currentItem.getHint().equals("Yes")) {
			viewHolder.ujjayiView.setBackgroundResource(R.drawable.strokedata);
		} else {
			viewHolder.ujjayiView.setBackgroundResource(R.drawable.strokedatared);
		}

		return v;
	}

	private class CalendarViewHolder {
		TextView sarvangasanaView,halasanaView, anulomView, kapalView, ujjayiView;
	}

}
