/*
 * Builds the progress table for one challenge. The challenge id picks a row of CHAIN_TITLES, whose
 * five names replace the column headers. The same id goes to EDatabaseHelper.getAsanaPranayamas,
 * and CalendarAdapter draws the returned rows in the list. Window flags, keep-screen-on and the
 * back transition follow the pattern of the other screens, and onStart and onStop report to
 * SessionTracker.
 */
package com.valvolia;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

/**
 * Progress of a 21-day challenge: one row per practised day of the window "currentdate" to
 * "enddate", each of the five exercises of the chain green when done ("Yes"), red otherwise. The
 * challenge is the extra "challengeid" when a problem screen passes it, else the active one.
 */
public class CalendarReportActivity extends AppCompatActivity {

    // Column headers by challenge id: the chain's two asanas and three pranayamas, in the order
    // the day's row is written (asana1, asana2, pranayama1, pranayama2, pranayama3).
    static final int[][] CHAIN_TITLES = {
            {},
            {R.string.Sarvangasana, R.string.Halasana, R.string.AnulomVilom, R.string.Kapal, R.string.Ujjayi},
            {R.string.Paschimothanasana, R.string.Vipritkarani, R.string.Surya, R.string.Bhramari, R.string.Meditative},
            {R.string.Dhanurasana, R.string.Shishuasana, R.string.AnulomVilom, R.string.Kapal, R.string.Bhastrika},
            {R.string.Hastapadasana, R.string.Marjariasana, R.string.AnulomVilom, R.string.Bhramari, R.string.Bhastrika},
            {},
            {R.string.Sarvangasana, R.string.Setu, R.string.AnulomVilom, R.string.Kapal, R.string.Bhastrika},
            {R.string.Dhanurasana, R.string.Uttanasana, R.string.AnulomVilom, R.string.Bhastrika, R.string.Ujjayi},
            {R.string.Veer, R.string.Shishuasana, R.string.AnulomVilom, R.string.Udgeeth, R.string.Bahya}};

    /**
     * Parallel to each non-empty CHAIN_TITLES row: HEADER_IDS[i] is the header view that receives
     * CHAIN_TITLES[id][i], so both must keep five entries in the same order.
     */
    static final int[] HEADER_IDS = {R.id.tv_head_asana1, R.id.tv_head_asana2, R.id.tv_head_pranayama1,
            R.id.tv_head_pranayama2, R.id.tv_head_pranayama3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android rejects window features once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_calendar_report);
        Context context = this;
        // The keep-screen-on flag is added only when the setting is on, and the setting is read
        // once here.
        if (PrefsHelper.getBooleanPref("display", context)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ((TextView) findViewById(R.id.tv_progress_h)).setText(R.string.Progress);

        // An extra from a problem screen takes priority; without one, the stored challenge id is
        // used, and 0 when neither exists.
        int challengeId = getIntent().getIntExtra("challengeid", PrefsHelper.getIntPref("challengeid", 0, context));
        // Id 0 and ids past the end of the table skip the loop, and id 5 runs it zero times, so in
        // those cases the headers keep the layout's own texts.
        if (challengeId > 0 && challengeId < CHAIN_TITLES.length) {
            for (int i = 0; i < CHAIN_TITLES[challengeId].length; i++) {
                ((TextView) findViewById(HEADER_IDS[i])).setText(CHAIN_TITLES[challengeId][i]);
            }
        }
        // The helper reads the date window from the prefs when it is made.
        EDatabaseHelper database = new EDatabaseHelper(context);
        ListView listView = (ListView) findViewById(R.id.lv_calendar);
        // The query receives the id even when no headers were set, so a 0 or unknown id still
        // reaches the database helper.
        listView.setAdapter(new CalendarAdapter(context, R.layout.calendar_adapter_layout,
                database.getAsanaPranayamas(challengeId)));

        ((ImageView) findViewById(R.id.im_backbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish comes first and the transition override right after it, so the slide-out
        // animation applies to this close.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop, as the other screens here do.
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionTracker.activityStopped();
    }
}
