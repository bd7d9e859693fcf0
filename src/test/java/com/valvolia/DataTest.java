/*
 * Checks the data layer against real EDatabaseHelper and CuePlayer instances under Robolectric. It
 * covers session rows written with insertDetail and filtered by type, the description text each
 * type gets, the local date on progress and water rows, and which raw sound a new CuePlayer opens.
 * Preferences written within a test carry into every player built after them in that test.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;


import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The data layer: session history rows, the routine progress date rule, and the cue choice.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void sessionRowWrittenByInsertDetailIsReadBackByType() {
        // The second row has type 2, so a query for type 1 must return only the first row.
        EDatabaseHelper db = new EDatabaseHelper(ctx);
        db.insertDetail(5, 3, 7, 10, 1, 90, 90, "2024-01-02", "02-01-2024 10:00:00 AM", "null");
        db.insertDetail(4, 0, 0, 20, 2, 60, 60, "2024-01-02", "02-01-2024 11:00:00 AM", "null");

        ArrayList<ActivityRecord> rows = db.getDetailsByType(1);
        assertEquals(1, rows.size());
        ActivityRecord row = rows.get(0);
        // The first three arguments 5, 3 and 7 become " 5: 3: 7": each number gets a leading
        // space, and colons join them.
        assertEquals(" 5: 3: 7", row.getDescription());
        assertEquals("10", row.getImageUrl());
        assertEquals("2024-01-02", row.getHeader());
        assertEquals("02-01-2024 10:00:00 AM", row.getFooter());
        assertEquals(90, row.getScore());
    }

    @Test
    public void levelTextFollowsTheExerciseTypeUnlessGiven() {
        EDatabaseHelper db = new EDatabaseHelper(ctx);
        // Each row has the same numbers but a different type. Type 2 keeps only the first number,
        // type 3 the first and third, and type 11 all three. For type 6, a last argument other
        // than "null" comes back as the description unchanged.
        db.insertDetail(5, 3, 7, 10, 2, 30, 30, "2024-01-02", "a", "null");
        db.insertDetail(5, 3, 7, 10, 3, 30, 30, "2024-01-02", "a", "null");
        db.insertDetail(5, 3, 7, 10, 11, 30, 30, "2024-01-02", "b", "null");
        db.insertDetail(5, 3, 7, 10, 6, 30, 30, "2024-01-02", "c", "1:2:3");
        assertEquals(" 5", db.getDetailsByType(2).get(0).getDescription());
        assertEquals(" 5: 7", db.getDetailsByType(3).get(0).getDescription());
        assertEquals(" 5: 3: 7", db.getDetailsByType(11).get(0).getDescription());
        assertEquals("1:2:3", db.getDetailsByType(6).get(0).getDescription());
    }

    /**
     * Progress and water rows carry the local date, which the exercise screens (SessionManager.formatToday)
     * and the reports match; SQLite's CURRENT_DATE is the UTC date.
     */
    @Test
    public void progressRowsUseTheLocalDateThatTheWalkMatches() {
        // The zone is saved first so that the finally block can put it back for later tests in the
        // same JVM.
        TimeZone saved = TimeZone.getDefault();
        // Kiritimati is UTC+14 and Etc/GMT+12 is UTC-12. At 13:00 UTC the first gives 03:00 the
        // next day, and at 05:00 UTC the second gives 17:00 the previous day, so the local date
        // never matches SQLite's.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // A zone whose date differs from the UTC date right now.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour >= 12 ? "Pacific/Kiritimati" : "Etc/GMT+12"));
        try {
            EDatabaseHelper db = new EDatabaseHelper(ctx);
            SessionManager sm = new SessionManager(Robolectric.buildActivity(Activity.class).get());
            String local = sm.formatToday();
            Cursor c = db.getReadableDatabase().rawQuery("SELECT CURRENT_DATE", null);
            c.moveToFirst();
            // If the two dates matched, the lookups below would pass even if rows carried
            // CURRENT_DATE, so this check is what gives them meaning.
            assertNotEquals(local, c.getString(0));
            c.close();

            db.insertCustomProgress(101, "Index 0", "NO");
            // The row starts as NO and is updated to Yes with the local date, and
            // getCustomProgress finds it only under that date.
            db.updateCustomProgressStatus(101, "Yes", sm.describeIndex(), local);
            ArrayList<ActivityRecord> today = db.getCustomProgress(local, 101);
            assertEquals(1, today.size());
            assertEquals("Yes", today.get(0).getTag());

            // The water row is dated when it is inserted, so reading it back under the local date
            // shows which date was written.
            db.insertWaterIntake(250);
            assertEquals(250, db.getWaterIntake(local).get(0).getWeight(), 0);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void cuePlayerTakesToneOrVoiceFromTheSettings() {
        // Every media source gets a 100 ms duration and no preparation delay, so the shadow
        // players can open any raw resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        PrefsHelper.putStringPref("Sound_type", "Tone", ctx);
        // A new player follows each preference change, so every assertion checks what a player
        // reads when it is built. Tone plays the same change sound for inhale and exhale.
        CuePlayer tone = new CuePlayer(ctx);
        tone.playInhale();
        assertEquals(R.raw.change, shadowOf(tone.player).getSourceResId());
        tone.playExhale();
        assertEquals(R.raw.change, shadowOf(tone.player).getSourceResId());

        PrefsHelper.putStringPref("Sound_type", "Voice", ctx);
        CuePlayer voice = new CuePlayer(ctx);
        voice.playInhale();
        assertEquals(R.raw.inhale, shadowOf(voice.player).getSourceResId());
        voice.playHold();
        assertEquals(R.raw.hold, shadowOf(voice.player).getSourceResId());

        PrefsHelper.putIntPref("spinnerSelection", 1, ctx);
        CuePlayer hindi = new CuePlayer(ctx);
        hindi.playExhale();
        assertEquals(R.raw.exhale_hindi, shadowOf(hindi.player).getSourceResId());

        // The interval tone follows sound_tone, whatever the voice setting.
        PrefsHelper.putIntPref("sound_tone", 1, ctx);
        CuePlayer bell = new CuePlayer(ctx);
        bell.playToneCue();
        assertEquals(R.raw.bell_temple_6, shadowOf(bell.player).getSourceResId());
    }
}
