/*
 * Reads the stored problemtype, looks up its pose ids in PROBLEM_POSES, wraps each id in an
 * ActivityRecord and lists them with NewYogasanaListActivityAdapter. A tap reads the id back from
 * the row and uses it to index POSE_SCREENS, which picks the screen to start. The two tables must
 * stay in step: every id in PROBLEM_POSES must name a non-null entry of POSE_SCREENS, or a tap
 * fails. The screen also applies the keep-screen-on preference and counts itself in
 * SessionTracker.
 */
package com.valvolia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;
import com.valvolia.uttanasana.Uttanasana_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;

import java.util.ArrayList;

/**
 * The yogasanas of the open health problem ("problemtype"), the asana counterpart of
 * Category_Activity: the two poses of the problem's 21-day chain, each opening its pose screen.
 * Rows use the pose ids and row layout of NewYogasanaListActivity. Back returns to the problem.
 */
public class Yogasana_List extends AppCompatActivity {

    // Pose screens by the pose id of NewYogasanaListActivity (1 Sarvangasana ... 11 Virabhadrasana).
    static final Class<?>[] POSE_SCREENS = {null, Sarvangasana_activity.class, Halasana_activity.class,
            VipritkaraniActivity.class, PaschimothanasanaActivity.class, DhanurasanaActivity.class,
            Balasana_Activity.class, HastapadasanaActivity.class, MarjariasanaActivity.class,
            Uttanasana_Activity.class, Activity_SetuBandhasana.class, Virabhadrasana_Activity.class};

    // Pose ids by problemtype: 1 thyroid, 2 insomnia, 3 diabetes, 4 migraine, 5 water (none),
    // 6 weight loss, 7 asthma, 8 joint pain.
    static final int[][] PROBLEM_POSES = {{}, {1, 2}, {4, 3}, {5, 6}, {7, 8}, {}, {1, 10}, {5, 9}, {11, 6}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yogasana_list);
        final Context context = this;
        // The keep-screen-on preference is read once at creation and not re-read while the screen
        // stays open.
        if (PrefsHelper.getBooleanPref("display", context)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ((TextView) findViewById(R.id.tv_yogasana_h)).setText(R.string.Yogasana);

        // This is 0 when no problem has been chosen, which leaves the list empty.
        int problemType = PrefsHelper.getIntPref("problemtype", 0, context);
        ArrayList<ActivityRecord> poses = new ArrayList<>();
        // Index 0 and values past the table give an empty list, and 5 is in range but maps to no
        // poses. For example, problemtype 3 yields records for poses 5 and 6.
        if (problemType > 0 && problemType < PROBLEM_POSES.length) {
            for (int pose : PROBLEM_POSES[problemType]) {
                poses.add(new ActivityRecord(pose));
            }
        }
        ListView listView = (ListView) findViewById(R.id.listview_yogasana);
        listView.setAdapter(new NewYogasanaListActivityAdapter(context,
                R.layout.activity_new_yogasana_list_activity_adapter, poses));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This relies on getType returning the id the record was built with; a row built
                // from 10 opens Activity_SetuBandhasana through POSE_SCREENS[10].
                int pose = ((ActivityRecord) parent.getItemAtPosition(position)).getType();
                startActivity(new Intent(context, POSE_SCREENS[pose]));
                // The screen slides forward here, and onBackPressed uses the mirrored pair.
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        ((ImageView) findViewById(R.id.im_backbt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Like every screen, this one counts its start and stop, so SessionTracker knows whether
        // any screen is visible.
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionTracker.activityStopped();
    }
}
