/*
 * Handles the alarm of an own routine. It loads the routine and its exercises from EDatabaseHelper
 * and maps the first exercise name to its screen. It then resets the run position in preferences,
 * creates today's progress rows if they are missing, and posts a notification keyed by the habit
 * id. If the routine, its exercises or the first screen cannot be found, it writes nothing and
 * shows nothing.
 */
package com.valvolia.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valvolia.R;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.chakrasana.Chakrasana_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The daily alarm of an own routine (set in Schedule_List_Activity and Custom_remedies_Activity
 * with the extra "habit_id_alarm"). It prepares the day as the start button of
 * Custom_remedies_Activity does and posts a notification that opens the first exercise; the
 * exercise screens and SessionManager walk the rest.
 */
public class MyReceiver_CustomHabit extends BroadcastReceiver {

    /**
     * A channel id apart from MyReceiver's, so the system lists routine alarms as their own
     * notification category.
     */
    public static final String CHANNEL_ID = "custom_habit";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent extra takes priority; without it the last stored routine id is used, or 0 if
        // none was ever stored.
        int habitId = intent.getIntExtra("habit_id_alarm",
                PrefsHelper.getIntPref("habit_id_alarm", 0, context));
        EDatabaseHelper dbHandler = new EDatabaseHelper(context);
        // An empty list means the id matches no routine; only the label of the first row is used
        // later.
        ArrayList<ActivityRecord> habit = dbHandler.getHabitById(habitId);
        // Asanas first, then pranayamas: the same order as the start button and SessionManager.
        ArrayList<ActivityRecord> names = dbHandler.getAsanasByHabit(habitId);
        // getAsanasByHabit's list grows in place, so index i below counts the asanas first: with 3
        // asanas and 2 pranayamas, index 3 is the first pranayama.
        names.addAll(dbHandler.getPranayamasByHabit(habitId));
        // Returning here leaves preferences and progress rows untouched, so a failed lookup cannot
        // disturb a routine already in progress.
        if (habit.isEmpty() || names.isEmpty()) {
            return;
        }
        // Element 0 is the first asana, or the first pranayama when the routine has no asanas.
        Class<?> first = exerciseScreen(names.get(0).getLink());
        if (first == null) {
            return;
        }

        // The id chosen above is written back, so the next alarm without an extra falls back to
        // this routine.
        PrefsHelper.putIntPref("habit_id_alarm", habitId, context);
        // Position 0 matches names.get(0), the screen the notification opens.
        PrefsHelper.putIntPref("database_index", 0, context);
        PrefsHelper.putIntPref("custom_noti_arrive", 2, context);
        // One "NO" row per exercise for today, unless the day was already started.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Rows are written only when today has none, so a second alarm on the same day keeps any
        // answers already given; five exercises give the labels "Index 0" to "Index 4".
        if (dbHandler.getCustomProgress(today, habitId).isEmpty()) {
            for (int i = 0; i < names.size(); i++) {
                dbHandler.insertCustomProgress(habitId, "Index " + String.valueOf(i), "NO");
            }
        }

        // Only the first exercise is opened here; the walk through the rest starts from
        // database_index 0.
        Intent notificationIntent = new Intent(context, first);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The habit id as request code gives each routine its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes one that already exists.
        PendingIntent contentIntent = PendingIntent.getActivity(context, habitId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.rt_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification title is the label from the routine's first row.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logomain)
                .setContentTitle(habit.get(0).getLabel())
                .setContentText(context.getString(R.string.rt_notify_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The id matches the request code: a new alarm for the same routine replaces its
        // notification, while notifications of different routines stay side by side.
        manager.notify(habitId, builder.build());
    }

    /**
     * The screen of a stored exercise name (the names the routine dialogs write), or null.
     */
    static Class<?> exerciseScreen(String name) {
        // The match is exact and case-sensitive on the names as stored, such as "Setu" and
        // "Virbhadrasana" rather than the full pose names; name must not be null, because equals
        // is called on it.
        if (name.equals("Sarvangasana")) {
            return Sarvangasana_activity.class;
        } else if (name.equals("Halasana")) {
            return Halasana_activity.class;
        } else if (name.equals("Vipritkarani")) {
            return VipritkaraniActivity.class;
        } else if (name.equals("Paschimothanasana")) {
            return PaschimothanasanaActivity.class;
        } else if (name.equals("Dhanurasana")) {
            return DhanurasanaActivity.class;
        } else if (name.equals("Balasana")) {
            return Balasana_Activity.class;
        } else if (name.equals("Hastapadasana")) {
            return HastapadasanaActivity.class;
        } else if (name.equals("Marjariasana")) {
            return MarjariasanaActivity.class;
        } else if (name.equals("Uttanasana")) {
            return Uttanasana_Activity.class;
        } else if (name.equals("Setu")) {
            return Activity_SetuBandhasana.class;
        } else if (name.equals("Virbhadrasana")) {
            return Virabhadrasana_Activity.class;
        } else if (name.equals("Shavasana")) {
            return ShavasanaActivity.class;
        } else if (name.equals("SunSalutation")) {
            return SunSalutationActivity.class;
        } else if (name.equals("Anulom")) {
            return Anulom_Activity.class;
        } else if (name.equals("Kapalbhati")) {
            return Kapalbhati_ActivityNew.class;
        } else if (name.equals("Bhramari")) {
            return BhramariPranayama_Activity.class;
        } else if (name.equals("Surya")) {
            return SuryaBhedna_Activity.class;
        } else if (name.equals("Chandra")) {
            return ChandraBhedi_Activity.class;
        } else if (name.equals("Bhastrika")) {
            return BhstrikaActivity.class;
        } else if (name.equals("Sheetali")) {
            return SheetaliActivity.class;
        } else if (name.equals("Ujjayi")) {
            return Ujjayi_Activity.class;
        } else if (name.equals("Meditative")) {
            return Relax_Breath_Activit.class;
        } else if (name.equals("Udgeeth")) {
            return UdgeethActivity.class;
        } else if (name.equals("Bahya")) {
            return BahyaPranayama.class;
        } else if (name.equals("Chakrasana")) {
            return Chakrasana_Activity.class;
        }
        // Any other name, including an empty one, gives null, and onReceive then returns without a
        // notification.
        return null;
    }
}
