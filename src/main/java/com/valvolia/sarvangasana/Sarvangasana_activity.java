/*
 * Hosts the pose screen: a three-tab pager of steps, benefits and precautions, an optional banner
 * ad, and a floating button tied to the challenge and custom-reminder flows. onCreate reads the
 * challenge state from preferences and decides whether ads and the button appear. For challenges 1
 * and 6 it also writes a "No" database row for each day skipped since the last visit. The button
 * opens one of two dialogs: one records whether this pose was done and opens the next pose of the
 * challenge, the other records progress for a custom habit and advances the SessionManager.
 * onStart and onStop report visibility to analytics and SessionTracker.
 */
package com.valvolia.sarvangasana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Sarvangasana_activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Static, so one tracker is shared by all instances; each onCreate replaces it.
     */
    public static GoogleAnalytics analyticsInstance;
    public static Tracker tracker;

    Context appContext;
    ImageView backButton;
    FloatingActionButton fab;
    TextView titleView;
    /**
     * Value 2, together with challengeId 1 or 6, enables the challenge button flow.
     */
    int fabState;
    /**
     * Only 1 and 6 are acted on here; they decide both the backfill and which pose opens next.
     */
    int challengeId;
    int intention;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    int languageIndex;
    Locale locale;
    EDatabaseHelper habitDb;
    /**
     * day and tempDay are the current challenge day and the last day already accounted for; their
     * gap drives the backfill in onCreate.
     */
    int day;
    int tempDay;
    /**
     * Value 2 shows the button and makes it open the completion dialog, taking precedence over
     * fabState.
     */
    int notiState;
    String startDate;
    String currentDate;
    AdView adView;
    LinearLayout adsContainer;
    Boolean showAds;
    /**
     * Any non-zero value disables ads.
     */
    int premiumState = 0;
    Boolean showDisplay;
    SessionManager sessionManager;


    /**
     * Same exit as the back button: finish with a slide-to-the-right animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so these two
        // calls come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sarvangasana_activity);
        analyticsInstance = GoogleAnalytics.getInstance(this);
        // Queued hits are dispatched every 1800 seconds, that is, every 30 minutes.
        analyticsInstance.setLocalDispatchPeriod(30 * 60);
        tracker = analyticsInstance.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        appContext = this;
        fab = findViewById(R.id.fab);
        tabLayout = findViewById(R.id.tab_sarvangasana);
        viewPager = findViewById(R.id.pager_sarvangasana);
        titleView = findViewById(R.id.tv_anulom);
        backButton = findViewById(R.id.im_backbutton);
        adsContainer = findViewById(R.id.ll_ads);
        adView = findViewById(R.id.adView);

        fabState = PrefsHelper.getIntPref("fabbt", fabState, appContext);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, appContext);
        day = PrefsHelper.getIntPref("day", day, appContext);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, appContext);
        showDisplay = PrefsHelper.getBooleanPref("display", appContext);
        showAds = PrefsHelper.getBooleanPref("adviews", appContext);
        intention = PrefsHelper.getIntPref("inten", intention, appContext);
        notiState = PrefsHelper.getIntPref("custom_noti_arrive", notiState, appContext);
        premiumState = PrefsHelper.getIntPref("isPremiumUser", premiumState, appContext);
        sessionManager = new SessionManager(appContext);
        // Ads load only when the stored flag, PrefsHelper.enabled and a zero premium state all
        // allow it; otherwise the ad views are hidden at once.
        if (showAds && PrefsHelper.enabled && premiumState == 0) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adsContainer.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 110, 0, 100);
                    viewPager.setLayoutParams(params);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adsContainer.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 110, 0, 0);
                    viewPager.setLayoutParams(params);
                    PrefsHelper.putBooleanPref("adviews", false, appContext);

                }
            });
        } else {
            adsContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);

        }
        // A stored tempDay of 0 is treated as day 1 for this visit's gap calculation; the 1 itself
        // is not saved.
        if(tempDay==0)
        {
            tempDay=1;
        }
        if (showDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Must run after titleView is bound, since it ends by setting the title.
        applyLanguage();

        // With fabState 2, the button shows only for challenges 1 and 6, and the challenge id is
        // saved as problemtype. notiState 2 shows the button regardless of challenge.
        if (fabState == 2) {
            if (challengeId == 1 || challengeId == 6) {
                fab.setVisibility(View.VISIBLE);
                PrefsHelper.putIntPref("problemtype", challengeId, appContext);
            }
        }
        if (notiState == 2) {
            fab.setVisibility(View.VISIBLE);
        }

        tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager.setCurrentItem(1, true);
        SarvangasanaPagerAdapter adapter = new SarvangasanaPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Pager swipes update the tab strip through this listener, and tab taps move the pager
        // through onTabSelected, keeping the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        Log.e("day", String.valueOf(day));
        Log.e("temp_day", String.valueOf(tempDay));
        // A gap of 2 or more means at least one whole day was skipped. Example: day 5 and tempDay
        // 2 give a gap of 3, so the loop runs for i = 2 and 3 and writes two rows.
        if (day - tempDay >= 2 && (challengeId == 1 || challengeId == 6)) {

            startDate = PrefsHelper.getStringPref("str_date", appContext);
            currentDate = PrefsHelper.getStringPref("currentdate", appContext);
            // "0" marks a missing start date, and the stored current date is used instead.
            if (startDate.equals("0")) {
                startDate = currentDate;
            }

            // Record every skipped day as not done
            for (int i = 2; i <= day - tempDay; i++) {
                // Each pass adds one calendar day to startDate before inserting, so the rows get
                // consecutive dates after the start date; the advanced startDate is kept only in
                // this field.
                habitDb = new EDatabaseHelper(appContext);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                try {

                    // If parse throws, that row is skipped and startDate is not advanced, so every
                    // later pass fails the same way.
                    Date date = sdf.parse(startDate);
                    Log.e("date", String.valueOf(date));
                    Log.e("date", sdf.format(date));
                    cal.setTime(date);

                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    date = new java.util.Date(cal.getTimeInMillis());
                    startDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

                    habitDb.insertAsanaPranayama("No",
                            "No",
                            "No",
                            "No",
                            "No",
                            challengeId,startDate);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // Saving the current day as tempday closes the gap, so the same skipped days are not
            // recorded again on the next launch.
            PrefsHelper.putIntPref("tempday", day, appContext);

        }
        PrefsHelper.getStringPref("currentdate", appContext);
        PrefsHelper.getStringPref("enddate", appContext);




        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // notiState is checked first, so a custom reminder wins when both flows are
                // active; with neither at 2, the tap does nothing.
                if (notiState == 2) {
                    showCompletionDialog();
                    Log.e("Dialog", "Second");

                } else if (fabState == 2) {
                    showNavigationDialog();
                    Log.e("Dialog", "First");
                }
            }
        });

    }

    /**
     * Rereads the challenge values and ad flag from preferences so the button handler sees changes
     * made while the activity was in the background; notiState and intention keep the values read
     * in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        fabState = PrefsHelper.getIntPref("fabbt", fabState, appContext);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, appContext);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, appContext);
        day = PrefsHelper.getIntPref("day", day, appContext);
        showAds = PrefsHelper.getBooleanPref("adviews", appContext);

    }

    public void applyLanguage() {

        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, appContext);
        String languageToLoad;
        // Index 1 hi, 2 ru, 3 fr, 4 de, 5 es, 6 it, 7 pt, 8 en-rGB, and any other value en.
        languageToLoad = languageIndex == 1 ? "hi" : languageIndex == 2 ? "ru" : languageIndex == 3 ? "fr" : languageIndex == 4 ? "de" : languageIndex == 5 ? "es" : languageIndex == 6 ? "it" : languageIndex == 7 ? "pt" : languageIndex == 8 ? "en-rGB" : "en";
        // The resource-style "-r" becomes "-", so forLanguageTag receives a tag such as en-GB.
        locale = Locale.forLanguageTag(languageToLoad.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The new locale becomes the process default and is applied to the base context's
        // resources; updateTitle then reloads the title so it uses the new strings.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        updateTitle();
    }

    /**
     * Both answers store Yes or No under the Sarvangasana key, then open the next pose of the
     * challenge: Halasana for 1, SetuBandhasana for 6, and nothing otherwise. Both also set inten
     * to 2. This activity is not finished, so Back returns here.
     */
    public void showNavigationDialog() {
        Log.e("fabbt", String.valueOf(fabState));
        Log.e("challengeid", String.valueOf(challengeId));
        Log.e("inten", String.valueOf(intention));
        androidx.appcompat.app.AlertDialog.Builder builder;

        builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);

        builder.setTitle(R.string.Task)
                .setMessage(R.string.Sarvangasana_task)

                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsHelper.putStringPref("Sarvangasana", "Yes", appContext);
                        if (challengeId == 1) {
                            Intent nextPage = new Intent(appContext, Halasana_activity.class);
                            startActivity(nextPage);
                            Sarvangasana_activity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                        } else if (challengeId == 6) {
                            Intent nextPage = new Intent(appContext, Activity_SetuBandhasana.class);
                            startActivity(nextPage);
                            Sarvangasana_activity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                        }
                        PrefsHelper.putIntPref("inten", 2, appContext);
                        dialog.dismiss();


                    }
                })


                .setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PrefsHelper.putStringPref("Sarvangasana", "No", appContext);
                        if (challengeId == 1) {
                            Intent nextPage = new Intent(appContext, Halasana_activity.class);
                            startActivity(nextPage);
                            Sarvangasana_activity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                        } else if (challengeId == 6) {
                            Intent nextPage = new Intent(appContext, Activity_SetuBandhasana.class);
                            startActivity(nextPage);
                            Sarvangasana_activity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                        }

                        PrefsHelper.putIntPref("inten", 2, appContext);
                        dialog.dismiss();
                    }

                })

                .show();
    }

    /**
     * Yes updates the custom habit whose id is stored under habit_id_alarm (0 if absent), passing
     * SessionManager's index description and today's formatted date. Both answers then call
     * startNextSession, so the session moves on whether or not the task was done.
     */
    public void showCompletionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder;

        builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);

        builder.setTitle(R.string.Task)
                .setMessage(R.string.Sarvangasana_task)

                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        habitDb=new EDatabaseHelper(appContext);
                        habitDb.updateCustomProgressStatus( PrefsHelper.getIntPref("habit_id_alarm",0,appContext),"Yes", sessionManager.describeIndex(), sessionManager.formatToday());
                        sessionManager.startNextSession();
                        dialog.dismiss();

                    }
                })


                .setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       sessionManager.startNextSession();

                        dialog.dismiss();
                    }

                })

                .show();
    }


    /**
     * Called from applyLanguage so the title is read with the newly applied locale.
     */
    public void updateTitle() {
        titleView.setText(R.string.Sarvangasana);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions and pager pages match one to one, since the adapter is built with the tab
        // count.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Paired with onStop so analytics and SessionTracker both see each visible period.
     */
    @Override
    public void onStart() {
        super.onStart();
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
