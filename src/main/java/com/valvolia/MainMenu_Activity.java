/*
 * Entry screen with four tappable menu blocks. Each tap starts one list screen with a slide-in
 * transition; the pranayama and yogasana taps first reset two shared preferences that those lists
 * and the exercise screens read. Texts and keep-screen-on are refreshed in onResume rather than
 * onCreate, so changes made elsewhere show when the user returns.
 */
package com.valvolia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

/**
 * The launcher. It opens the four top-level lists, and every list's back path returns here. The
 * manifest declares it singleTask, so coming back here clears the screens above it, and back from
 * here leaves the app.
 */
public class MainMenu_Activity extends AppCompatActivity {
    /**
     * Set once in onCreate from the layout; the click listeners and updateTexts rely on them being
     * non-null.
     */
    LinearLayout pranayamaLayout, yogasanaLayout, habitsLayout, scheduleLayout;
    TextView menuTitle, pranayamaText, yogasanaText, habitsText, scheduleText,
            pranayamaSub, yogasanaSub, habitsSub, scheduleSub;
    Context context;
    Boolean display;
    int spinnerSelection;
    Locale locale;
    /**
     * Static and separate from InfoPageActivity's fields of the same names; each onCreate here
     * replaces them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_menu);
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // The listeners below capture this context to start activities and write preferences.
        context = this;

        menuTitle = (TextView) findViewById(R.id.tv_menu_h);
        pranayamaLayout = (LinearLayout) findViewById(R.id.ll_menu_pranayama);
        yogasanaLayout = (LinearLayout) findViewById(R.id.ll_menu_yogasana);
        habitsLayout = (LinearLayout) findViewById(R.id.ll_menu_habits);
        scheduleLayout = (LinearLayout) findViewById(R.id.ll_menu_schedule);
        pranayamaText = (TextView) findViewById(R.id.tv_menu_pranayama_h);
        yogasanaText = (TextView) findViewById(R.id.tv_menu_yogasana_h);
        habitsText = (TextView) findViewById(R.id.tv_menu_habits_h);
        scheduleText = (TextView) findViewById(R.id.tv_menu_schedule_h);
        pranayamaSub = (TextView) findViewById(R.id.tv_menu_pranayama_sub);
        yogasanaSub = (TextView) findViewById(R.id.tv_menu_yogasana_sub);
        habitsSub = (TextView) findViewById(R.id.tv_menu_habits_sub);
        scheduleSub = (TextView) findViewById(R.id.tv_menu_schedule_sub);

        // Keep-screen-on and the language are applied in onResume, which follows every onCreate.

        // The plain lists are not part of a problem's plan: "problemtype" 0 shows every item, and
        // "inten" 1 sends the exercise screens' back to the pranayama list.
        pranayamaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preferences are written before startActivity, so the new list reads the
                // values set by this tap and not ones left by a problem plan.
                PrefsHelper.putIntPref("problemtype", 0, context);
                PrefsHelper.putIntPref("inten", 1, context);
                startActivity(new Intent(context, NewCategoryActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        yogasanaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putIntPref("problemtype", 0, context);
                PrefsHelper.putIntPref("inten", 1, context);
                startActivity(new Intent(context, NewYogasanaListActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // The problem list and the routines set "problemtype" and "inten" themselves.
        habitsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No preferences are written here; the target screens set their own.
                startActivity(new Intent(context, ProblemsActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        scheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Schedule_List_Activity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    /**
     * Follows the same steps as InfoPageActivity.applyLanguage. The saved index becomes a Locale,
     * which becomes the default and the base context's configuration, and then all nine texts are
     * reset.
     */
    public void applyLanguage() {
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", 0, context);
        locale = SettingActivity.localeFor(spinnerSelection);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTexts();
    }

    /**
     * Every text is set from its resource id each time, so after a language switch no view keeps
     * the old wording.
     */
    public void updateTexts() {
        menuTitle.setText(R.string.app_name);
        pranayamaText.setText(R.string.Pranayama);
        yogasanaText.setText(R.string.Yogasana);
        habitsText.setText(R.string.Habbits);
        scheduleText.setText(R.string.Schedule);
        pranayamaSub.setText(R.string.Menu_pranayama_sub);
        yogasanaSub.setText(R.string.Menu_yogasana_sub);
        habitsSub.setText(R.string.Menu_habits_sub);
        scheduleSub.setText(R.string.Menu_schedule_sub);
    }

    /**
     * Nothing sits below the launcher: back closes the app's screens.
     */
    @Override
    public void onBackPressed() {
        // Uses finishAffinity rather than finish, so any of the app's screens still in the task
        // close along with this one.
        finishAffinity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each return, so a language or keep-screen-on change made in the settings
        // shows here.
        display = PrefsHelper.getBooleanPref("display", context);
        // The flag must also be cleared, because a setting turned off while away would otherwise
        // leave the screen awake.
        if (display) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Runs after the views were found in onCreate, which always precedes the first onResume.
        applyLanguage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen to analytics for its visible period; onStop sends the matching stop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // SessionTracker gets one start per onStart and one stop per onStop, matching the other
        // screens.
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }
}
