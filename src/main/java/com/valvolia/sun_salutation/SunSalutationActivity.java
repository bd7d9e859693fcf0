/*
 * Hosts the sun salutation screen: a full-screen view whose three tabs (steps, benefits,
 * precautions) are kept in step with a swipeable pager. onCreate reads saved preferences for
 * screen wake, language and custom-notification state, applies the chosen locale, then wires the
 * tabs, pager and buttons. When the stored notification state is 2, a floating button opens a
 * dialog that records a habit answer and advances the session. onStart and onStop report
 * visibility to Google Analytics and to SessionTracker.
 */
package com.valvolia.sun_salutation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valvolia.R;
import com.valvolia.SessionManager;
import com.valvolia.SessionTracker;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

public class SunSalutationActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    ImageView backButton;
    TextView titleText;
    Context context;
    Boolean keepScreenOn;
    /**
     * Only premiumUser is explicitly set to 0; languageIndex and customNotiState start at the int
     * default of 0, and each field's current value is handed to the preference reads along with
     * its key.
     */
    int languageIndex, customNotiState, premiumUser = 0;
    Locale locale;
    FloatingActionButton alarmFab;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flag come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sun_salutation);

        // GA
        analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        // Analytics hits are queued locally and sent in batches every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // declarations
        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        titleText = (TextView) findViewById(R.id.tv_sun);
        tabLayout = (TabLayout) findViewById(R.id.tab_sun);
        viewPager = (ViewPager) findViewById(R.id.pager_sun);
        alarmFab = findViewById(R.id.fab);
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, context);
        customNotiState = PrefsHelper.getIntPref("custom_noti_arrive", customNotiState, context);
        SessionManager mSessionManager = new SessionManager(context);

        // Check state of screen sleep
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // get selected language
        applyLocale();
        // The button's visibility is changed only for state 2; for any other value it keeps
        // whatever the layout gives it.
        if(customNotiState == 2 ){
                alarmFab.setVisibility(View.VISIBLE);
            }


        // Set tablayout
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
        tabLayout.setTabGravity(com.google.android.material.tabs.TabLayout.GRAVITY_FILL);
        viewPager.setCurrentItem(1, true);
        // The adapter gets the tab count (three here), so the pager has one page per tab.
        final SunPagerAdapter adapter = new SunPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The pager listener and the tab listener together keep both in sync: swiping selects the
        // matching tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called after finish so the closing slide animation replaces the default one;
                // onBackPressed uses the same pair.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
        alarmFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is checked again on click, so the dialog opens only while the
                // remembered state is still 2.
                if(customNotiState == 2 ){
                    showHabitDialog();
                    Log.e("Dialog","Second");
                }
            }
        });

    }


    /**
     * Maps the saved language index to a language tag, makes it the process default, and pushes it
     * into the base context's resources so strings loaded afterwards use it.
     */
    public void applyLocale() {


        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);

        // Indexes 1 to 8 pick a language; 0 or any other value falls back to "en". For example,
        // index 3 gives "fr".
        String langvarient = languageIndex == 1? "hi" :
                languageIndex == 2 ? "ru" :
                        languageIndex == 3 ? "fr" :
                                languageIndex == 4 ? "de" :
                                        languageIndex == 5 ? "es" :
                                                languageIndex == 6 ? "it" :
                                                        languageIndex == 7 ? "pt" :
                                                                languageIndex == 8 ? "en-rGB" :
                                                                        "en";


        // Converts the resource-qualifier form to a BCP 47 tag: "en-rGB" becomes "en-GB", while
        // plain tags such as "en" pass through unchanged.
        locale = Locale.forLanguageTag(langvarient.replace("-r", "-"));

        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;

        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Reloads the title string so it shows in the new locale.
        updateTitle();

    }
    /**
     * Asks whether the task was done. "Yes" stores a "Yes" progress entry for the habit id saved
     * under "habit_id_alarm", dated by the session manager, and then starts the next session; "No"
     * only starts the next session.
     */
    public void showHabitDialog(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SunSalutationActivity.this, R.style.MyDialogTheme)
                .setTitle(R.string.Task)
                .setMessage(R.string.sun_task)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        EDatabaseHelper db = new EDatabaseHelper(context);
                        SessionManager mSessionManager = new SessionManager(context);
                        // Falls back to id 0 when no habit id has been saved.
                        int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                        db.updateCustomProgressStatus(habitId, "Yes", mSessionManager.describeIndex(), mSessionManager.formatToday());
                        mSessionManager.startNextSession();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        new SessionManager(context).startNextSession();
                        dialog.dismiss();
                    }
                });
        builder.show();

    }
    public void updateTitle() {
        titleText.setText(R.string.Sun_salutation);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tabLayout) {
        // Moves the pager to the tapped tab's position; reselect and unselect need no action.
        viewPager.setCurrentItem(tabLayout.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tabLayout) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabLayout) {

    }

    /**
     * Static, so every instance of this activity shares them, and each onCreate replaces them with
     * a fresh instance and tracker.
     */
    public static com.google.android.gms.analytics.GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop so analytics and SessionTracker both see exactly when this screen
        // becomes visible and hidden.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }

}
