/*
 * Shows a pose screen with three tabs (Steps, Benefits, Precautions) in a ViewPager, localized
 * from a saved language index, with an optional banner ad and a floating button that closes a
 * daily task. onCreate reads preferences, binds views, applies the locale, then sets ad and button
 * visibility from the stored flags and links tabs and pages in both directions. The button opens
 * one of two yes/no dialogs, chosen by the stored custom_noti_arrive and fabbt values, and each
 * records the answer in preferences or the database. onStart and onStop report this screen's
 * visibility to analytics and SessionTracker.
 */
package com.valvolia.chakrasana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valvolia.R;
import com.valvolia.SessionManager;
import com.valvolia.SessionTracker;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

public class Chakrasana_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView titleText;
    Context activity;
    Locale locale;
    /**
     * Passed as the default to getIntPref, so with no saved selection the index stays 0 and the
     * locale falls through to English.
     */
    int languageIndex = 0;
    Boolean keepScreenOn;
    FloatingActionButton fab;
    LinearLayout adsLayout;
    /**
     * fabState, customNotification and challengeId are loaded from preferences in onCreate; only
     * the value 2 in fabState or customNotification makes the floating button visible and
     * clickable.
     */
    int fabState;
    int intentMode;
    int customNotification;
    int challengeId;
    AdView adView;

    /**
     * Read from the "adviews" preference; a failed ad load writes false back to that key.
     */
    Boolean showAds;
    int premiumUser;

    // Analytics Tracker
    public static Tracker tracker;
    /**
     * Both static references are replaced on every onCreate, so they hold whatever the most
     * recently created instance set up.
     */
    public static GoogleAnalytics analytics;

    /**
     * Loads the saved index, turns it into a locale, makes it the JVM default and pushes it into
     * the base context's resources so later string lookups use that language.
     */
    public void applyLocale() {
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, activity);
        // Index 1 to 8 selects hi, ru, fr, de, es, it, pt or en-rGB; every other value, including
        // the default 0, gives "en".
        String language = languageIndex == 1 ? "hi" : languageIndex == 2 ? "ru" : languageIndex == 3 ? "fr" : languageIndex == 4 ? "de" : languageIndex == 5 ? "es" : languageIndex == 6 ? "it" : languageIndex == 7 ? "pt" : languageIndex == 8 ? "en-rGB" : "en";
        // The resource-style tag "en-rGB" is not valid BCP 47, so "-r" becomes "-": index 8 yields
        // "en-GB", while plain tags such as "fr" pass through unchanged.
        locale = Locale.forLanguageTag(language.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Re-sets the title after the resource change; titleText must already be bound, so this
        // method has to run after findViewById in onCreate.
        updateTitle();
    }

    /**
     * Both buttons store the answer under "Chakrasana", write 2 under "inten" (the key this
     * activity reads into intentMode) and slide forward to Anulom_Activity; they differ only in
     * the stored "Yes" or "No".
     */
    public void showTaskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.Chakrasana_task);

        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PrefsHelper.putStringPref("Chakrasana", "Yes", activity);

                Intent intent = new Intent(activity, Anulom_Activity.class);
                int inten = 2;
                PrefsHelper.putIntPref("inten", inten, activity);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PrefsHelper.putStringPref("Chakrasana", "No", activity);

                Intent intent = new Intent(activity, Anulom_Activity.class);
                int inten = 2;
                PrefsHelper.putIntPref("inten", inten, activity);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Yes marks the habit whose id is stored under "habit_id_alarm" (0 if unset) as done, with the
     * session's index and today's date, then advances the session; No only advances it. Neither
     * button leaves this screen.
     */
    public void showAlarmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.Chakrasana_task);

        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EDatabaseHelper db = new EDatabaseHelper(activity);
                SessionManager sess = new SessionManager(activity);


                int currentId = PrefsHelper.getIntPref("habit_id_alarm", 0, activity);
                db.updateCustomProgressStatus(currentId, "Yes", sess.describeIndex(), sess.formatToday());
                sess.startNextSession();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                SessionManager sess = new SessionManager(activity);
                sess.startNextSession();

                dialog.dismiss();
            }
        });

        builder.show();
    }

    public void updateTitle() {
        titleText.setText(R.string.Chakrasana);
    }

    /**
     * Finishes with the reverse of the forward slide animation, so entering and leaving look
     * symmetric.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        getWindow().requestFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chakrasana_);

        // *** SUBSCRIBE TO ANALYTICS ***
        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are sent at most every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Must be assigned before the preference reads below, which all take it as their context.
        activity = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        viewPager = (ViewPager) findViewById(R.id.pager_chakrasana);
        tabLayout = (TabLayout) findViewById(R.id.tab_chakrasana);
        titleText = (TextView) findViewById(R.id.tv_chakrasana);
        adsLayout = (LinearLayout) findViewById(R.id.ll_ads);
        adView = (AdView) findViewById(R.id.adView);

        keepScreenOn = PrefsHelper.getBooleanPref("display", activity);

        PrefsHelper.getStringPref("currentdate", activity);
        PrefsHelper.getStringPref("enddate", activity);

        // Each int field is its own default, so any key that is missing leaves the field at 0.
        fabState = PrefsHelper.getIntPref("fabbt", fabState, activity);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, activity);

        showAds = PrefsHelper.getBooleanPref("adviews", activity);
        intentMode = PrefsHelper.getIntPref("inten", intentMode, activity);
        customNotification = PrefsHelper.getIntPref("custom_noti_arrive", customNotification, activity);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, activity);


        // Runs after the views are bound because applyLocale ends by setting titleText.
        applyLocale();

        // An ad is requested only when the "adviews" preference is true, PrefsHelper.enabled is
        // set and the user is not premium (premiumUser 0); otherwise both ad views are hidden.
        if (showAds && PrefsHelper.enabled && premiumUser == 0) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    adsLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams relativeParams1 =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                    // Margins are in pixels: 110 on top keeps the pager below the header and 100
                    // at the bottom leaves room for the banner.
                    relativeParams1.setMargins(0, 110, 0, 100);
                    viewPager.setLayoutParams(relativeParams1);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adsLayout.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);


                    RelativeLayout.LayoutParams relativeParams1 =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                    // With no banner the bottom margin drops to 0 so the pager fills the space the
                    // ad would have used.
                    relativeParams1.setMargins(0, 110, 0, 0);
                    viewPager.setLayoutParams(relativeParams1);
                    // Saving false means later openings skip the ad request entirely until
                    // something sets the preference back.
                    PrefsHelper.putBooleanPref("adviews", false, activity);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
            adsLayout.setVisibility(View.GONE);
        }


        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The button appears for a fabbt value of 2 only in challenges 3 and 8, or whenever
        // custom_noti_arrive is 2.
        if ((fabState == 2) && (challengeId == 3 || challengeId == 8)) {
            fab.setVisibility(View.VISIBLE);
        }

        if ((customNotification == 2)) {
            fab.setVisibility(View.VISIBLE);

        }


        tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter receives the tab count, 3, so it pages through exactly the tabs added above.
        ChakrasanaPagerAdapter adapter = new ChakrasanaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener moves the tab indicator when the user swipes, and onTabSelected moves the
        // pager when a tab is tapped, keeping the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // customNotification is checked first, so when both flags are 2 the alarm dialog
                // is shown rather than the task dialog.
                if (customNotification == 2) {
                    showAlarmDialog();
                    Log.e("Dialog", "Second");
                } else if (fabState == 2) {

                    showTaskDialog();
                    Log.e("Dialog", "First");
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Start and stop reports are paired with onStop, so analytics and SessionTracker each see
        // one start and one stop per visible period.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }
}
