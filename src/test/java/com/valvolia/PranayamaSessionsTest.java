/*
 * Robolectric tests of six session screens: their timed runs, notification control, saved records,
 * picker and arrow settings, routine and challenge hand-offs, and info pages. Before each test a
 * live NotificationServices is bound, so each opened screen registers as its callbacks. Tests then
 * drive the service with bare action intents, as notification buttons do. Prefs set before open()
 * choose each screen's counts and mode. A real one-second thread ticks, so runUntil waits in wall
 * time while idling the main looper. Every screen opened through open() is recorded, so stopTimers
 * can click Stop on any still running and leave no thread ticking into the next test.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valvolia.anulomvilom.About_Anulom;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.anulomvilom.BenefitAnulom_Activity;
import com.valvolia.anulomvilom.HelpActivity;
import com.valvolia.bahya.About_Bahya;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.bahya.Benefits_Bahya;
import com.valvolia.bahya.Help_Bahya;
import com.valvolia.bhastrika.AboutBhastrika_Activity;
import com.valvolia.bhastrika.BenefitBhastrika_Activity;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhastrika.HelpBhastrika_Activity;
import com.valvolia.bhramari.AboutBhramari_Activity;
import com.valvolia.bhramari.BenefitBhramari_Activity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.bhramari.HelpBhramari_Activity;
import com.valvolia.chandrabhedana.AboutChandra_Activity;
import com.valvolia.chandrabhedana.BenefitChandra_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.chandrabhedana.HelpChandra_Activity;
import com.valvolia.diabetes.Diabetes_Activity;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.kapalbhati.AboutKapal_Activity;
import com.valvolia.kapalbhati.BenefitKapal_activity;
import com.valvolia.kapalbhati.HelpKapalbhati_Activity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Six pranayama session screens (Anulom, Kapalbhati, Bhramari, Chandra, Bhastrika, Bahya) and
 * their About / Benefits / Help pages. The screens tick on a real one-second thread that posts to
 * the main looper, so the timed tests wait in real time and idle the looper while they wait.
 */
@RunWith(RobolectricTestRunner.class)
public class PranayamaSessionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** Screens still able to tick when a test ends; stopTimers stops them. */
    private final List<Activity> screens = new ArrayList<>();

    /**
     * SCREENS and TYPES are parallel: TYPES[s] is the record type of SCREENS[s], which the report
     * test checks through the intent extra.
     */
    private static final Class<?>[] SCREENS = {Anulom_Activity.class, Kapalbhati_ActivityNew.class,
            BhramariPranayama_Activity.class, ChandraBhedi_Activity.class, BhstrikaActivity.class,
            BahyaPranayama.class};
    private static final int[] TYPES = {1, 2, 3, 5, 6, 11};

    /**
     * The screens bind to NotificationServices in onStart. Android hands them its binder;
     * Robolectric only does when told, otherwise it connects them with a null binder.
     */
    private NotificationServices service;

    @Before
    public void bindableService() {
        // create() runs onCreate before the binder is taken. A fresh intent is passed because
        // onBind receives one from Android.
        service = Robolectric.buildService(NotificationServices.class).create().get();
        // Registered before any screen opens, so onStart's bindService gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotificationServices.class), service.onBind(new Intent()));
    }

    @After
    public void stopTimers() {
        for (Activity a : screens) {
            View stop = a.findViewById(R.id.tv_stop);
            // Only running screens show Stop; clicking Stop on an idle screen is never needed.
            if (stop.getVisibility() == View.VISIBLE) {
                stop.performClick();
            }
        }
        // Lets the stop's posted work run before the next test's setup.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the timer threads run, in real time, until done holds (or fails after maxMs). */
    private static void runUntil(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        // Idling once up front covers a condition that is already true, with no sleep.
        idle();
        while (!done.getAsBoolean()) {
            // Checked before each sleep, so a wait can run past maxMs by at most about one 20 ms
            // step.
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
            idle();
        }
    }

    private static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The extra second of headroom keeps the timeout from firing before the end time is
        // reached.
        runUntil(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Arguments come in key/value pairs. A String value goes to string prefs and any other value
     * is cast to Integer, so an odd count of arguments throws.
     */
    private void prefs(Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof String) {
                PrefsHelper.putStringPref((String) keyValues[i], (String) keyValues[i + 1], app);
            } else {
                PrefsHelper.putIntPref((String) keyValues[i], (Integer) keyValues[i + 1], app);
            }
        }
    }

    /** The shortest counts each screen allows, saved as its pickers save them; no preparation. */
    private void shortCounts() {
        // Each screen gets 1-second phases and one round, except Bhramari with 10 rounds. Anulom
        // totals 4 s over its four phases, and Chandra totals 2 s.
        prefs("preparation", 0, "instruction_pranayama", 1,
                "valuechange", 2, "inhale", 1, "hold", 0, "exhale", 1, "hafter", 0, "round", 1,
                "valuechangechandra", 2, "inhalechandra", 1, "holdchandra", 0, "exhalechandra", 1, "roundchandra", 1,
                "valuechangebahya", 2, "inhalebahya", 1, "holdbahya", 1, "exhalebahya", 1, "roundbahya", 1,
                "valuechangebhastrika", 2, "inhalebhastrika", 1, "exhalebhastrika", 1, "roundbhastrika", 1,
                "valuechangebhramari", 2, "inhalebhar", 1, "exhalebhar", 1, "roundbhar", 10);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<?> screen) {
        T a = (T) Robolectric.buildActivity((Class<Activity>) screen).setup().get();
        // Recorded for stopTimers, so a test that leaves a screen running does not leak its
        // thread.
        screens.add(a);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** What a tap on the notification's Pause / Play / Stop button delivers to the service. */
    private static void press(NotificationServices service, String action) {
        // The intent has only an action and no component, and the start id is fixed at 1. The
        // service is expected to act on the action alone.
        service.onStartCommand(new Intent(action), 0, 1);
        idle();
    }

    private List<Intent> startedServices() {
        List<Intent> all = new ArrayList<>();
        // Drains Robolectric's queue, so a second call returns only intents sent since the first.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            all.add(i);
        }
        return all;
    }

    private static String today() {
        // An English locale keeps the digits as ASCII, matching the header stored on a record.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    private String nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, so tests can compare it directly with a class
        // name.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void anulomRunsPreparationThenBothSidesWithCuesMirrorsEachTickToTheNotificationAndIsSaved() {
        shortCounts();
        // Turns on a one-second preparation on top of the short counts.
        prefs("preparation", 1, "inten", 1);
        Anulom_Activity a = open(Anulom_Activity.class);
        assertEquals("4", text(a, R.id.tv_timersec1));
        List<String> cues = new ArrayList<>();
        // The private breathPlayer field is swapped for a recording subclass, so cues are captured
        // in order without real audio.
        ReflectionHelpers.setField(a, "breathPlayer", new CuePlayer(a) {
            @Override public void playToneCue() { cues.add("tone"); }
            @Override public void playInhale() { cues.add("inhale"); }
            @Override public void playHold() { cues.add("hold"); }
            @Override public void playExhale() { cues.add("exhale"); }
            @Override public void playFinish() { cues.add("finish"); }
        });

        click(a, R.id.tv_start);
        // While a session runs, the end drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) a.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.END));
        EDatabaseHelper db = new EDatabaseHelper(app);
        runUntil(() -> !db.getDetailsByType(1).isEmpty(), 9000);

        // The preparation second is not practised time: 4 s planned, 4 s done.
        ActivityRecord row = db.getDetailsByType(1).get(0);
        assertEquals(4, row.getScore());
        assertEquals(" 1: 0: 1", row.getDescription());
        assertEquals(today(), row.getHeader());
        assertTrue(visible(a, R.id.tv_start));
        // After the end the clock shows the planned total again.
        assertEquals("4", text(a, R.id.tv_timersec1));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED,
                ((DrawerLayout) a.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.END));

        List<String> ticks = new ArrayList<>();
        Intent last = null;
        for (Intent i : startedServices()) {
            assertEquals(NotificationServices.class.getName(), i.getComponent().getClassName());
            last = i;
            // Other actions, such as stop-foreground, are skipped when collecting ticks.
            if (NotificationServices.STARTFOREGROUND_ACTION.equals(i.getAction())) {
                assertEquals("AnulomVilom", i.getStringExtra("pranayama"));
                ticks.add(i.getStringExtra("name") + " " + i.getIntExtra("value", -1));
            }
        }
        // The zero-second hold never appears. The order is left inhale, right exhale, then right
        // inhale, left exhale.
        assertEquals(Arrays.asList("Prepare 1", "Inhale Left 1", "Exhale Right 1", "Inhale Right 1",
                "Exhale Left 1"), ticks);
        assertEquals(NotificationServices.STOPFOREGROUND_ACTION, last.getAction());
        // A tone for each preparation second, the voice on each phase's first second, and the
        // finish sound on the tick after the last counted second.
        assertEquals(Arrays.asList("tone", "inhale", "exhale", "inhale", "exhale", "finish"), cues);
    }

    @Test
    public void eachOtherScreenSavesAStoppedSessionUnderItsOwnType() {
        shortCounts();
        EDatabaseHelper db = new EDatabaseHelper(app);
        // Starts at 1 because Anulom, at index 0, is covered by the test above.
        for (int s = 1; s < SCREENS.length; s++) {
            Activity a = open(SCREENS[s]);
            // The total is taken before starting, so it can be compared after the stop.
            String total = text(a, R.id.tv_timersec1);
            click(a, R.id.tv_start);
            assertFalse(visible(a, R.id.tv_start));
            // The clock shows a tick's count on the next tick, so a change means a counted second.
            runUntil(() -> !text(a, R.id.tv_timersec1).equals(total), 4000);
            click(a, R.id.tv_stop);

            assertTrue(visible(a, R.id.tv_start));
            List<ActivityRecord> rows = db.getDetailsByType(TYPES[s]);
            assertEquals(SCREENS[s].getSimpleName(), 1, rows.size());
            // A stopped session is saved with at least the seconds practised so far.
            assertTrue(rows.get(0).getScore() >= 1);
            assertEquals(total, text(a, R.id.tv_timersec1));
        }
    }

    @Test
    public void notificationButtonsPauseResumeAndStopTheRegisteredScreen() {
        shortCounts();
        // Five rounds of 4 s make a 20-second session.
        prefs("round", 5);
        Anulom_Activity a = open(Anulom_Activity.class);
        click(a, R.id.tv_start);
        // 19 means one second has been counted.
        runUntil(() -> text(a, R.id.tv_timersec1).equals("19"), 3000);

        press(service, NotificationServices.PAUSE_ACTION);
        assertTrue(visible(a, R.id.tv_start));
        // The phase timer and the clock are joined, so a change in either would show.
        String held = text(a, R.id.tv_inhaletimer) + text(a, R.id.tv_timersec1);
        // 1.6 s covers more than one tick.
        runFor(1600);
        assertEquals(held, text(a, R.id.tv_inhaletimer) + text(a, R.id.tv_timersec1));

        press(service, NotificationServices.PLAY_ACTION);
        assertTrue(visible(a, R.id.tv_stop));
        // The paused counters are kept: the clock carries on from 18, it does not restart at 20.
        runUntil(() -> text(a, R.id.tv_timersec1).equals("18"), 3000);

        press(service, NotificationServices.STOP_ACTION);
        assertTrue(visible(a, R.id.tv_start));
        assertEquals(1, new EDatabaseHelper(app).getDetailsByType(1).size());
        // Stopping resets the clock to the planned 20.
        assertEquals("20", text(a, R.id.tv_timersec1));
    }

    @Test
    public void bahyaAndKapalbhatiResumeFromTheNotificationAfterTheirOwnPauseButton() {
        shortCounts();
        for (Class<?> screen : new Class<?>[]{BahyaPranayama.class, Kapalbhati_ActivityNew.class}) {
            Activity a = open(screen);
            click(a, R.id.tv_start);
            // The screen's own pause button is used here, not the notification.
            click(a, R.id.im_pause);
            assertTrue(visible(a, R.id.tv_start));

            // Play from the notification has to resume a session paused on the screen.
            press(service, NotificationServices.PLAY_ACTION);
            assertTrue(screen.getSimpleName(), visible(a, R.id.tv_stop));
            assertFalse(visible(a, R.id.tv_start));
        }
    }

    @Test
    public void bhramariNotificationPlayStartsNoSecondTimerAndItsPauseLetsStartResume() {
        shortCounts();
        BhramariPranayama_Activity a = open(BhramariPranayama_Activity.class);
        click(a, R.id.tv_start);
        // The private timerThread field shows whether a new timer was started.
        Thread timer = ReflectionHelpers.getField(a, "timerThread");

        press(service, NotificationServices.PLAY_ACTION);
        // Play while already running must not start a second thread, which would double the tick
        // rate.
        assertSame(timer, ReflectionHelpers.getField(a, "timerThread"));

        press(service, NotificationServices.PAUSE_ACTION);
        assertTrue(visible(a, R.id.tv_start));
        click(a, R.id.tv_start);
        assertTrue(visible(a, R.id.tv_stop));
        // A resume after a pause starts a new thread.
        assertNotSame(timer, ReflectionHelpers.getField(a, "timerThread"));
    }

    @Test
    public void bhramariHumsFromTheSecondExhaleSecondAndVibratesOnlyWhenSetTo() {
        shortCounts();
        // Two exhale seconds, so a second exhale second exists for the hum to start on.
        prefs("exhalebhar", 2);
        PrefsHelper.putBooleanPref("vibration", false, app);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 100 ms duration and no preparation delay, so players can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Collects every player created, because the screen keeps no field the test can read them
        // from.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        BhramariPranayama_Activity a = open(BhramariPranayama_Activity.class);
        click(a, R.id.tv_start);
        // The hum's player has its sound set once it is made, after the create listener ran.
        runUntil(() -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.bss_3), 6000);
        ShadowMediaPlayer hum = players.stream().filter(p -> p.getSourceResId() == R.raw.bss_3).findFirst().get();
        assertEquals(ShadowMediaPlayer.State.STARTED, hum.getState());
        // Vibration was turned off in prefs, so nothing may vibrate while the hum plays.
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void sessionTimerStopsWithTheScreen() {
        shortCounts();
        ActivityController<BahyaPranayama> screen = Robolectric.buildActivity(BahyaPranayama.class).setup();
        screen.get().findViewById(R.id.tv_start).performClick();
        Thread timer = ReflectionHelpers.getField(screen.get(), "timerThread");
        // The full teardown runs pause, stop and destroy; the thread has to end within the two
        // seconds below.
        screen.pause().stop().destroy();
        try {
            timer.join(2000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertFalse(timer.isAlive());
    }

    @Test
    public void routineExerciseWhoseRoutineIsGoneOpensWithTheStoredCounts() {
        shortCounts();
        // Habit 404 is never inserted, so the auto-start has no routine to follow.
        prefs("custom_noti_arrive", 2, "habit_id_alarm", 404);
        ChandraBhedi_Activity a = open(ChandraBhedi_Activity.class);
        assertTrue(visible(a, R.id.tv_start));
        // The screen falls back to the saved counts: Chandra's 1 + 0 + 1 = 2 s.
        assertEquals("2", text(a, R.id.tv_timersec1));
    }

    @Test
    public void routineExerciseStartsByItselfMarksTheDayDoneAndOpensTheNextExercise() {
        shortCounts();
        EDatabaseHelper db = new EDatabaseHelper(app);
        // Each row gives the screen, its record type, the routine's first and second exercise
        // names, the class expected next, and the expected score in seconds.
        Object[][] routines = {
                {Anulom_Activity.class, 1, "Anulom", "Kapalbhati", Kapalbhati_ActivityNew.class, 4},
                {ChandraBhedi_Activity.class, 5, "Chandra", "Bahya", BahyaPranayama.class, 2}};
        // Incremented before use, so the routines get ids 71 and 72 and share no rows.
        int habitId = 70;
        for (Object[] r : routines) {
            habitId++;
            // Type 1 starts on arrival; the delay (0 here) is the preparation.
            db.insertHabit("Morning", habitId, 7, 0, "Active", 1, 0);
            db.insertPranayama((String) r[2], habitId);
            db.insertPranayama((String) r[3], habitId);
            // A "No" progress row that finishing the exercise must turn into "Yes" for today.
            db.insertCustomProgress(habitId, "Index 0", "No");
            prefs("custom_noti_arrive", 2, "habit_id_alarm", habitId, "database_index", 0, "inten", 4);

            Activity a = open((Class<?>) r[0]);
            assertTrue(visible(a, R.id.tv_stop));
            int type = (Integer) r[1];
            runUntil(() -> !db.getDetailsByType(type).isEmpty(), 8000);

            // Anulom records 4 s and Chandra records 2 s, as set by shortCounts.
            assertEquals((int) (Integer) r[5], db.getDetailsByType(type).get(0).getScore());
            assertEquals("Yes", db.getCustomProgress(today(), habitId).get(0).getTag());
            assertEquals(((Class<?>) r[4]).getName(), nextStarted(a));
            assertEquals(1, PrefsHelper.getIntPref("database_index", 0, app));
        }
    }

    @Test
    public void pickerChangesAreSavedAndKeptForTheNextVisit() {
        Anulom_Activity a = open(Anulom_Activity.class);
        // First visit: the instruction overlay shows until its button is pressed once.
        assertTrue(visible(a, R.id.rl_instruction));
        click(a, R.id.bt_instruction);
        assertFalse(visible(a, R.id.rl_instruction));
        // Defaults 1:4:2 over both sides: (1 + 4 + 2) × 2 = 14 s.
        assertEquals("14", text(a, R.id.tv_timersec1));

        NumberPicker inhale = a.findViewById(R.id.np_inhale);
        // What a scroll of the wheel does: set the value and notify the listener.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, inhale, "setValueInternal",
                ClassParameter.from(int.class, 3), ClassParameter.from(boolean.class, true));
        assertEquals(3, PrefsHelper.getIntPref("inhale", 0, app));
        // 2 marks the counts as picker-saved, so later visits read them instead of the defaults.
        assertEquals(2, PrefsHelper.getIntPref("valuechange", 0, app));
        // Only inhale changes; hold and exhale stay at 4 and 2: (3 + 4 + 2) × 2 = 18 s.
        assertEquals("18", text(a, R.id.tv_timersec1));

        Anulom_Activity again = open(Anulom_Activity.class);
        // The overlay counts as seen after one press, including on a new instance.
        assertFalse(visible(again, R.id.rl_instruction));
        assertEquals(3, ((NumberPicker) again.findViewById(R.id.np_inhale)).getValue());
        assertEquals(4, ((NumberPicker) again.findViewById(R.id.np_hold)).getValue());
    }

    @Test
    public void ratioArrowsStepInhaleAndDeriveTheOtherCounts() {
        Anulom_Activity a = open(Anulom_Activity.class);
        click(a, R.id.im_forward1);
        NumberPicker inhale = a.findViewById(R.id.np_inhale);
        NumberPicker hold = a.findViewById(R.id.np_hold);
        NumberPicker exhale = a.findViewById(R.id.np_exhale);
        // The forward arrow raises inhale by one and derives hold ×4 and exhale ×2.
        assertEquals(Arrays.asList(2, 8, 4), Arrays.asList(inhale.getValue(), hold.getValue(), exhale.getValue()));
        // (2 + 8 + 4) × 2 = 28 s.
        assertEquals("28", text(a, R.id.tv_timersec1));
        assertEquals(2, PrefsHelper.getIntPref("btnanulom", 0, app));

        // Inhale stops at 1, where the 1:4:2 set is applied again.
        click(a, R.id.im_back1);
        click(a, R.id.im_back1);
        assertEquals(Arrays.asList(1, 4, 2), Arrays.asList(inhale.getValue(), hold.getValue(), exhale.getValue()));
        assertEquals(Arrays.asList(1, 4, 2), Arrays.asList(PrefsHelper.getIntPref("inhale", 0, app),
                PrefsHelper.getIntPref("hold", 0, app), PrefsHelper.getIntPref("exhale", 0, app)));
    }

    @Test
    public void resetRestoresTheScreensDefaultsAfterTheArrowsWereUsed() {
        BhstrikaActivity a = open(BhstrikaActivity.class);
        click(a, R.id.im_forward1);
        NumberPicker inhale = a.findViewById(R.id.np_inhale);
        NumberPicker exhale = a.findViewById(R.id.np_exhale);
        NumberPicker rounds = a.findViewById(R.id.np_rounds);
        // Bhastrika's forward arrow gives 6 and 12, a 1:2 ratio, and leaves 4 rounds unchanged.
        assertEquals(Arrays.asList(6, 12, 4), Arrays.asList(inhale.getValue(), exhale.getValue(), rounds.getValue()));

        click(a, R.id.iv_help);
        // Reset returns 5, 10 and 4 rounds: (5 + 10) × 4 = 60 s, shown as 1 min 0 s.
        assertEquals(Arrays.asList(5, 10, 4), Arrays.asList(inhale.getValue(), exhale.getValue(), rounds.getValue()));
        assertEquals("1", text(a, R.id.tv_timermin1));
        assertEquals("0", text(a, R.id.tv_timersec1));
        // A new instance reads the reset values, so reset saves them as well as showing them.
        BhstrikaActivity again = open(BhstrikaActivity.class);
        assertEquals(5, ((NumberPicker) again.findViewById(R.id.np_inhale)).getValue());
    }

    @Test
    public void fabMenuOpensAboutBenefitsAndHelpWhichShowTheirTextAndLeadBack() {
        Class<?>[][] pages = {
                {About_Anulom.class, BenefitAnulom_Activity.class, HelpActivity.class},
                {AboutKapal_Activity.class, BenefitKapal_activity.class, HelpKapalbhati_Activity.class},
                {AboutBhramari_Activity.class, BenefitBhramari_Activity.class, HelpBhramari_Activity.class},
                {AboutChandra_Activity.class, BenefitChandra_Activity.class, HelpChandra_Activity.class},
                {AboutBhastrika_Activity.class, BenefitBhastrika_Activity.class, HelpBhastrika_Activity.class},
                {About_Bahya.class, Benefits_Bahya.class, Help_Bahya.class}};
        int[] names = {R.string.AnulomVilom, R.string.Kapal, R.string.Bhramari, R.string.Chandra,
                R.string.Bhastrika, R.string.Bahya};
        // The pages render this resource as HTML, so it is compared as plain text.
        String info = Html.fromHtml(app.getString(R.string.Information)).toString();
        for (int s = 0; s < SCREENS.length; s++) {
            Activity a = open(SCREENS[s]);
            click(a, R.id.fab);
            int[] fabs = {R.id.fab_1, R.id.fab_2, R.id.fab_3};
            // The About page is titled with the exercise's name; the other two pages use fixed
            // titles.
            String[] titles = {app.getString(names[s]), app.getString(R.string.Benefits), app.getString(R.string.Help)};
            for (int f = 0; f < 3; f++) {
                // The menu stays open after a page is opened, so the next fab can be clicked
                // without reopening it.
                click(a, fabs[f]);
                Intent started = shadowOf(a).getNextStartedActivity();
                assertEquals(pages[s][f].getName(), started.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Activity page = Robolectric.buildActivity((Class<Activity>) pages[s][f], started).setup().get();
                assertEquals(titles[f], text(page, R.id.tv_anulom));
                assertEquals(info, text(page, R.id.tv_web));
                click(page, R.id.im_backbutton);
                // Back starts the owning screen explicitly and finishes the page.
                assertEquals(SCREENS[s].getName(), nextStarted(page));
                assertTrue(page.isFinishing());
            }
        }
    }

    @Test
    public void reportButtonOpensTheHistoryOfTheScreensType() {
        for (int s = 0; s < SCREENS.length; s++) {
            Activity a = open(SCREENS[s]);
            click(a, R.id.im_data);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(ReportActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(TYPES[s], started.getIntExtra("type", 0));
        }
    }

    @Test
    public void challengeThreeHandsAFinishedAnulomOnToKapalbhati() {
        shortCounts();
        // With these challenge prefs, a finished Anulom counts as a challenge step.
        prefs("inten", 2, "fabbt", 2, "challengeid", 3);
        Anulom_Activity a = open(Anulom_Activity.class);
        click(a, R.id.tv_start);
        runUntil(() -> !new EDatabaseHelper(app).getDetailsByType(1).isEmpty(), 8000);

        assertEquals(Kapalbhati_ActivityNew.class.getName(), nextStarted(a));
        assertEquals("Yes", PrefsHelper.getStringPref("anuvilom", app));
    }

    @Test
    public void challengeThreeStartedFromItsScreenEndsOnBhastrikaWithTheDayRowInItsCalendar() {
        shortCounts();
        // The first four challenge steps are already marked done, so Bhastrika is the final step.
        prefs("Dhanurasana", "Yes", "Balasana", "Yes", "anuvilom", "Yes", "kapalbhati", "Yes");
        Diabetes_Activity diabetes = Robolectric.buildActivity(Diabetes_Activity.class).setup().get();
        click(diabetes, R.id.fab);
        // Consumes the screen Diabetes started; the test opens Bhastrika itself.
        nextStarted(diabetes);
        BhstrikaActivity a = open(BhstrikaActivity.class);
        click(a, R.id.tv_start);
        runUntil(() -> !new EDatabaseHelper(app).getDetailsByType(6).isEmpty(), 8000);

        // Finishing the last step stores one day row for challenge 3, with all five steps Yes.
        List<ActivityRecord> days = new EDatabaseHelper(app).getAsanaPranayamas(3);
        assertEquals(1, days.size());
        assertEquals(Arrays.asList("Yes", "Yes", "Yes", "Yes", "Yes"), Arrays.asList(days.get(0).getCode(),
                days.get(0).getTitle(), days.get(0).getSummary(), days.get(0).getDetail(), days.get(0).getHint()));
        // The step flags are reset for the next day; kapalbhati is used as the example.
        assertEquals("No", PrefsHelper.getStringPref("kapalbhati", app));
        assertEquals(1, PrefsHelper.getIntPref("fabbt", 0, app));

        AlertDialog day = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(day);
        // The day-complete dialog's positive button leads to the calendar.
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(CalendarReportActivity.class.getName(), report.getComponent().getClassName());
        CalendarReportActivity calendar = Robolectric.buildActivity(CalendarReportActivity.class, report).setup().get();
        assertEquals(app.getString(R.string.Dhanurasana), text(calendar, R.id.tv_head_asana1));
        // The calendar lists the day row just stored.
        assertEquals(1, ((ListView) calendar.findViewById(R.id.lv_calendar)).getAdapter().getCount());
    }

    @Test
    public void backFromARoutineReturnsToItsListAndLetsTheNotificationGo() {
        prefs("inten", 4, "habit_id_alarm", 9);
        Anulom_Activity a = open(Anulom_Activity.class);
        // Binding alone makes the screen the service's callbacks.
        assertSame(a, ReflectionHelpers.getField(service, "callbacks"));
        // Clears anything sent while opening, so the next drain holds only what back sends.
        startedServices();

        a.onBackPressed();
        idle();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomPranayamaActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(9, back.getIntExtra("habitId", 0));
        assertTrue(a.isFinishing());
        // Leaving a routine stops the foreground notification first.
        assertEquals(NotificationServices.STOPFOREGROUND_ACTION, startedServices().get(0).getAction());
        // The service drops its reference to the finished screen, so a later button press has no
        // screen to call.
        assertNull(ReflectionHelpers.getField(service, "callbacks"));
    }
}
