/*
 * Hosts a three-tab screen (Steps, Benefits, Precautions) in a ViewPager filled by
 * ShavasanaPagerAdapter, with listeners keeping the tab strip and the pager in step in both
 * directions. onCreate sets up a fullscreen window and an analytics tracker. It then reads
 * preferences for keep-screen-on, premium status and a notification flag, applies the saved
 * language and builds the tabs. When the notification flag equals 2, a floating button opens a
 * dialog that either records a "Yes" progress entry before starting the next session or only
 * starts the next session. The back arrow and system back both finish with the same slide
 * animation, and onStart/onStop report to analytics and SessionTracker.
 */
package com.valvolia.shavasana;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valvolia.R;
import com.valvolia.SessionManager;
import com.valvolia.SessionTracker;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

public class ShavasanaActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView backButton;
    TextView titleText;
    Boolean keepScreenOn;
    /**
     * Read from the "spinnerSelection" preference. It starts at 0, which is the fallback and maps
     * to "en".
     */
    int languageIndex;
    Locale locale;
    Context context;
    FloatingActionButton fab;
    int premiumUser=0;
    /**
     * Read from "custom_noti_arrive". Only the value 2 enables the floating button and its dialog.
     */
    int notificationArrive=0;

    /**
     * Maps the stored index to a language, e.g. 3 gives "fr" and 8 gives "en-rGB". 0 or any value
     * above 8 falls to "en". It sets the default locale, updates the base context's resources and
     * then sets the title again from its string resource. titleText must already be bound before
     * this is called.
     */
    public void applyLanguage() {
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        String lang = languageIndex == 1 ? "hi"
                : languageIndex == 2 ? "ru"
                : languageIndex == 3 ? "fr"
                : languageIndex == 4 ? "de"
                : languageIndex == 5 ? "es"
                : languageIndex == 6 ? "it"
                : languageIndex == 7 ? "pt"
                : languageIndex == 8 ? "en-rGB" : "en";
        // "-r" is the Android resource-qualifier form, and forLanguageTag needs a BCP 47 tag, so
        // "en-rGB" becomes "en-GB". The other codes contain no "-r" and pass through unchanged.
        locale = Locale.forLanguageTag(lang.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        showTitle();
    }

    /**
     * On Yes, it reads the habit id from "habit_id_alarm" (0 if absent), takes an index
     * description and today's formatted date from SessionManager, and stores a "Yes" status for
     * that id before starting the next session. On No, it only starts the next session. Both
     * buttons dismiss the dialog.
     */
    public void showTaskDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.shavasana_task);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EDatabaseHelper helper = new EDatabaseHelper(context);
                SessionManager sessionManager = new SessionManager(context);
                int id = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                String index = sessionManager.describeIndex();
                String date = sessionManager.formatToday();
                helper.updateCustomProgressStatus(id,"Yes",index,date);
                sessionManager.startNextSession();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SessionManager sessionManager = new SessionManager(context);
                sessionManager.startNextSession();
                dialog.dismiss();
            }
        });
        builder.show();
    }


    public void showTitle(){
        titleText.setText(R.string.Shavasana);
    }
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shavasana);
        // Initializing Tracker
        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds, so hits are sent every 1800 s (30 minutes).
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);

        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Set before the preference reads below, which all take context.
        context = this;
        backButton = (ImageView)findViewById(R.id.im_backbutton);
        titleText = (TextView)findViewById(R.id.tv_shavasana);
        tabLayout = (TabLayout) findViewById(R.id.tab_shavasana);
        viewPager = (ViewPager)findViewById(R.id.pager_shavasana);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser",premiumUser,context);
        notificationArrive = PrefsHelper.getIntPref("custom_noti_arrive",notificationArrive,context);
        SessionManager sessionManager = new SessionManager(context);
        // Keeps the display awake for this window only while the "display" preference is true.
        if (keepScreenOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Runs after the views are bound, because it ends by setting titleText.
        applyLanguage();
        if(notificationArrive == 2) {
            fab.setVisibility(View.VISIBLE);
        }
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setCurrentItem(1, true);
        // The adapter is given the tab count, which is 3 after the addTab calls above.
        ShavasanaPagerAdapter adapter = new ShavasanaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Page swipes move the selected tab, and the listener set on the next line moves the pager
        // when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the exit uses these slide animations instead of the
                // default.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the flag so the dialog opens only in the state where the button was
                // made visible.
                if(notificationArrive == 2) {
                    showTaskDialog();
                    Log.e("Dialog","Second");
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, just as SessionTracker's start and stop calls
        // are paired.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }

    /**
     * Static, so they are shared by all instances and replaced each time onCreate runs.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
}
