/*
 * Moves a user through the ordered exercises attached to one habit, one screen per call. The habit
 * id and a stored list position are read from preferences when the object is built.
 * startNextSession loads the habit's asanas followed by its pranayamas, opens the activity for the
 * record after that position and stores the new position. When no record remains, it resets the
 * stored position and a notification flag to 0. It then shows a dialog whose button opens
 * Report_CustomHabit.
 */
package com.valvolia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.chakrasana.Chakrasana_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.dincharya.Report_CustomHabit;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;
import com.valvolia.shavasana.ShavasanaActivity;
import com.valvolia.sheetali.SheetaliActivity;
import com.valvolia.sun_salutation.SunSalutationActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.udgeeth.UdgeethActivity;
import com.valvolia.ujjayi.Ujjayi_Activity;
import com.valvolia.uttanasana.Uttanasana_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SessionManager {

	Context context;
	Activity activity;

	ActivityRecord currentHabit;
	/**
	 * index is the list position of the record opened last, and the next call opens index + 1.
	 * habitCount is the combined list size from the latest startNextSession call.
	 */
	int index, alarmHabitId, habitCount;
	EDatabaseHelper database;
	String habitName;
	ArrayList<ActivityRecord> habits, extraHabits;

	/**
	 * The cast to Activity throws ClassCastException for any other context, so this must be built
	 * from an Activity.
	 */
	public SessionManager(Context context) {
		this.context = context;
		activity = (Activity) this.context;

		index = PrefsHelper.getIntPref("database_index", index, context);
		alarmHabitId = PrefsHelper.getIntPref("habit_id_alarm", alarmHabitId,
				context);
		database = new EDatabaseHelper(context);

	}

	public String formatToday() {
		// Locale.ENGLISH keeps the output in ASCII digits whatever the device locale.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		return df.format(new Date());
	}

	public String describeIndex() {
		// For index 3 this returns "Index 3".
		return "Index " + String.valueOf(index);

	}

	public void startNextSession() {

		// Asanas come first and pranayamas are appended after them, so positions count through all
		// asanas before any pranayama. The list is reloaded from the database on every call.
		habits = database.getAsanasByHabit(alarmHabitId);
		extraHabits = database.getPranayamasByHabit(alarmHabitId);
		habits.addAll(extraHabits);

		habitCount = habits.size();
		Log.e("index", String.valueOf(index + 1));

		// With index 0 and three records, 3 > 1 holds, so the record at position 1 opens and 1 is
		// stored. With index 2, the test 3 > 3 fails and the session ends.
		if (habitCount > index + 1) {

			currentHabit = habits.get(index + 1);

			// The link value must match one of the literal names below exactly, case included.
			habitName = currentHabit.getLink();
			Log.e("name", habitName);

			// Open the screen of the next habit; unknown names open nothing
			Intent i = null;
			if (habitName.equals("Sarvangasana")) {
				i = new Intent(context, Sarvangasana_activity.class);
			} else if (habitName.equals("Halasana")) {
				i = new Intent(context, Halasana_activity.class);
			} else if (habitName.equals("Vipritkarani")) {
				i = new Intent(context, VipritkaraniActivity.class);
			} else if (habitName.equals("Paschimothanasana")) {
				i = new Intent(context, PaschimothanasanaActivity.class);
			} else if (habitName.equals("Dhanurasana")) {
				i = new Intent(context, DhanurasanaActivity.class);
			} else if (habitName.equals("Balasana")) {
				i = new Intent(context, Balasana_Activity.class);
			} else if (habitName.equals("Hastapadasana")) {
				i = new Intent(context, HastapadasanaActivity.class);
			} else if (habitName.equals("Marjariasana")) {
				i = new Intent(context, MarjariasanaActivity.class);
			} else if (habitName.equals("Uttanasana")) {
				i = new Intent(context, Uttanasana_Activity.class);
			} else if (habitName.equals("Setu")) {
				i = new Intent(context, Activity_SetuBandhasana.class);
			} else if (habitName.equals("Virbhadrasana")) {
				i = new Intent(context, Virabhadrasana_Activity.class);
			} else if (habitName.equals("Shavasana")) {
				i = new Intent(context, ShavasanaActivity.class);
			} else if (habitName.equals("SunSalutation")) {
				i = new Intent(context, SunSalutationActivity.class);
			} else if (habitName.equals("Anulom")) {
				i = new Intent(context, Anulom_Activity.class);
			} else if (habitName.equals("Kapalbhati")) {
				i = new Intent(context, Kapalbhati_ActivityNew.class);
			} else if (habitName.equals("Bhramari")) {
				i = new Intent(context, BhramariPranayama_Activity.class);
			} else if (habitName.equals("Surya")) {
				i = new Intent(context, SuryaBhedna_Activity.class);
			} else if (habitName.equals("Chandra")) {
				i = new Intent(context, ChandraBhedi_Activity.class);
			} else if (habitName.equals("Bhastrika")) {
				i = new Intent(context, BhstrikaActivity.class);
			} else if (habitName.equals("Sheetali")) {
				i = new Intent(context, SheetaliActivity.class);
			} else if (habitName.equals("Ujjayi")) {
				i = new Intent(context, Ujjayi_Activity.class);
			} else if (habitName.equals("Meditative")) {
				i = new Intent(context, Relax_Breath_Activit.class);
			} else if (habitName.equals("Udgeeth")) {
				i = new Intent(context, UdgeethActivity.class);
			} else if (habitName.equals("Bahya")) {
				i = new Intent(context, BahyaPranayama.class);
			} else if (habitName.equals("Chakrasana")) {
				i = new Intent(context, Chakrasana_Activity.class);
			}
			if (i != null) {
				// overridePendingTransition applies the right-slide animation to the screen change
				// just started.
				context.startActivity(i);
				((Activity) context).overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}

			// The pre-increment updates the field and stores the new value. It runs even when no
			// screen matched, so an unknown name is skipped on the next call.
			PrefsHelper.putIntPref("database_index", ++index, context);

		} else {
			if (index + 1 < habitCount)
				return;

			// Resetting the stored position to 0 makes the next SessionManager start again from
			// position 0.
			PrefsHelper.putIntPref("custom_noti_arrive", 0, context);
			PrefsHelper.putIntPref("database_index", 0, context);

			// The dialog uses the MyDialogTheme style; tapping Ok opens Report_CustomHabit and
			// then dismisses the dialog.
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
					context, R.style.MyDialogTheme);
			builder.setTitle(R.string.session);

			builder.setMessage(R.string.Come_back_tomorrow);

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					Intent i = new Intent(context, Report_CustomHabit.class);
					context.startActivity(i);
					dialog.dismiss();
				}
			});

			builder.show();
		}

	}

}
