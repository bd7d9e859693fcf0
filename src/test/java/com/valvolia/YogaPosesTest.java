/*
 * Drives the pose screens under Robolectric and checks them through what they show and store: the
 * resource ids their ImageViews were built from, the text of the pager pages, preference values
 * read back through PrefsHelper, rows in the EDatabaseHelper database and the intents the screens
 * start. Time runs only when a test calls advance, which moves the paused main looper's clock and
 * runs the frame timers that fall due; idle runs only work that is already due. Each test first
 * writes the preference keys and database rows that put a screen into challenge or routine mode,
 * then opens the screen with open, so the screen reads them during setup. answerTask taps the task
 * button, answers its dialog and returns the one intent that answer started, which a test can pass
 * to the next screen to follow a chain.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.chakrasana.Chakrasana_Activity;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;
import com.valvolia.shavasana.ShavasanaActivity;
import com.valvolia.sun_salutation.SunSalutationActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.uttanasana.Uttanasana_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fourteen pose screens (tabs, step frames with cues, play/pause, mute, seconds per step) and
 * their part in the health problems' challenges and in own routines.
 */
@RunWith(RobolectricTestRunner.class)
public class YogaPosesTest {

    /**
     * This application context is used both to write the preferences a screen reads at setup and
     * to resolve expected strings. Robolectric builds a fresh application for each test, so
     * preferences and the database start empty.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void tabsAndPagerStayInStepAndShowBenefitsAndPrecautionsOnEveryPose() {
        // Each row gives the pose screen, then the string ids that its second and third tab pages
        // must show.
        Object[][] poses = {
                {Balasana_Activity.class, R.string.Balasana_benefits, R.string.Balasana_precautions},
                {Chakrasana_Activity.class, R.string.Chakrasana_benefits, R.string.Chakrasana_precautions},
                {DhanurasanaActivity.class, R.string.Dhanurasana_benefits, R.string.Dhanurasana_precautions},
                {Halasana_activity.class, R.string.Halasana_benefits, R.string.Halasana_precautions},
                {HastapadasanaActivity.class, R.string.Hastapadasana_benefits, R.string.Hastapadasana_precautions},
                {MarjariasanaActivity.class, R.string.Marjariasana_benefits, R.string.Marjariasana_precautions},
                {PaschimothanasanaActivity.class, R.string.Paschimothanasana_benefits, R.string.Paschimothanasana_precautions},
                {Sarvangasana_activity.class, R.string.Sarvangasana_benefits, R.string.Sarvangasana_precautions},
                {Activity_SetuBandhasana.class, R.string.Setu_benefits, R.string.Setu_precautions},
                {ShavasanaActivity.class, R.string.Shavasana_benefits, R.string.Shavasana_precautions},
                {SunSalutationActivity.class, R.string.Sun_benefits, R.string.Sun_precautions},
                {Uttanasana_Activity.class, R.string.Uttanasana_benefits, R.string.Uttanasana_precautions},
                {VipritkaraniActivity.class, R.string.Vipritkarani_benefits, R.string.Vipritkarani_precautions},
                {Virabhadrasana_Activity.class, R.string.Virabhadrasana_benefits, R.string.Virabhadrasana_precautions},
        };
        for (Object[] pose : poses) {
            // A fresh Intent is used, so nothing from an earlier screen's intent reaches this one.
            Activity screen = open((Class<? extends Activity>) pose[0], new Intent());
            View root = screen.getWindow().getDecorView();
            TabLayout tabs = find(root, TabLayout.class);
            ViewPager pager = find(root, ViewPager.class);
            String name = screen.getClass().getSimpleName();
            // The screen must have three tabs, and tab 1 must carry the Benefits title. Pages 1
            // and 2 hold the benefits and precautions text; page 0 is not checked here.
            assertEquals(name, 3, tabs.getTabCount());
            assertEquals(name, ctx.getString(R.string.Benefits), tabs.getTabAt(1).getText().toString());

            // The link between tabs and pager is checked in both directions: selecting a tab must
            // move the pager, and moving the pager must change the tab selection. An idle follows
            // each change so the page fragment exists before its text is read.
            tabs.getTabAt(1).select();
            idle();
            assertEquals(name, 1, pager.getCurrentItem());
            assertEquals(name, ctx.getString((Integer) pose[1]), pageText(pager, 1));

            pager.setCurrentItem(2);
            idle();
            assertEquals(name, 2, tabs.getSelectedTabPosition());
            assertEquals(name, ctx.getString((Integer) pose[2]), pageText(pager, 2));
        }
    }

    @Test
    public void stepFramesLoopOnTheClockWithACuePerFrame() {
        // Cues are unmuted on purpose, because an absent mute key reads as muted and would leave
        // cues empty. The listener is set before the screen opens, so players created during setup
        // are captured too.
        PrefsHelper.putBooleanPref(PrefsHelper.muteKey, false, ctx);
        List<ShadowMediaPlayer> cues = recordCues();
        Activity screen = open(DhanurasanaActivity.class, new Intent());
        ImageView frame = screen.findViewById(R.id.iv_video_dhanu);
        assertEquals(R.drawable.dhanu_video_1, shown(frame));
        // When the screen opens, the first frame is shown and no cue has played; cues begin with
        // the first step change.
        assertTrue(cues.isEmpty());

        int[] frames = {R.drawable.dhanu_video_2, R.drawable.dhanu_video_3, R.drawable.dhanu_video_4};
        int[] sounds = {R.raw.inhale, R.raw.exhale_normal, R.raw.hold};
        // At the default pace of one step per second, frame 2 appears with inhale at 1000 ms,
        // frame 3 with exhale_normal at 2000 ms and frame 4 with hold at 3000 ms. Each change
        // creates exactly one new player.
        for (int i = 0; i < frames.length; i++) {
            advance(1000);
            assertEquals(frames[i], shown(frame));
            assertEquals(i + 1, cues.size());
            assertEquals(sounds[i], cues.get(i).getSourceResId());
        }
        // At 4000 ms the loop wraps back to frame 1. The cue count stays at 3, so the wrap itself
        // plays no cue.
        advance(1000);
        assertEquals(R.drawable.dhanu_video_1, shown(frame));
        assertEquals(3, cues.size());
    }

    @Test
    public void playPauseStopsAndResumesTheFrames() {
        Activity screen = open(Balasana_Activity.class, new Intent());
        ImageView frame = screen.findViewById(R.id.iv_video_bala);
        ImageView playPause = screen.findViewById(R.id.iv_play_pause);
        assertEquals(R.drawable.bala_video_1, shown(frame));

        // The first tap pauses: the button switches to start_icon and five seconds pass with frame
        // 1 still shown, so the frame timer is stopped and not merely hidden.
        playPause.performClick();
        assertEquals(R.drawable.start_icon, shown(playPause));
        advance(5000);
        assertEquals(R.drawable.bala_video_1, shown(frame));

        // The second tap shows pause_icon and steps to frame 2 at once, without waiting a second;
        // the timer then resumes at its one-second pace, so frame 3 appears after 1000 ms.
        playPause.performClick();
        assertEquals(R.drawable.pause_icon, shown(playPause));
        assertEquals(R.drawable.bala_video_2, shown(frame));
        advance(1000);
        assertEquals(R.drawable.bala_video_3, shown(frame));
    }

    @Test
    public void framesGoOnOnceALeftScreenIsBackInFront() {
        ActivityController<Balasana_Activity> controller = Robolectric.buildActivity(Balasana_Activity.class).setup();
        ImageView frame = controller.get().findViewById(R.id.iv_video_bala);
        // Pausing and stopping the screen must freeze the frames, so frame 1 is still shown 3000
        // ms later.
        controller.pause().stop();
        advance(3000);
        assertEquals(R.drawable.bala_video_1, shown(frame));

        // When the screen comes back, it steps to frame 2 at once, as a resumed play/pause does,
        // and then continues at the one-second pace.
        controller.restart().start().resume();
        assertEquals(R.drawable.bala_video_2, shown(frame));
        advance(1000);
        assertEquals(R.drawable.bala_video_3, shown(frame));
    }

    @Test
    public void muteToggleIsKeptInPrefsAndSilencesTheCues() {
        List<ShadowMediaPlayer> cues = recordCues();
        Activity screen = open(Chakrasana_Activity.class, new Intent());
        ImageView volume = screen.findViewById(R.id.iv_volume);
        // An absent key reads as muted.
        assertEquals(R.drawable.mute_vol_ic, shown(volume));
        advance(1000);
        assertTrue(cues.isEmpty());

        // One tap unmutes: false is written under muteKey, the icon becomes volumeup, and the next
        // step change plays exactly one cue, which for Chakrasana's first step is hold.
        volume.performClick();
        assertEquals(false, PrefsHelper.getBooleanPref(PrefsHelper.muteKey, ctx));
        assertEquals(R.drawable.volumeup, shown(volume));
        advance(1000);
        assertEquals(1, cues.size());
        assertEquals(R.raw.hold, cues.get(0).getSourceResId());

        // Another pose screen reads the same preference at setup, so the mute state is shared
        // across all the poses.
        Activity other = open(Uttanasana_Activity.class, new Intent());
        assertEquals(R.drawable.volumeup, shown((ImageView) other.findViewById(R.id.iv_volume)));
    }

    @Test
    public void secondsPerStepPickerIsSavedAndSetsTheFramePace() {
        Activity screen = open(HastapadasanaActivity.class, new Intent());
        ImageView frame = screen.findViewById(R.id.iv_video_hast);
        TextView time = screen.findViewById(R.id.tv_time);
        // Tapping the time label opens the seconds-per-step dialog. Its NumberPicker is the first
        // one found in the dialog's view tree, and the positive button applies the value.
        time.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(3);
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // The value is saved under stepsDiffKey (read here with default 1) and shown in the label
        // as the steps_diff string followed by the number.
        assertEquals(3, PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, 1, ctx));
        assertEquals(ctx.getString(R.string.steps_diff) + " 3", time.getText().toString());
        advance(1000); // the frame already queued keeps the old pace
        assertEquals(R.drawable.hast_video_2, shown(frame));
        // The next timer is queued at the new three-second pace from the change at 1000 ms, so
        // frame 2 still shows at 3000 ms and frame 3 appears at 4000 ms.
        advance(2000);
        assertEquals(R.drawable.hast_video_2, shown(frame));
        advance(1000);
        assertEquals(R.drawable.hast_video_3, shown(frame));

        // A different pose shows the saved pace in its label from setup onward.
        Activity other = open(Virabhadrasana_Activity.class, new Intent());
        assertEquals(ctx.getString(R.string.steps_diff) + " 3",
                ((TextView) other.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void challengeTaskSavesTheKeyAndOpensTheNextScreenOfTheChain() {
        // Challenge 3 (diabetes): Dhanurasana -> Balasana -> Anulom.
        PrefsHelper.putIntPref("fabbt", 2, ctx);
        // Setting fabbt to 2 gives the challenge mode the task button needs, and challengeid
        // chooses which chain the answers follow.
        PrefsHelper.putIntPref("challengeid", 3, ctx);
        Activity first = open(DhanurasanaActivity.class, new Intent());
        // Answering Yes on Dhanurasana stores Yes under the pose's own key and starts Balasana.
        Intent next = answerTask(first, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Yes", PrefsHelper.getStringPref("Dhanurasana", ctx));
        assertEquals(Balasana_Activity.class.getName(), next.getComponent().getClassName());

        // inten is reset before the second screen opens; after its Yes answer the test expects
        // inten to be 2.
        PrefsHelper.putIntPref("inten", 0, ctx);
        // The second screen is opened with the intent the first answer started, the way Android
        // would deliver it.
        Activity second = open(Balasana_Activity.class, next);
        next = answerTask(second, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Yes", PrefsHelper.getStringPref("Balasana", ctx));
        assertEquals(2, PrefsHelper.getIntPref("inten", 0, ctx));
        assertEquals(Anulom_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstPoseOfChallenge8BackfillsSkippedDaysThenGoesToBalasana() {
        PrefsHelper.putIntPref("fabbt", 2, ctx);
        PrefsHelper.putIntPref("challengeid", 8, ctx);
        // Challenge 8 begins on Virabhadrasana. With day 4 and tempday 1, days 2 and 3 were
        // skipped, so opening the first pose must insert one row for each, dated one and two days
        // after str_date. It must then set tempday to day (4) and problemtype to 8.
        PrefsHelper.putIntPref("day", 4, ctx);
        PrefsHelper.putIntPref("tempday", 1, ctx);
        PrefsHelper.putStringPref("str_date", "2024-03-01", ctx);
        Activity screen = open(Virabhadrasana_Activity.class, new Intent());

        assertEquals("2024-03-02,2024-03-03", backfilledDates(8));
        assertEquals(4, PrefsHelper.getIntPref("tempday", 0, ctx));
        assertEquals(8, PrefsHelper.getIntPref("problemtype", 0, ctx));

        // Answering No stores No under the pose key but still moves the chain on to Balasana.
        Intent next = answerTask(screen, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("No", PrefsHelper.getStringPref("Virabhadrasana", ctx));
        assertEquals(Balasana_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void routineYesMarksProgressAndSessionManagerOpensTheNextExercise() {
        // Habit 5's routine lists Balasana and then Marjariasana, and has an unmarked progress
        // row, Index 0. custom_noti_arrive 2, habit_id_alarm and database_index 0 make Balasana
        // the routine's first exercise.
        int habit = 5;
        EDatabaseHelper db = new EDatabaseHelper(ctx);
        db.insertAsana("Balasana", habit);
        db.insertAsana("Marjariasana", habit);
        db.insertCustomProgress(habit, "Index 0", "No");
        PrefsHelper.putIntPref("custom_noti_arrive", 2, ctx);
        PrefsHelper.putIntPref("habit_id_alarm", habit, ctx);
        PrefsHelper.putIntPref("database_index", 0, ctx);

        Activity screen = open(Balasana_Activity.class, new Intent());
        // Answering Yes must mark the habit's progress row for today as Yes, open the exercise at
        // index 1 and advance database_index to 1.
        Intent next = answerTask(screen, DialogInterface.BUTTON_POSITIVE);

        ArrayList<ActivityRecord> progress = db.getCustomProgress(today(), habit);
        assertEquals("Yes", progress.get(0).getTag());
        assertEquals(MarjariasanaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, PrefsHelper.getIntPref("database_index", 0, ctx));
    }

    // ---- rules and branches ----

    @Test
    public void eachChainSavesThePoseKeyExactlyAsLaterScreensReadIt() {
        // The keys are spelt exactly as the screens write them, including lower case for
        // hasthpadasana and marjariasana and the short Setu, because the test compares the exact
        // spelling and case.
        Object[][] chains = {
                // challenge, first pose, its key, second pose, its key, where the chain goes on
                {2, PaschimothanasanaActivity.class, "Paschimothanasana", VipritkaraniActivity.class, "Vipritkarani", SuryaBhedna_Activity.class},
                {4, HastapadasanaActivity.class, "hasthpadasana", MarjariasanaActivity.class, "marjariasana", Anulom_Activity.class},
                {6, Sarvangasana_activity.class, "Sarvangasana", Activity_SetuBandhasana.class, "Setu", Anulom_Activity.class},
                {7, DhanurasanaActivity.class, "Dhanurasana", Uttanasana_Activity.class, "Uttanasana", Anulom_Activity.class},
        };
        // Preferences persist between rows within this test, so each row rewrites fabbt and
        // challengeid before it opens the first pose. Yes is checked on the first pose and No on
        // the second, and the No answer must still start the chain's next screen.
        for (Object[] chain : chains) {
            PrefsHelper.putIntPref("fabbt", 2, ctx);
            PrefsHelper.putIntPref("challengeid", (Integer) chain[0], ctx);
            Intent next = answerTask(open((Class<? extends Activity>) chain[1], new Intent()), DialogInterface.BUTTON_POSITIVE);
            assertEquals("Yes", PrefsHelper.getStringPref((String) chain[2], ctx));
            assertEquals(((Class<?>) chain[3]).getName(), next.getComponent().getClassName());

            next = answerTask(open((Class<? extends Activity>) chain[3], next), DialogInterface.BUTTON_NEGATIVE);
            assertEquals("No", PrefsHelper.getStringPref((String) chain[4], ctx));
            assertEquals(((Class<?>) chain[5]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void taskButtonShowsOnlyInChallengeModeForTheChallengesOfThePose() {
        // challengeid alone does not show the button; without fabbt 2 the task button stays GONE.
        PrefsHelper.putIntPref("challengeid", 4, ctx);
        assertEquals(View.GONE, open(MarjariasanaActivity.class, new Intent()).findViewById(R.id.fab).getVisibility());

        PrefsHelper.putIntPref("fabbt", 2, ctx);
        // With fabbt 2, Marjariasana belongs to challenge 4's chain and shows the button, while
        // Uttanasana does not belong to it and hides the button.
        assertEquals(View.VISIBLE, open(MarjariasanaActivity.class, new Intent()).findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, open(Uttanasana_Activity.class, new Intent()).findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void routineAnswerWinsOverChallengeAndNoLeavesProgressUnmarked() {
        // Uttanasana is in challenge 7 (next Anulom) and in habit 6's routine (next Setu); with
        // both modes set up, the routine decides where the chain goes.
        int habit = 6;
        EDatabaseHelper db = new EDatabaseHelper(ctx);
        db.insertAsana("Uttanasana", habit);
        db.insertAsana("Setu", habit);
        db.insertCustomProgress(habit, "Index 0", "No");
        PrefsHelper.putIntPref("fabbt", 2, ctx);
        PrefsHelper.putIntPref("challengeid", 7, ctx);
        PrefsHelper.putIntPref("custom_noti_arrive", 2, ctx);
        PrefsHelper.putIntPref("habit_id_alarm", habit, ctx);

        Intent next = answerTask(open(Uttanasana_Activity.class, new Intent()), DialogInterface.BUTTON_NEGATIVE);

        // Answering No leaves today's progress row at No, and the test expects "0" under the pose
        // key rather than the challenge's "No".
        assertEquals("No", db.getCustomProgress(today(), habit).get(0).getTag());
        assertEquals("0", PrefsHelper.getStringPref("Uttanasana", ctx));
        assertEquals(Activity_SetuBandhasana.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyTheFirstPoseBackfillsAndOnlyForAGapOfTwoDaysOrMore() {
        PrefsHelper.putIntPref("fabbt", 2, ctx);
        PrefsHelper.putIntPref("challengeid", 8, ctx);
        PrefsHelper.putStringPref("str_date", "2024-03-01", ctx);
        PrefsHelper.putIntPref("day", 5, ctx);
        PrefsHelper.putIntPref("tempday", 1, ctx);
        // Balasana is second in challenge 8, so it neither inserts rows nor sets problemtype, even
        // though day 5 against tempday 1 is a four-day gap.
        open(Balasana_Activity.class, new Intent());
        assertEquals("", backfilledDates(8));
        assertEquals(0, PrefsHelper.getIntPref("problemtype", 0, ctx));

        // On the first pose, day 2 against tempday 1 leaves no skipped day in between, so nothing
        // is inserted and tempday stays at 1.
        PrefsHelper.putIntPref("day", 2, ctx);
        open(Virabhadrasana_Activity.class, new Intent());
        assertEquals("", backfilledDates(8));
        assertEquals(1, PrefsHelper.getIntPref("tempday", 0, ctx));
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Writes the component into the given intent, changing the caller's object and replacing
        // any component named by an earlier screen's intent.
        intent.setClassName(RuntimeEnvironment.getApplication(), screen.getName());
        // setup() drives create, start, resume and visible. The idle that follows runs the
        // main-looper tasks already due, but none of the delayed frame steps.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Taps the task button, answers the dialog and returns the screen the answer started.
     */
    private static Intent answerTask(Activity screen, int button) {
        // The button must be visible, which in these tests means either challenge mode or routine
        // mode has been set up.
        View fab = screen.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drop anything started while the screen was set up
        }
        fab.performClick();
        // The dialog that the button opened is the latest one. The chosen button is clicked and
        // the looper idled, so the startActivity of the answer handler is recorded.
        click((AlertDialog) ShadowDialog.getLatestDialog(), button);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Exactly one screen must have been started by the answer, so the second read has to find
        // the queue empty.
        assertNotNull(next);
        assertNull(shadowOf(screen).getNextStartedActivity());
        return next;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs whatever the button's handler posted to the main looper before the test goes on.
        idle();
    }

    private static List<ShadowMediaPlayer> recordCues() {
        List<ShadowMediaPlayer> cues = new ArrayList<>();
        // Gives every data source a default MediaInfo so the shadow players accept any cue file.
        // Each MediaPlayer's shadow is recorded as it is created, so cues.get(i) is the i-th
        // player the app made after this call.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> cues.add(shadow));
        return cues;
    }

    private String backfilledDates(int challenge) {
        StringBuilder dates = new StringBuilder();
        SQLiteDatabase db = new EDatabaseHelper(ctx).getReadableDatabase();
        // ORDER BY 1 sorts on the first selected column, the timestamp, so the dates come out in
        // order. Every row for the challenge type must have No in asana1 and pranayama3, and if
        // there are no rows the result is an empty string.
        Cursor cursor = db.rawQuery(
                "SELECT timestamp_asana_pranayama, asana1, pranayama3 FROM asana_pranayama WHERE type = ? ORDER BY 1",
                new String[]{String.valueOf(challenge)});
        while (cursor.moveToNext()) {
            assertEquals("No", cursor.getString(1));
            assertEquals("No", cursor.getString(2));
            dates.append(dates.length() > 0 ? "," : "").append(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return dates.toString();
    }

    private static String pageText(ViewPager pager, int position) {
        // instantiateItem gives the fragment for that position. Its view must already exist, which
        // the idle after each page change makes sure of.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return ((TextView) page.getView().findViewById(R.id.tv_pose_text)).getText().toString();
    }

    private static int shown(ImageView view) {
        // Returns the resource id the shown drawable was created from, so frames and icon swaps
        // can both be compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String today() {
        // Uses the same yyyy-MM-dd form as the stored dates, taken from the real clock, which
        // advance does not move.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long millis) {
        // Moves the paused main looper's clock forward by millis and runs each delayed task as its
        // time comes; this is what makes the frame timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first in pre-order, so the first view of the type in child order is
        // returned, or null if there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
