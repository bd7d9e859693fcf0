/*
 * Robolectric tests of the Sheetali, Surya, Meditative and Udgeeth session screens, plus the
 * portrait check across all session screens. Tests either put picker-saved counts into prefs
 * before a screen opens or drive the screen's arrows and pickers. They then read back the timer
 * text, picker values, stored prefs and the records in EDatabaseHelper. Timed runs reuse
 * PranayamaServiceTest's bindableService, so the screens bind to a live NotificationServices, and
 * its runUntil, which waits in real time while idling the main looper.
 */
package com.valvolia;

import static com.valvolia.PranayamaServiceTest.bindableService;
import static com.valvolia.PranayamaServiceTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.sheetali.BenefitSheetali_Activity;
import com.valvolia.sheetali.SheetaliActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.udgeeth.UdgeethActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The Sheetali, Surya, Ujjayi, Meditative and Udgeeth session screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PranayamaSessions2Test {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The returned service is not needed here; binding it only lets screens connect in
        // onStart.
        bindableService(app);
        PrefsHelper.putIntPref("instruction_pranayama", 1, app);
    }

    static int value(View screen, int pickerId) {
        // Reads the wheel's current value, which the screen set from prefs or from its arrows.
        return ((NumberPicker) screen.findViewById(pickerId)).getValue();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Counts saved by the pickers earlier: 1 s inhale, no hold, 1 s exhale, one round. */
    void oneShortSuryaRound() {
        // Setting valuechangesurya to 2 is what a picker change stores (the Anulom picker test
        // shows valuechange becoming 2). It tells the screen to use the saved counts rather than
        // its defaults.
        PrefsHelper.putIntPref("valuechangesurya", 2, app);
        PrefsHelper.putIntPref("inhalesurya", 1, app);
        PrefsHelper.putIntPref("holdsurya", 0, app);
        PrefsHelper.putIntPref("exhalesurya", 1, app);
        // 1 + 0 + 1 seconds for one round gives a 2-second session.
        PrefsHelper.putIntPref("roundsurya", 1, app);
    }

    @Test
    public void suryaSessionRunToItsEndIsRecordedAndShownInItsHistory() throws Exception {
        oneShortSuryaRound();
        SuryaBhedna_Activity surya = Robolectric.buildActivity(SuryaBhedna_Activity.class).setup().get();
        View root = surya.getWindow().getDecorView();
        // The total follows the saved counts: 2 s.
        assertEquals("2", text(root, R.id.tv_timersec));

        root.findViewById(R.id.tv_start).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_start).getVisibility());
        // The start button returns when the session ends by itself, after about two ticks.
        runUntil(() -> root.findViewById(R.id.tv_start).getVisibility() == View.VISIBLE, 10000);

        ArrayList<ActivityRecord> rows = new EDatabaseHelper(app).getDetailsByType(4);
        assertEquals(1, rows.size());
        // Both counted seconds are recorded, and Surya's rows are stored under type 4.
        assertEquals(2, rows.get(0).getScore());

        root.findViewById(R.id.im_data).performClick();
        Intent report = shadowOf(surya).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        ReportActivity history = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        ListView list = history.findViewById(R.id.lv_history);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The history shows the saved 1:0:1 counts with leading spaces, plus the round count.
        assertEquals(" 1: 0: 1", text(row, R.id.tv_Level));
        assertEquals("1", text(row, R.id.tv_Rounds));
    }

    @Test
    public void aSessionResumedAndLeftToEndLetsTheNextStartBeginAfresh() throws Exception {
        oneShortSuryaRound();
        SuryaBhedna_Activity surya = Robolectric.buildActivity(SuryaBhedna_Activity.class).setup().get();
        View root = surya.getWindow().getDecorView();
        root.findViewById(R.id.tv_start).performClick();
        // Pause then Start resumes the same session rather than starting a new one.
        root.findViewById(R.id.im_pause).performClick();
        root.findViewById(R.id.tv_start).performClick();
        runUntil(() -> root.findViewById(R.id.ll_stop).getVisibility() == View.VISIBLE, 10000);

        NumberPicker rounds = surya.findViewById(R.id.np_rounds);
        rounds.setValue(2);
        // Robolectric does not fire the listener on setValue, so it is invoked by hand as a scroll
        // would.
        shadowOf(rounds).getOnValueChangeListener().onValueChange(rounds, 1, 2);
        root.findViewById(R.id.tv_start).performClick();
        // If the resumed run's state were not cleared when it ended, this start would resume it
        // instead of planning two rounds.
        runUntil(() -> root.findViewById(R.id.ll_stop).getVisibility() == View.VISIBLE, 10000);

        ArrayList<ActivityRecord> rows = new EDatabaseHelper(app).getDetailsByType(4);
        assertEquals(2, rows.size());
        // Two rounds of 1 + 0 + 1 seconds give 4 counted seconds.
        assertEquals("the re-planned two rounds", 4, rows.get(1).getScore());
    }

    @Test
    public void sessionScreensStayPortraitSoTurningThePhoneCannotOrphanTheirTimer() throws Exception {
        for (Class<?> screen : ListsTest.PRANAYAMAS) {
            // Orientation is read from the manifest entry, with no activity launched.
            ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0);
            assertEquals(screen.getSimpleName(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.screenOrientation);
        }
    }

    @Test
    public void suryaCompletedAsChallengeStepMarksItAndOpensBhramari() throws Exception {
        oneShortSuryaRound();
        // With these challenge prefs set, completing the session counts as a challenge step.
        PrefsHelper.putIntPref("inten", 2, app);
        PrefsHelper.putIntPref("fabbt", 2, app);
        PrefsHelper.putIntPref("challengeid", 2, app);
        SuryaBhedna_Activity surya = Robolectric.buildActivity(SuryaBhedna_Activity.class).setup().get();

        surya.findViewById(R.id.tv_start).performClick();
        runUntil(() -> surya.findViewById(R.id.tv_start).getVisibility() == View.VISIBLE, 10000);

        // The step is marked done in string prefs under the exercise's key.
        assertEquals("Yes", PrefsHelper.getStringPref("suryabhedana", app));
        assertEquals(BhramariPranayama_Activity.class.getName(),
                shadowOf(surya).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routineExerciseStartsByItselfRecordsItsFullTimeAndOpensTheNext() throws Exception {
        EDatabaseHelper db = new EDatabaseHelper(app);
        // Habit 101 lists Udgeeth and then Bahya. database_index 0 points at Udgeeth, and
        // custom_noti_arrive 2 makes the screen start on arrival.
        db.insertHabit("Morning", 101, 7, 0, "Active", 1, 0);
        db.insertPranayama("Udgeeth", 101);
        db.insertPranayama("Bahya", 101);
        PrefsHelper.putIntPref("habit_id_alarm", 101, app);
        PrefsHelper.putIntPref("database_index", 0, app);
        PrefsHelper.putIntPref("custom_noti_arrive", 2, app);
        PrefsHelper.putIntPref("valuechangeudgeeth", 2, app);
        PrefsHelper.putIntPref("inhaleudgeeth", 1, app);
        PrefsHelper.putIntPref("exhale_o_udgeeth", 1, app);
        PrefsHelper.putIntPref("exhale_m_udgeeth", 1, app);
        // 1 + 1 + 1 seconds for one round, so the full session lasts 3 s.
        PrefsHelper.putIntPref("roundudgeeth", 1, app);

        UdgeethActivity udgeeth = Robolectric.buildActivity(UdgeethActivity.class).setup().get();
        // Stop is already showing, so the session started without a tap.
        assertEquals("started without a tap", View.VISIBLE, udgeeth.findViewById(R.id.tv_stop).getVisibility());
        runUntil(() -> udgeeth.findViewById(R.id.tv_start).getVisibility() == View.VISIBLE, 10000);

        ArrayList<ActivityRecord> rows = db.getDetailsByType(10);
        assertEquals(1, rows.size());
        // Udgeeth's rows are stored under type 10; all three seconds are recorded.
        assertEquals("all three seconds count", 3, rows.get(0).getScore());
        assertEquals(BahyaPranayama.class.getName(),
                shadowOf(udgeeth).getNextStartedActivity().getComponent().getClassName());
        // The routine index moves on to the next exercise it opened.
        assertEquals(1, PrefsHelper.getIntPref("database_index", 0, app));
    }

    @Test
    public void ratioArrowsKeepOneFourTwoAndResetRestoresTheDefaults() {
        SheetaliActivity sheetali = Robolectric.buildActivity(SheetaliActivity.class).setup().get();
        View root = sheetali.getWindow().getDecorView();
        assertEquals(1, value(root, R.id.np_inhale));
        // Defaults 1:4:2, one round: 1 + 4 + 2 = 7 s.
        assertEquals("7", text(root, R.id.tv_timersec));

        root.findViewById(R.id.im_forward1).performClick();
        root.findViewById(R.id.im_forward1).performClick();
        // Each forward arrow adds 1 to inhale, and hold and exhale follow at 4x and 2x: 3, 12, 6.
        assertEquals(3, value(root, R.id.np_inhale));
        assertEquals(12, value(root, R.id.np_hold));
        assertEquals(6, value(root, R.id.np_exhale));
        // 3 + 12 + 6 = 21 s for one round.
        assertEquals("21", text(root, R.id.tv_timersec));
        // Arrow changes are saved to prefs at once, not only when a session starts.
        assertEquals(12, PrefsHelper.getIntPref("holdsheetali", 0, app));

        root.findViewById(R.id.im_back1).performClick();
        // The back arrow steps inhale down by one and derives the others again: 2, 8, 4.
        assertEquals(2, value(root, R.id.np_inhale));
        assertEquals(8, value(root, R.id.np_hold));

        // iv_help acts as reset here, restoring all four pickers and the total.
        root.findViewById(R.id.iv_help).performClick();
        assertEquals(1, value(root, R.id.np_inhale));
        assertEquals(4, value(root, R.id.np_hold));
        assertEquals(2, value(root, R.id.np_exhale));
        assertEquals(1, value(root, R.id.np_rounds));
        assertEquals("7", text(root, R.id.tv_timersec));
    }

    @Test
    public void pickedRoundsAreSavedAndRetimeTheSession() {
        Relax_Breath_Activit meditative = Robolectric.buildActivity(Relax_Breath_Activit.class).setup().get();
        NumberPicker rounds = meditative.findViewById(R.id.np_rounds);
        // One round of 4 + 7 + 8 = 19 s.
        assertEquals("one 4-7-8 round", "19", text(meditative.getWindow().getDecorView(), R.id.tv_timersec));

        rounds.setValue(4);
        shadowOf(rounds).getOnValueChangeListener().onValueChange(rounds, 1, 4);
        assertEquals(4, PrefsHelper.getIntPref("roundrelax", 0, app));
        assertEquals("1", text(meditative.getWindow().getDecorView(), R.id.tv_timermin));
        // Four rounds of 19 s = 76 s, shown as 1 min 16 s.
        assertEquals("16", text(meditative.getWindow().getDecorView(), R.id.tv_timersec));

        Relax_Breath_Activit again = Robolectric.buildActivity(Relax_Breath_Activit.class).setup().get();
        // A new instance reads the saved rounds, so the choice outlasts the screen.
        assertEquals(4, ((NumberPicker) again.findViewById(R.id.np_rounds)).getValue());
    }

    @Test
    public void udgeethKeepsItsDefaultsAgainstBhastrikaArrowsAndRemembersItsOwnBackArrow() {
        // This pref is set high before Udgeeth opens; the test checks that it does not change
        // Udgeeth's values.
        PrefsHelper.putIntPref("buttons", 2, app);
        UdgeethActivity udgeeth = Robolectric.buildActivity(UdgeethActivity.class).setup().get();
        View root = udgeeth.getWindow().getDecorView();
        assertEquals(4, value(root, R.id.np_inhale));
        assertEquals(12, value(root, R.id.np_exhale_o));
        assertEquals(4, value(root, R.id.np_exhale_m));
        // Udgeeth's own defaults: 4, 12, 4 and 6 rounds.
        assertEquals(6, value(root, R.id.np_rounds));

        // Udgeeth's back arrow steps inhale down to 3 and keeps a 1:3:1 ratio: 3, 9, 3.
        root.findViewById(R.id.im_back1).performClick();
        // A fresh instance is opened to show that the arrow's result was saved, not just shown on
        // screen.
        View reopened = Robolectric.buildActivity(UdgeethActivity.class).setup().get().getWindow().getDecorView();
        assertEquals(3, value(reopened, R.id.np_inhale));
        assertEquals(9, value(reopened, R.id.np_exhale_o));
        assertEquals(3, value(reopened, R.id.np_exhale_m));
    }

    @Test
    public void fabOpensTheBenefitsPageWhichShowsItsText() {
        SheetaliActivity sheetali = Robolectric.buildActivity(SheetaliActivity.class).setup().get();
        // The first fab only opens the menu; fab_2 is the Benefits entry.
        sheetali.findViewById(R.id.fab).performClick();
        sheetali.findViewById(R.id.fab_2).performClick();
        Intent opened = shadowOf(sheetali).getNextStartedActivity();
        assertEquals(BenefitSheetali_Activity.class.getName(), opened.getComponent().getClassName());

        BenefitSheetali_Activity page = Robolectric.buildActivity(BenefitSheetali_Activity.class, opened).setup().get();
        View root = page.getWindow().getDecorView();
        assertEquals("Benefits", text(root, R.id.tv_anulom));
        // indexOf works on the CharSequence, so styled text is searched without first converting
        // it to a String.
        assertTrue(TextUtils.indexOf(((TextView) root.findViewById(R.id.tv_web)).getText(), "About this exercise") >= 0);

        root.findViewById(R.id.im_backbutton).performClick();
        // Back starts the session screen explicitly as well as finishing the page.
        assertEquals(SheetaliActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
