/*
 * Robolectric tests that drive the health-problem screens end to end: the problem list and its
 * premium lock, the 21-day challenge prefs and progress calendar, the weight-loss plan wizard with
 * its daily alarm and notification, and the water setup with its report. Activities, the tests and
 * EDatabaseHelper share state through the application's preferences (via PrefsHelper) and
 * database, so each test writes prefs before building the activity that reads them in onCreate.
 * The shadow alarm and notification managers let tests fire scheduled alarms and inspect what was
 * posted. The helpers idle the main looper after each click, because the dialogs and callbacks a
 * click starts exist only once queued work has run.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.valvolia.asthma.AsthmaActivity;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.diabetes.About_Diabetes;
import com.valvolia.diabetes.Diabetes_Activity;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.insomnia.InsomniaActivity;
import com.valvolia.jointPain.About_Joint_Pain;
import com.valvolia.jointPain.JointPainActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.migraine.About_Migraine;
import com.valvolia.migraine.Migraine_Activity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.thyroid.About_Thyroid;
import com.valvolia.thyroid.Thyroid_Remedies_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.water.Help_Water;
import com.valvolia.water.Water_Report_Activity;
import com.valvolia.water.Water_intake_Activity;
import com.valvolia.weightLoss.About_Weightloss;
import com.valvolia.weightLoss.Weight_Loss_Activity;
import com.valvolia.weightLoss.Weightloss_Working;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The health problems, their 21-day challenges and progress calendar, the
 * weight-loss plan with its daily reminder, and the water intake with its weekly report.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemsTest {

    /**
     * The application context gives the same preferences, database and system services the
     * activities use, so values written here are what the screens read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper, so a dialog opened by a click exists before
     * ShadowDialog.getLatestDialog is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started intent, so two calls in a row return two different starts, and a start
     * that was never read would be seen by a later call.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Formats today shifted by offset days as yyyy-MM-dd in a fixed locale. For example, day(0) to
     * day(20) spans 21 days, the challenge window the diabetes start writes.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /**
     * Needs the newest dialog to be a TimePickerDialog, or the cast throws. Setting the time and
     * pressing OK fires the screen's own time-set callback.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns the drawable resource a view's background was made from, which is how the tests tell
     * a done cell (strokedata) from a missed one (strokedatared).
     */
    private static int backgroundRes(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachProblemRowOpensItsScreenAndLockedRowsNeedPremium() {
        ActivityController<ProblemsActivity> controller = Robolectric.buildActivity(ProblemsActivity.class).setup();
        ProblemsActivity problems = controller.get();
        int[] rows = {R.id.ll_thyroid, R.id.ll_insomnia, R.id.ll_diabetes, R.id.ll_migraine, R.id.ll_water,
                R.id.ll_weightloss, R.id.ll_asthma, R.id.ll_joint_pain};
        Class<?>[] screens = {Thyroid_Remedies_Activity.class, InsomniaActivity.class, Diabetes_Activity.class,
                Migraine_Activity.class, Water_intake_Activity.class, Weight_Loss_Activity.class, AsthmaActivity.class,
                JointPainActivity.class};
        int[] titles = {R.string.Thyroid, R.string.Insomnia_sleep, R.string.Diabetes, R.string.Migraine, 0,
                R.string.WeightLoss, R.string.Asthma, R.string.JointPain};

        // Indexes 5 to 7 are the locked rows in the parallel arrays above.
        for (int i = 5; i < 8; i++) {
            problems.findViewById(rows[i]).performClick();
            assertEquals(InAppPurchase_Activity.class.getName(), started(problems));
        }
        // Set by the test only: premium opens the three locked problems too.
        PrefsHelper.putIntPref("isPremiumUser", 1, ctx);
        // The pause and resume lets the screen pick up the premium flag written after it was
        // created.
        controller.pause().resume();

        for (int i = 0; i < rows.length; i++) {
            problems.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(problems).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The stored type is the row's position plus one. For example, diabetes at index 2
            // stores 3, which the pranayama list test relies on.
            assertEquals(i + 1, PrefsHelper.getIntPref("problemtype", 0, ctx));
            // The water entry has no title resource (0), so its screen is not built and no title
            // is checked.
            if (titles[i] != 0) {
                @SuppressWarnings("unchecked")
                Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
                assertEquals(ctx.getString(titles[i]), text(screen, R.id.tv_weightloss));
            }
        }
    }

    @Test
    public void diabetesButtonStartsTheChallengeWithDhanurasana() {
        // A first start sets fabbt 2, challengeid 3, inten 2 and day 2, and writes a window from
        // today to 20 days ahead.
        Diabetes_Activity screen = Robolectric.buildActivity(Diabetes_Activity.class).setup().get();
        screen.findViewById(R.id.fab).performClick();

        assertEquals(DhanurasanaActivity.class.getName(), started(screen));
        assertEquals(2, PrefsHelper.getIntPref("fabbt", 0, ctx));
        assertEquals(3, PrefsHelper.getIntPref("challengeid", 0, ctx));
        assertEquals(2, PrefsHelper.getIntPref("inten", 0, ctx));
        assertEquals(2, PrefsHelper.getIntPref("day", 0, ctx));
        assertEquals(day(0), PrefsHelper.getStringPref("currentdate", ctx));
        assertEquals(day(20), PrefsHelper.getStringPref("enddate", ctx));

        // A second start on a later visit keeps the first 21-day window and day count.
        PrefsHelper.putIntPref("day", 5, ctx);
        PrefsHelper.putStringPref("currentdate", day(-3), ctx);
        // The second press must leave the day count and start date that were just planted
        // untouched.
        screen.findViewById(R.id.fab).performClick();
        assertEquals(5, PrefsHelper.getIntPref("day", 0, ctx));
        assertEquals(day(-3), PrefsHelper.getStringPref("currentdate", ctx));
    }

    @Test
    public void theDaysRowShowsInTheProblemsProgressCalendar() {
        // The window runs from yesterday to 19 days ahead. Of the three rows, only challenge 3's
        // row for today is both in the window and for diabetes, so the calendar should list
        // exactly one row.
        PrefsHelper.putStringPref("currentdate", day(-1), ctx);
        PrefsHelper.putStringPref("enddate", day(19), ctx);
        EDatabaseHelper db = new EDatabaseHelper(ctx);
        db.insertAsanaPranayama("Yes", "No", "Yes", "Yes", "No", 3, day(0));
        db.insertAsanaPranayama("Yes", "Yes", "Yes", "Yes", "Yes", 3, day(-5));
        db.insertAsanaPranayama("Yes", "Yes", "Yes", "Yes", "Yes", 6, day(0));

        // The active challenge in the prefs is another one; the diabetes screen still shows its own.
        PrefsHelper.putIntPref("challengeid", 6, ctx);
        Diabetes_Activity screen = Robolectric.buildActivity(Diabetes_Activity.class).setup().get();
        screen.findViewById(R.id.tv_progress).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CalendarReportActivity report = Robolectric.buildActivity(CalendarReportActivity.class, intent).setup().get();

        assertEquals(ctx.getString(R.string.Dhanurasana), text(report, R.id.tv_head_asana1));
        assertEquals(ctx.getString(R.string.Bhastrika), text(report, R.id.tv_head_pranayama3));
        ListView list = report.findViewById(R.id.lv_calendar);
        assertEquals(1, list.getAdapter().getCount());
        // Builds the row views, so getChildAt returns a row instead of null.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        int[] cells = {R.id.tv_Sarvangsana, R.id.tv_halasana, R.id.tv_anulom, R.id.tv_kapal, R.id.tv_ujjayi};
        // The expected backgrounds follow the answers of the in-window row
        // "Yes","No","Yes","Yes","No": strokedata for Yes and strokedatared for No.
        int[] expected = {R.drawable.strokedata, R.drawable.strokedatared, R.drawable.strokedata, R.drawable.strokedata,
                R.drawable.strokedatared};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(expected[i], backgroundRes(row.findViewById(cells[i])));
        }
    }

    @Test
    public void leavingTheWeightLossScreenMidChallengeWritesTheDayWithSarvangasanaFirst() {
        // Puts the weight-loss challenge (6) on its third day, inside a window that began two days
        // ago, with today's answers held in prefs.
        PrefsHelper.putIntPref("day", 3, ctx);
        PrefsHelper.putIntPref("fabbt", 2, ctx);
        PrefsHelper.putIntPref("challengeid", 6, ctx);
        PrefsHelper.putStringPref("currentdate", day(-2), ctx);
        PrefsHelper.putStringPref("enddate", day(18), ctx);
        PrefsHelper.putStringPref("Sarvangasana", "Yes", ctx);
        PrefsHelper.putStringPref("Setu", "No", ctx);
        PrefsHelper.putStringPref("anuvilom", "Yes", ctx);
        PrefsHelper.putStringPref("kapalbhati", "No", ctx);
        Weight_Loss_Activity screen = Robolectric.buildActivity(Weight_Loss_Activity.class).setup().get();
        screen.findViewById(R.id.im_backbutton).performClick();
        assertEquals(ProblemsActivity.class.getName(), started(screen));

        // The answers are stored in order: Sarvangasana as code, Setu as title and anuvilom as
        // summary. Leaving then sets fabbt to 1 and resets Sarvangasana to "No", ready for the
        // next day.
        ArrayList<ActivityRecord> rows = new EDatabaseHelper(ctx).getAsanaPranayamas(6);
        assertEquals(1, rows.size());
        assertEquals("Yes", rows.get(0).getCode());
        assertEquals("No", rows.get(0).getTitle());
        assertEquals("Yes", rows.get(0).getSummary());
        assertEquals(1, PrefsHelper.getIntPref("fabbt", 0, ctx));
        assertEquals("No", PrefsHelper.getStringPref("Sarvangasana", ctx));
    }

    @Test
    public void startingTheWeightLossChallengeThenComingBackAndLeavingWritesTheDay() {
        // With premium set, the fab is expected to open Sarvangasana_activity instead of the
        // purchase screen.
        PrefsHelper.putIntPref("isPremiumUser", 1, ctx);
        ActivityController<Weight_Loss_Activity> controller = Robolectric.buildActivity(Weight_Loss_Activity.class).setup();
        Weight_Loss_Activity screen = controller.get();
        screen.findViewById(R.id.fab).performClick();
        assertEquals(Sarvangasana_activity.class.getName(), started(screen));
        PrefsHelper.putStringPref("Sarvangasana", "Yes", ctx);
        // The stop and restart mimic coming back from the exercise screen after it wrote its
        // answer to prefs.
        controller.pause().stop().restart().resume();

        // Leaving after the return writes one row for challenge 6 carrying that answer, and closes
        // the screen.
        screen.onBackPressed();
        ArrayList<ActivityRecord> rows = new EDatabaseHelper(ctx).getAsanaPranayamas(6);
        assertEquals(1, rows.size());
        assertEquals("Yes", rows.get(0).getCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void basicsPagesGoBackToTheirProblemAndCloseByKeyOrArrow() {
        // Parallel arrays: each basics page must go back to the problem screen at the same index.
        Class<?>[] pages = {About_Thyroid.class, About_Diabetes.class, About_Migraine.class, About_Joint_Pain.class,
                About_Weightloss.class};
        Class<?>[] problems = {Thyroid_Remedies_Activity.class, Diabetes_Activity.class, Migraine_Activity.class,
                JointPainActivity.class, Weight_Loss_Activity.class};
        for (int i = 0; i < pages.length; i++) {
            // A fresh page is built for each way of leaving, because the first exit finishes the
            // activity.
            for (boolean arrow : new boolean[] {false, true}) {
                @SuppressWarnings("unchecked")
                Activity page = Robolectric.buildActivity((Class<? extends Activity>) pages[i]).setup().get();
                if (arrow) {
                    page.findViewById(R.id.im_backbutton).performClick();
                } else {
                    page.onBackPressed();
                }
                assertEquals(problems[i].getName(), started(page));
                assertTrue(pages[i].getSimpleName() + (arrow ? " arrow" : " key"), page.isFinishing());
            }
        }
    }

    @Test
    public void pranayamaListShowsOnlyTheProblemsRowsEachOpeningItsExercise() {
        // Type 3 is diabetes by the row order above. Only its first three pranayama rows are
        // shown, and back returns to Diabetes_Activity.
        PrefsHelper.putIntPref("problemtype", 3, ctx);
        Category_Activity list = Robolectric.buildActivity(Category_Activity.class).setup().get();
        int[] rows = {R.id.ll_anulom, R.id.ll_kapalbhati, R.id.ll_bhastrika, R.id.ll_bhramari, R.id.ll_suryabhedana,
                R.id.ll_chandrabhedana, R.id.ll_sheetali, R.id.ll_ujjayi, R.id.ll_meditative, R.id.ll_udgeeth, R.id.ll_bahya};
        Class<?>[] shown = {Anulom_Activity.class, Kapalbhati_ActivityNew.class, BhstrikaActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(i < shown.length ? View.VISIBLE : View.GONE, list.findViewById(rows[i]).getVisibility());
        }
        for (int i = 0; i < shown.length; i++) {
            list.findViewById(rows[i]).performClick();
            assertEquals(shown[i].getName(), started(list));
        }
        list.onBackPressed();
        assertEquals(Diabetes_Activity.class.getName(), started(list));
    }

    @Test
    public void problemScreenLinksItsBasicsAndPosesAndBackLeavesTheChallenge() {
        ActivityController<Thyroid_Remedies_Activity> thyroid = Robolectric.buildActivity(Thyroid_Remedies_Activity.class).setup();
        // The thyroid screen hides tv_how but links to its basics page through tv_aboutweightloss.
        assertEquals(View.GONE, thyroid.get().findViewById(R.id.tv_how).getVisibility());
        thyroid.get().findViewById(R.id.tv_aboutweightloss).performClick();
        Intent about = shadowOf(thyroid.get()).getNextStartedActivity();
        assertEquals(About_Thyroid.class.getName(), about.getComponent().getClassName());
        About_Thyroid basics = Robolectric.buildActivity(About_Thyroid.class, about).setup().get();
        assertEquals(ctx.getString(R.string.The_Basics), text(basics, R.id.tv_thyroid));
        basics.onBackPressed();
        assertEquals(Thyroid_Remedies_Activity.class.getName(), started(basics));

        // Insomnia has no Basics page; its pose list holds its chain's two poses.
        PrefsHelper.putIntPref("problemtype", 2, ctx);
        InsomniaActivity insomnia = Robolectric.buildActivity(InsomniaActivity.class).setup().get();
        assertEquals(View.GONE, insomnia.findViewById(R.id.tv_aboutweightloss).getVisibility());
        insomnia.findViewById(R.id.tv_asana).performClick();
        Intent poses = shadowOf(insomnia).getNextStartedActivity();
        Yogasana_List list = Robolectric.buildActivity(Yogasana_List.class, poses).setup().get();
        ListView listView = list.findViewById(R.id.listview_yogasana);
        // Item 1 of the two poses opens VipritkaraniActivity.
        assertEquals(2, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(1);
        assertEquals(VipritkaraniActivity.class.getName(), started(list));

        // Leaving while the weight-loss challenge runs writes no weight-loss row here.
        PrefsHelper.putIntPref("day", 3, ctx);
        PrefsHelper.putIntPref("fabbt", 2, ctx);
        PrefsHelper.putIntPref("challengeid", 6, ctx);
        // temp_challengeid holds the challenge to restore. Leaving insomnia is expected to reset
        // problemtype to 0, put challengeid back to 4, and write no row for challenge 6.
        PrefsHelper.putIntPref("temp_challengeid", 4, ctx);
        PrefsHelper.putStringPref("currentdate", day(-2), ctx);
        PrefsHelper.putStringPref("enddate", day(18), ctx);
        InsomniaActivity leaving = Robolectric.buildActivity(InsomniaActivity.class).setup().get();
        leaving.findViewById(R.id.im_backbutton).performClick();
        assertEquals(ProblemsActivity.class.getName(), started(leaving));
        assertEquals(0, PrefsHelper.getIntPref("problemtype", -1, ctx));
        assertEquals(4, PrefsHelper.getIntPref("challengeid", 0, ctx));
        assertTrue(new EDatabaseHelper(ctx).getAsanaPranayamas(6).isEmpty());
    }

    /** Runs the plan setup from the + button: the three breathing dialogs, then the time. */
    private Weightloss_Working setUpPlan(int hour, int minute) {
        Weightloss_Working plan = Robolectric.buildActivity(Weightloss_Working.class).setup().get();
        plan.findViewById(R.id.fab_adding).performClick();
        idle();
        Dialog anulom = ShadowDialog.getLatestDialog();
        click(anulom, R.id.iv_more);
        click(anulom, R.id.button);
        click(ShadowDialog.getLatestDialog(), R.id.button_kapal);
        Dialog bhastrika = ShadowDialog.getLatestDialog();
        click(bhastrika, R.id.im_forward1);
        click(bhastrika, R.id.button_bhramari);
        pickTime(hour, minute);
        return plan;
    }

    @Test
    public void planSetsItsRatiosAndADailyReminderThatOpensTheWeightLossScreen() {
        Weightloss_Working plan = setUpPlan(18, 30);
        // The arrows keep Anulom Vilom at 1:4:2 and Bhastrika at 1:2.
        assertEquals(2, PrefsHelper.getIntPref("inhale", 0, ctx));
        assertEquals(8, PrefsHelper.getIntPref("hold", 0, ctx));
        assertEquals(4, PrefsHelper.getIntPref("exhale", 0, ctx));
        assertEquals(6, PrefsHelper.getIntPref("inhalebhastrika", 0, ctx));
        assertEquals(12, PrefsHelper.getIntPref("exhalebhastrika", 0, ctx));
        // Besides the ratios, setup fixes 60 Kapalbhati rounds, makes 6 the active challenge and
        // marks the plan as started with 2.
        assertEquals(60, PrefsHelper.getIntPref("roundkapal", 0, ctx));
        assertEquals(6, PrefsHelper.getIntPref("challengeid", 0, ctx));
        assertEquals(2, PrefsHelper.getIntPref("startchallenge_weightloss", 0, ctx));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_change_time).getVisibility());

        // The reminder repeats once a day at the picked 18:30.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Nothing is posted until the alarm fires. The idle lets the receiver run before the
        // notification is read, and its tap must open Weight_Loss_Activity under the WeightLoss
        // title.
        assertTrue(notifications().isEmpty());
        alarms().fireAlarm(alarm);
        idle();
        Notification posted = notifications().get(0);
        assertEquals(ctx.getString(R.string.WeightLoss), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Weight_Loss_Activity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void changedReminderHourSurvivesReopeningThePlan() {
        // With the plan already marked as started, tv_time opens a time picker without going
        // through setup again.
        PrefsHelper.putIntPref("startchallenge_weightloss", 2, ctx);
        Weightloss_Working plan = Robolectric.buildActivity(Weightloss_Working.class).setup().get();
        plan.findViewById(R.id.tv_time).performClick();
        idle();
        pickTime(18, 45);
        // The label just after picking and the label after reopening are built on separate paths,
        // and they differ in the space before PM. Both exact strings are pinned here.
        assertEquals("06 : 45PM", text(plan, R.id.tv_time));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));

        Weightloss_Working reopened = Robolectric.buildActivity(Weightloss_Working.class).setup().get();
        assertEquals("06 : 45 PM", text(reopened, R.id.tv_time));
    }

    @Test
    public void resetClearsTheChallengeAndLeavesAMorningReminderThatOpensTheMenu() {
        // Plants a running weight-loss challenge with one saved row, then resets it through
        // fab_cancel and its confirmation.
        PrefsHelper.putIntPref("startchallenge_weightloss", 2, ctx);
        PrefsHelper.putIntPref("challengeid", 6, ctx);
        PrefsHelper.putIntPref("day", 4, ctx);
        PrefsHelper.putStringPref("currentdate", day(0), ctx);
        PrefsHelper.putStringPref("enddate", day(20), ctx);
        new EDatabaseHelper(ctx).insertAsanaPranayama("Yes", "Yes", "Yes", "Yes", "Yes", 6, day(0));
        Weightloss_Working plan = Robolectric.buildActivity(Weightloss_Working.class).setup().get();
        plan.findViewById(R.id.fab_cancel).performClick();
        idle();
        confirm();

        assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_start).getVisibility());
        assertEquals(0, PrefsHelper.getIntPref("challengeid", -1, ctx));
        assertEquals(0, PrefsHelper.getIntPref("day", -1, ctx));
        // The reset stores the start date as "0" and the day count as 0.
        assertEquals("0", PrefsHelper.getStringPref("currentdate", ctx));
        // A wide window is written before reading, so an empty result means the row was deleted,
        // not that it was filtered out by the "0" date.
        PrefsHelper.putStringPref("currentdate", "2000-01-01", ctx);
        PrefsHelper.putStringPref("enddate", "2100-01-01", ctx);
        assertTrue(new EDatabaseHelper(ctx).getAsanaPranayamas(6).isEmpty());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // After a reset the remaining reminder fires at hour 7, and its notification opens
        // MainMenu_Activity instead of the weight-loss screen.
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        alarms().fireAlarm(alarm);
        idle();
        Notification posted = notifications().get(0);
        assertEquals(MainMenu_Activity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void startingThePlanWhileAnotherChallengeOrRoutineRunsCancelsThemFirst() {
        // Another challenge (3), the diabetes start flag and an active routine are all running
        // before the plan is added.
        PrefsHelper.putIntPref("challengeid", 3, ctx);
        PrefsHelper.putIntPref("startchallenge_diabetes", 2, ctx);
        EDatabaseHelper db = new EDatabaseHelper(ctx);
        db.insertHabit("Evening", 101, 18, 15, "Active", 1, 5);
        Weightloss_Working plan = Robolectric.buildActivity(Weightloss_Working.class).setup().get();
        plan.findViewById(R.id.fab_adding).performClick();
        idle();
        confirm();

        // Confirming clears both challenge flags to 0 and marks the routine Inactive before setup
        // continues.
        assertEquals(0, PrefsHelper.getIntPref("challengeid", -1, ctx));
        assertEquals(0, PrefsHelper.getIntPref("startchallenge_diabetes", -1, ctx));
        assertEquals("Inactive", db.getAllHabits().get(0).getTag());
        // Setup then goes on with the first breathing dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.npi_inhale) instanceof NumberPicker);
    }

    @Test
    public void waterSetupWritesTheReportsKeysAndAGlassShowsInTheReport() {
        // Sets weight 70 in kg and 7 glasses. Pressing drink writes the start flag, today's date,
        // the unit "Kg", a glass size of 350.0 ml and one pending intake.
        Water_intake_Activity intake = Robolectric.buildActivity(Water_intake_Activity.class).setup().get();
        ((NumberPicker) intake.findViewById(R.id.np_weight)).setValue(70);
        ((NumberPicker) intake.findViewById(R.id.np_glasses)).setValue(7);
        intake.findViewById(R.id.rb_kg).performClick();
        intake.findViewById(R.id.bt_drink).performClick();

        Intent intent = shadowOf(intake).getNextStartedActivity();
        assertEquals(Water_Report_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, PrefsHelper.getIntPref("Start_water_challenge", 0, ctx));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()),
                PrefsHelper.getStringPref("Start_date_water", ctx));
        assertEquals("Kg", PrefsHelper.getStringPref("weight_unit", ctx));
        assertEquals(350.0, PrefsHelper.getDoublePref("interval", 0, ctx), 0.001);
        assertEquals(1, PrefsHelper.getIntPref("WaterIntake", 0, ctx));

        Water_Report_Activity report = Robolectric.buildActivity(Water_Report_Activity.class, intent).setup().get();
        // Building the report consumes the pending intake and sets the flag back to 0.
        assertEquals(0, PrefsHelper.getIntPref("WaterIntake", -1, ctx));
        // 350 ml of 4000 ml.
        assertEquals(8, ((ProgressBar) report.findViewById(R.id.progress_bar1)).getProgress());

        // Once set up, the water row opens the report.
        ProblemsActivity problems = Robolectric.buildActivity(ProblemsActivity.class).setup().get();
        problems.findViewById(R.id.ll_water).performClick();
        assertEquals(Water_Report_Activity.class.getName(), started(problems));
    }

    @Test
    public void aWeightBelowThePickersRangeStopsAtItsLowestInsteadOfWrappingRound() {
        Water_intake_Activity intake = Robolectric.buildActivity(Water_intake_Activity.class).setup().get();
        NumberPicker weight = intake.findViewById(R.id.np_weight);
        weight.setValue(10);
        // The picker's lowest value is 20, so 10 is clamped up to it.
        assertEquals(20, weight.getValue());
    }

    @Test
    public void reportWithoutAStartDateShowsThisWeekInMlOrOz() {
        // With no start date stored, the report starts its week today, and 2100 ml of 4000 ml
        // shows as 52 percent (52.5 cut down).
        new EDatabaseHelper(ctx).insertWaterIntake(2100);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        PrefsHelper.putStringPref("weight_unit", "Kg", ctx);
        Water_Report_Activity ml = Robolectric.buildActivity(Water_Report_Activity.class).setup().get();
        assertEquals(today, text(ml, R.id.tv_date_start));
        assertEquals(today, text(ml, R.id.tv_date1));
        assertEquals(52, ((ProgressBar) ml.findViewById(R.id.progress_bar1)).getProgress());
        assertEquals(View.VISIBLE, ml.findViewById(R.id.ll_ml).getVisibility());

        // The same stored amount is shown in ounces when the unit is "Lbs", and the ml row is
        // hidden.
        PrefsHelper.putStringPref("weight_unit", "Lbs", ctx);
        Water_Report_Activity oz = Robolectric.buildActivity(Water_Report_Activity.class).setup().get();
        // 2100 ml is 70 oz of 140 oz.
        assertEquals(50, ((ProgressBar) oz.findViewById(R.id.progress_bar1)).getProgress());
        assertEquals(View.VISIBLE, oz.findViewById(R.id.ll_oz).getVisibility());
        assertEquals(View.GONE, oz.findViewById(R.id.ll_ml).getVisibility());
    }

    @Test
    public void helpIconOpensTheWaterHelpWhoseBackReturnsToTheSetup() {
        Water_intake_Activity intake = Robolectric.buildActivity(Water_intake_Activity.class).setup().get();
        intake.findViewById(R.id.iv_help).performClick();
        Intent intent = shadowOf(intake).getNextStartedActivity();
        assertEquals(Help_Water.class.getName(), intent.getComponent().getClassName());
        Help_Water help = Robolectric.buildActivity(Help_Water.class, intent).setup().get();
        assertEquals(ctx.getString(R.string.Help), text(help, R.id.tv_help));
        help.findViewById(R.id.im_backbutton).performClick();
        assertEquals(Water_intake_Activity.class.getName(), started(help));
    }

    @Test
    public void problemListHeaderFadesInAsTheListScrolls() {
        ProblemsActivity problems = Robolectric.buildActivity(ProblemsActivity.class).setup().get();
        View header = problems.findViewById(R.id.ll_header);
        ScrollChangeListner list = problems.findViewById(R.id.sv_list);
        assertEquals(0, header.getBackground().getAlpha());

        list.scrollTo(0, 100);
        assertEquals(100, list.getScrollY());
        assertEquals(Color.argb(100, 255, 255, 255), ((TextView) problems.findViewById(R.id.tv_habit)).getCurrentTextColor());
        assertTrue(header.getBackground().getAlpha() > 0);
        // Scrolling past 255 checks that both values stop at full opacity instead of going
        // further.
        list.scrollTo(0, 600);
        assertTrue(list.getScrollY() > 255);
        assertEquals(255, header.getBackground().getAlpha());
        assertEquals(Color.WHITE, ((TextView) problems.findViewById(R.id.tv_habit)).getCurrentTextColor());
    }
}
