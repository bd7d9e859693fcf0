/*
 * Robolectric tests for user-built routines: the creation wizard of Schedule_List_Activity,
 * multi-select deletion, the detail screen Custom_remedies_Activity, starting now, the daily
 * alarm, walking through the exercises, and the weekly report. The wizard and routine() write
 * habit, asana and pranayama rows through EDatabaseHelper, and ids start at 101, with the
 * "habit_id" preference holding the next id. Starting a routine, by the fab or by
 * MyReceiver_CustomHabit, writes today's progress rows and the prefs habit_id_alarm,
 * database_index and custom_noti_arrive. SessionManager then uses these prefs to move from one
 * exercise to the next. Dialog steps follow one another, so helpers idle the looper after each
 * click before reading the newest dialog.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.dincharya.Report_CustomHabit;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.receivers.MyReceiver_CustomHabit;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Own routines: create, list, delete, detail, start now, alarm, walk, weekly report.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutinesTest {

    /**
     * The application context gives the preferences, database and alarm and notification services
     * the screens use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    /** Picks a time in the open time picker and presses OK. */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) latest();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs the create wizard of the list screen: name, one pose, one pranayama, auto start. */
    private static void createThroughWizard(String name) {
        // Expects the name dialog to be open already, as Schedule_List_Activity shows it on
        // creation.
        Dialog nameDialog = latest();
        ((EditText) nameDialog.findViewById(R.id.et_habit_name)).setText(name);
        click(nameDialog, R.id.tv_next);
        Dialog poses = latest();
        click(poses, R.id.tv_halasana);
        click(poses, R.id.tv_next);
        Dialog pranayamas = latest();
        click(pranayamas, R.id.tv_anulom);
        click(pranayamas, R.id.tv_next);
        Dialog type = latest();
        ((EditText) type.findViewById(R.id.et_time)).setText("5");
        click(type, R.id.tv_next);
        pickTime(7, 30);
    }

    /** Runs the create wizard up to the start mode: name, Halasana alone, no pranayama. */
    private static void halasanaOnly(String name) {
        Dialog nameDialog = latest();
        ((EditText) nameDialog.findViewById(R.id.et_habit_name)).setText(name);
        click(nameDialog, R.id.tv_next);
        click(latest(), R.id.tv_halasana);
        click(latest(), R.id.tv_next);
        // The empty pranayama step passes because a pose is already chosen, and the start-mode
        // dialog is left open for the caller.
        click(latest(), R.id.tv_next);
    }

    /** A routine written as the wizard writes it (id 101, Halasana then Anulom). */
    private EDatabaseHelper routine(String status) {
        EDatabaseHelper db = new EDatabaseHelper(ctx);
        // The arguments map to name, id, hour 18, minute 15, status, duration 1 (automatic) and
        // timeout 5, the fields the wizard test reads back.
        db.insertHabit("Evening", 101, 18, 15, status, 1, 5);
        db.insertAsana("Halasana", 101);
        db.insertPranayama("Anulom", 101);
        return db;
    }

    private Custom_remedies_Activity detail() {
        // The detail screen finds its routine only through the "habitId" extra.
        Intent i = new Intent(ctx, Custom_remedies_Activity.class).putExtra("habitId", 101);
        return Robolectric.buildActivity(Custom_remedies_Activity.class, i).setup().get();
    }

    private static View row(ListView list, int position) {
        // Builds the row views first, or getChildAt returns null.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void createRoutineThroughTheDialogsListsItAndSetsItsAlarm() {
        Schedule_List_Activity a = Robolectric.buildActivity(Schedule_List_Activity.class).setup().get();
        createThroughWizard("Morning");

        // The picked 7:30 is stored as count 7 and rank 30, and today's date is stored as the
        // header.
        ActivityRecord habit = new EDatabaseHelper(ctx).getHabitById(101).get(0);
        assertEquals("Morning", habit.getLabel());
        assertEquals(7, habit.getCount());
        assertEquals(30, habit.getRank());
        assertEquals("Active", habit.getTag());
        assertEquals(1, habit.getDuration());
        assertEquals(5, habit.getTimeout());
        assertEquals(today(), habit.getHeader());
        assertEquals("Halasana", new EDatabaseHelper(ctx).getAsanasByHabit(101).get(0).getLink());
        assertEquals("Anulom", new EDatabaseHelper(ctx).getPranayamasByHabit(101).get(0).getLink());
        // The first routine takes id 101, and the counter moves on to 102 for the next one.
        assertEquals(102, PrefsHelper.getIntPref("habit_id", 0, ctx));

        ListView list = a.findViewById(R.id.listview_schedule);
        View first = row(list, 0);
        assertEquals("Morning", ((TextView) first.findViewById(R.id.tv_habit_name)).getText().toString());

        // A daily RTC_WAKEUP alarm targets MyReceiver_CustomHabit and carries the routine id as
        // "habit_id_alarm".
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver_CustomHabit.class.getName(), fired.getComponent().getClassName());
        assertEquals(101, fired.getIntExtra("habit_id_alarm", 0));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Tapping the row opens the routine's detail screen.
        list.performItemClick(first, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Custom_remedies_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("habitId", 0));
    }

    @Test
    public void deletingSelectedRoutinesRemovesThemAndCancelsTheirAlarms() {
        Schedule_List_Activity a = Robolectric.buildActivity(Schedule_List_Activity.class).setup().get();
        createThroughWizard("Morning");
        // The alarm is kept before deletion so its PendingIntent can be checked as cancelled
        // afterwards.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();

        ListView list = a.findViewById(R.id.listview_schedule);
        row(list, 0);
        // Checking an item starts the list's multi-choice action mode. The test reads the list's
        // private callback and action mode fields to press the delete item directly.
        list.setItemChecked(0, true);
        AbsListView.MultiChoiceModeListener callback =
                ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        callback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.delete));

        assertTrue(new EDatabaseHelper(ctx).getHabitById(101).isEmpty());
        assertTrue(new EDatabaseHelper(ctx).getAsanasByHabit(101).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(alarm.operation).isCanceled());
    }

    @Test
    public void detailScreenSetsAndCancelsTheAlarm() {
        // An inactive routine shows iv_start. Picking 6:05 makes it Active, stores hour 6 and
        // minute 5, and shows "06 : 05 AM".
        routine("Inactive");
        Custom_remedies_Activity a = detail();
        assertEquals("Evening", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_start).getVisibility());

        a.findViewById(R.id.iv_start).performClick();
        idle();
        pickTime(6, 5);
        ActivityRecord habit = new EDatabaseHelper(ctx).getHabitById(101).get(0);
        assertEquals("Active", habit.getTag());
        assertEquals(6, habit.getCount());
        assertEquals(5, habit.getRank());
        assertEquals("06 : 05 AM", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(101, shadowOf(alarm.operation).getSavedIntent().getIntExtra("habit_id_alarm", 0));
        // The request code equals the routine id, so each routine has its own PendingIntent that
        // cancelling can match.
        assertEquals(101, shadowOf(alarm.operation).getRequestCode());

        // Cancelling asks for confirmation. After it the routine is Inactive, no alarm remains and
        // iv_start shows again.
        a.findViewById(R.id.iv_cancel).performClick();
        idle();
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Inactive", new EDatabaseHelper(ctx).getHabitById(101).get(0).getTag());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_start).getVisibility());
    }

    @Test
    public void detailOpensTheExerciseListsWhoseRowsOpenTheirExerciseAndTheReport() {
        routine("Active");
        Custom_remedies_Activity a = detail();

        a.findViewById(R.id.tv_asana).performClick();
        Intent poses = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomYogasanaActivity.class.getName(), poses.getComponent().getClassName());
        CustomYogasanaActivity y = Robolectric.buildActivity(CustomYogasanaActivity.class, poses).setup().get();
        ListView yl = y.findViewById(R.id.list_customyogasana);
        // Row 0 of the pose list is the saved Halasana, and its tap opens Halasana_activity.
        yl.performItemClick(row(yl, 0), 0, 0);
        assertEquals(Halasana_activity.class.getName(),
                shadowOf(y).getNextStartedActivity().getComponent().getClassName());
        // Back, by key or by the arrow, returns to the routine and closes the list.
        y.onBackPressed();
        Intent backToRoutine = shadowOf(y).getNextStartedActivity();
        assertEquals(Custom_remedies_Activity.class.getName(), backToRoutine.getComponent().getClassName());
        assertEquals(101, backToRoutine.getIntExtra("habitId", 0));
        assertTrue(y.isFinishing());

        a.findViewById(R.id.tv_breathing).performClick();
        Intent breaths = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomPranayamaActivity.class.getName(), breaths.getComponent().getClassName());
        CustomPranayamaActivity p = Robolectric.buildActivity(CustomPranayamaActivity.class, breaths).setup().get();
        ListView pl = p.findViewById(R.id.list_customyogasana);
        pl.performItemClick(row(pl, 0), 0, 0);
        assertEquals(Anulom_Activity.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // The breathing list closes through its own arrow id, im_backbt.
        p.findViewById(R.id.im_backbt).performClick();
        assertEquals(Custom_remedies_Activity.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());

        a.findViewById(R.id.tv_progress).performClick();
        assertEquals(Report_CustomHabit.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editingTheExercisesOfARoutineWritesThemAtOnce() {
        EDatabaseHelper db = routine("Active");
        Custom_remedies_Activity a = detail();
        a.findViewById(R.id.iv_edit).performClick();
        idle();
        Dialog poses = latest();
        // The saved pose is shown as chosen; a tap on another adds it.
        assertEquals(Color.parseColor("#EF8F22"), ((TextView) poses.findViewById(R.id.tv_halasana)).getCurrentTextColor());
        click(poses, R.id.tv_setu);
        click(poses, R.id.tv_next);
        Dialog pranayamas = latest();
        // Anulom was saved, so tapping it again removes it, while Kapalbhati is added. The result
        // is Halasana and Setu as poses and Kapalbhati alone as pranayama, and the dialog is
        // closed.
        click(pranayamas, R.id.tv_anulom);
        click(pranayamas, R.id.tv_kapal);
        click(pranayamas, R.id.tv_next);

        List<String> names = new ArrayList<>();
        for (ActivityRecord r : db.getAsanasByHabit(101)) names.add(r.getLink());
        for (ActivityRecord r : db.getPranayamasByHabit(101)) names.add(r.getLink());
        assertEquals(java.util.Arrays.asList("Halasana", "Setu", "Kapalbhati"), names);
        assertFalse(latest().isShowing());
    }

    @Test
    public void startNowWritesTodaysRowsAndOpensTheFirstExercise() {
        EDatabaseHelper db = routine("Active");
        Custom_remedies_Activity a = detail();
        // Starting now opens the first exercise and writes one "NO" progress row for each of the
        // two exercises for today.
        a.findViewById(R.id.fab).performClick();

        assertEquals(Halasana_activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        List<ActivityRecord> rows = db.getCustomProgress(today(), 101);
        assertEquals(2, rows.size());
        assertEquals("NO", rows.get(0).getTag());
        assertEquals("NO", rows.get(1).getTag());
        assertEquals(101, PrefsHelper.getIntPref("habit_id_alarm", 0, ctx));
        assertEquals(0, PrefsHelper.getIntPref("database_index", -1, ctx));
        // custom_noti_arrive is 2 here, the same as the routine's two exercises, and
        // database_index points at the first exercise.
        assertEquals(2, PrefsHelper.getIntPref("custom_noti_arrive", 0, ctx));
    }

    @Test
    public void alarmPreparesTheDayAndNotifiesWithTheFirstExercise() {
        EDatabaseHelper db = routine("Active");
        Intent alarm = new Intent(ctx, MyReceiver_CustomHabit.class).putExtra("habit_id_alarm", 101);
        // The receiver is called directly with the same extra the scheduled alarm carries.
        new MyReceiver_CustomHabit().onReceive(ctx, alarm);

        assertEquals(2, db.getCustomProgress(today(), 101).size());
        assertEquals(2, PrefsHelper.getIntPref("custom_noti_arrive", 0, ctx));
        assertEquals(0, PrefsHelper.getIntPref("database_index", -1, ctx));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Evening", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Halasana_activity.class.getName(), opens.getComponent().getClassName());

        // A second alarm on the same day does not add a second set of rows.
        new MyReceiver_CustomHabit().onReceive(ctx, alarm);
        assertEquals(2, db.getCustomProgress(today(), 101).size());
    }

    @Test
    public void alarmOfARoutineThatIsGoneOrEmptyPostsNothing() {
        // Routine 102 has no exercises and 999 does not exist. Neither may post a notification or
        // set custom_noti_arrive.
        new EDatabaseHelper(ctx).insertHabit("Empty", 102, 7, 0, "Active", 0, 0);
        new MyReceiver_CustomHabit().onReceive(ctx, new Intent().putExtra("habit_id_alarm", 102));
        new MyReceiver_CustomHabit().onReceive(ctx, new Intent().putExtra("habit_id_alarm", 999));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(0, PrefsHelper.getIntPref("custom_noti_arrive", 0, ctx));
    }

    @Test
    public void walkingMarksEachExerciseDoneOpensTheNextThenEndsTheDay() {
        EDatabaseHelper db = routine("Active");
        Custom_remedies_Activity a = detail();
        a.findViewById(R.id.fab).performClick();
        // Discards the Halasana start, so the next read sees the start made by the walk.
        shadowOf(a).getNextStartedActivity();
        // What an exercise screen does when it finishes inside a routine.
        Activity screen = a;
        SessionManager sm = new SessionManager(screen);
        // Marks the current index's row for today as done, then moves on. database_index becomes 1
        // and Anulom opens.
        db.updateCustomProgressStatus(101, "Yes", sm.describeIndex(), sm.formatToday());
        sm.startNextSession();
        assertEquals(Anulom_Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PrefsHelper.getIntPref("database_index", 0, ctx));
        assertEquals(2, PrefsHelper.getIntPref("custom_noti_arrive", 0, ctx));

        // A new SessionManager is made after the index moved to 1, so this pass finishes the last
        // exercise.
        SessionManager last = new SessionManager(screen);
        db.updateCustomProgressStatus(101, "Yes", last.describeIndex(), last.formatToday());
        last.startNextSession();
        idle();
        // After the last exercise both prefs drop to 0, every row reads "Yes", and a dialog says
        // to come back tomorrow. Its OK opens the report.
        assertEquals(0, PrefsHelper.getIntPref("custom_noti_arrive", 2, ctx));
        assertEquals(0, PrefsHelper.getIntPref("database_index", 1, ctx));
        for (ActivityRecord r : db.getCustomProgress(today(), 101)) assertEquals("Yes", r.getTag());
        AlertDialog end = (AlertDialog) latest();
        assertTrue(end.isShowing());
        assertEquals(ctx.getString(R.string.Come_back_tomorrow),
                ((TextView) end.findViewById(android.R.id.message)).getText().toString());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Report_CustomHabit.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Day column i of the report: the cells' background resources, top to bottom. */
    private static List<Integer> cells(Report_CustomHabit r, int i) {
        int[] ids = {R.id.list_mon, R.id.list_tue, R.id.list_wed, R.id.list_thu, R.id.list_fri,
                R.id.list_sat, R.id.list_sun};
        ListView day = r.findViewById(ids[i]);
        List<Integer> out = new ArrayList<>();
        for (int p = 0; p < day.getAdapter().getCount(); p++) {
            // getView with no view to reuse builds each cell without layout, so the backgrounds
            // can be read even for lists that are not on screen.
            View v = day.getAdapter().getView(p, null, day);
            out.add(shadowOf(v.findViewById(R.id.tv_name).getBackground()).getCreatedFromResId());
        }
        return out;
    }

    @Test
    public void reportShowsTheWeekGridAndStepsBackAndForward() {
        EDatabaseHelper db = routine("Active");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -10);
        String startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(start.getTime());
        // Moves the routine's creation date ten days back. The grid counts weeks from it, so today
        // falls in the second week at offset 10 - 7 = 3, which is column 3.
        db.getWritableDatabase().execSQL("UPDATE table_habit SET timestamp_habit = ? WHERE id_habit = 101",
                new Object[]{startDate});
        // Two rows for today, with only Index 0 (Halasana) marked Yes.
        db.insertCustomProgress(101, "Index 0", "NO");
        db.insertCustomProgress(101, "Index 1", "NO");
        db.updateCustomProgressStatus(101, "Yes", "Index 0", today());
        // The report is built without extras and reads the routine id from this preference.
        PrefsHelper.putIntPref("habit_id_alarm", 101, ctx);

        Report_CustomHabit r = Robolectric.buildActivity(Report_CustomHabit.class).setup().get();
        // The week holding today (start + 7 .. start + 13) is shown; today is its fourth day.
        Calendar week2 = (Calendar) start.clone();
        week2.add(Calendar.DATE, 7);
        TextView firstDate = r.findViewById(R.id.tv_date1);
        assertEquals(String.valueOf(week2.get(Calendar.DATE)), firstDate.getText().toString());
        // Rows are reversed to line up with the reversed names: Anulom (NO) above Halasana (Yes).
        assertEquals(java.util.Arrays.asList(R.drawable.strokedatared, R.drawable.strokedata), cells(r, 3));
        // Column 2 is yesterday, which has no rows.
        assertTrue(cells(r, 2).isEmpty());
        ListView names = r.findViewById(R.id.list_names);
        assertEquals(ctx.getString(R.string.AnulomVilom),
                ((TextView) row(names, 0).findViewById(R.id.tv_name)).getText().toString());

        // iv_start jumps to the first week, which begins on the creation date and has no rows in
        // any of its seven columns.
        r.findViewById(R.id.iv_start).performClick();
        assertEquals(String.valueOf(start.get(Calendar.DATE)), firstDate.getText().toString());
        for (int i = 0; i < 7; i++) assertTrue(cells(r, i).isEmpty());

        r.findViewById(R.id.iv_end).performClick();
        assertEquals(String.valueOf(week2.get(Calendar.DATE)), firstDate.getText().toString());
        assertEquals(2, cells(r, 3).size());
        // No week after the current one.
        r.findViewById(R.id.iv_end).performClick();
        assertEquals(String.valueOf(week2.get(Calendar.DATE)), firstDate.getText().toString());
    }

    @Test
    public void startModeIsAskedAgainForTheNextRoutineAndAfterEndingAChallenge() {
        Schedule_List_Activity a = Robolectric.buildActivity(Schedule_List_Activity.class).setup().get();
        // The manual mode saves duration 0.
        halasanaOnly("Manual");
        Dialog type = latest();
        ((android.widget.RadioButton) type.findViewById(R.id.rb_manual)).setChecked(true);
        click(type, R.id.tv_next);
        pickTime(6, 0);
        assertEquals(0, new EDatabaseHelper(ctx).getHabitById(101).get(0).getDuration());

        // A challenge runs: ending it leads on to the start mode, left at automatic with a delay.
        PrefsHelper.putIntPref("challengeid", 2, ctx);
        a.findViewById(R.id.fab).performClick();
        idle();
        halasanaOnly("Auto");
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, PrefsHelper.getIntPref("challengeid", -1, ctx));
        type = latest();
        ((EditText) type.findViewById(R.id.et_time)).setText("5");
        click(type, R.id.tv_next);
        pickTime(7, 0);
        // The second routine takes id 102, with the automatic mode and a delay of 5.
        ActivityRecord auto = new EDatabaseHelper(ctx).getHabitById(102).get(0);
        assertEquals(1, auto.getDuration());
        assertEquals(5, auto.getTimeout());
    }

    @Test
    public void wizardNeedsAnExerciseAndKeepsChoicesWhenGoingBack() {
        Robolectric.buildActivity(Schedule_List_Activity.class).setup();
        Dialog nameDialog = latest();
        // An empty name sets an error on the field, and the step does not advance.
        click(nameDialog, R.id.tv_next);
        assertNotNull(((EditText) nameDialog.findViewById(R.id.et_habit_name)).getError());
        ((EditText) nameDialog.findViewById(R.id.et_habit_name)).setText("Night");
        click(nameDialog, R.id.tv_next);
        // The pose step is passed with nothing chosen. The pranayama step then needs a choice
        // before it advances.
        click(latest(), R.id.tv_next);
        Dialog pranayamas = latest();
        // Nothing chosen: the step stays open.
        click(pranayamas, R.id.tv_next);
        assertTrue(pranayamas.isShowing());
        click(pranayamas, R.id.tv_bhramari);
        click(pranayamas, R.id.tv_next);
        // Back from the start-mode step: the chosen pranayama is still shown as chosen.
        click(latest(), R.id.iv_cancel);
        Dialog again = latest();
        assertEquals(Color.parseColor("#EF8F22"), ((TextView) again.findViewById(R.id.tv_bhramari)).getCurrentTextColor());
        click(again, R.id.tv_bhramari);
        assertTrue(new EDatabaseHelper(ctx).getPranayamasByHabit(101).isEmpty());
    }

    @Test
    public void cancellingTheTimeDropsTheChosenExercises() {
        Robolectric.buildActivity(Schedule_List_Activity.class).setup();
        halasanaOnly("Night");
        Dialog type = latest();
        ((android.widget.RadioButton) type.findViewById(R.id.rb_manual)).setChecked(true);
        click(type, R.id.tv_next);
        // Cancelling the time picker discards the chosen exercises and leaves no routine and no
        // alarm.
        latest().cancel();
        idle();
        assertTrue(new EDatabaseHelper(ctx).getAsanasByHabit(101).isEmpty());
        assertTrue(new EDatabaseHelper(ctx).getHabitById(101).isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
