/*
 * Shows the Hastapadasana pose screen: three tabs (steps, benefits, precautions) shown through a
 * view pager, an optional banner ad, and a floating button that asks whether the task was done.
 * onCreate reads challenge, day, ad and notification state from PrefsHelper, links the tabs and
 * pager so each follows the other, and fills in database rows for skipped challenge days. The
 * floating button opens one of two dialogs depending on that state. The answers go to preferences,
 * the database or SessionManager. onResume re-reads part of the preference state, and
 * onStart/onStop report each visible period to Google Analytics and SessionTracker.
 */
package com.valvolia.hastapadasana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HastapadasanaActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    ImageView backButton;
    FloatingActionButton fab;
    EDatabaseHelper dbHelper;
    private TabLayout tabLayout;
    private ViewPager pager;
    TextView titleView;
    /**
     * State read from preferences: fabState and notiArrive decide whether the floating button
     * shows and which dialog it opens, challengeId 4 turns on this pose's challenge logic, and the
     * gap between day and tempDay is the number of days to fill in.
     */
    int fabState, challengeId, day, tempDay, intention;
    Boolean showAds, keepScreenOn;
    Context context;
    String currentDate, startDate;
    int languageIndex;
    Locale locale;
    /**
     * Static, so each onCreate of this activity replaces the analytics instance and tracker held
     * in these fields.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    LinearLayout adsLayout;
    AdView adView;
    int notiArrive, premiumUser = 0;


    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; Android throws if it is
        // requested after the content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hastapadasana);

        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;

        backButton = findViewById(R.id.im_backbutton);
        fab = findViewById(R.id.fab);
        tabLayout = findViewById(R.id.tab_hastapadasana);
        pager = findViewById(R.id.pager_hastapadasana);
        titleView = findViewById(R.id.tv_anulom);
        adsLayout = findViewById(R.id.ll_ads);
        adView = findViewById(R.id.adView);

        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        day = PrefsHelper.getIntPref("day", day, context);
        showAds = PrefsHelper.getBooleanPref("adviews", context);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, context);
        intention = PrefsHelper.getIntPref("inten", intention, context);
        notiArrive = PrefsHelper.getIntPref("custom_noti_arrive", notiArrive, context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser",premiumUser,context);

        // Set tabs name
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Set view pager adapter
        pager.setCurrentItem(1, true);
        HastapadasanaPagerAdapter pagerAdapter = new HastapadasanaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        // The page listener moves the tab strip when the user swipes, and onTabSelected moves the
        // pager when a tab is tapped, so both always show the same index.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        // banner ads
        if (showAds && PrefsHelper.enabled && premiumUser == 0) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adsLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Once an ad arrives the pager gets 110 px of top margin and 100 px of bottom
                    // margin, so the banner does not sit over the pager.
                    relativeParams.setMargins(0, 110, 0, 100);
                    pager.setLayoutParams(relativeParams);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adsLayout.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeParams.setMargins(0, 110, 0, 0);
                    pager.setLayoutParams(relativeParams);
                    // A failure also stores false for the ad flag, so later launches take the else
                    // branch and do not try to load until something sets the flag to true again.
                    PrefsHelper.putBooleanPref("adviews", false, context);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
            adsLayout.setVisibility(View.GONE);
        }

        // get screen on from local
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        // set screen on
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setLanguage();
        // A stored tempDay of 0 is treated as day 1, so the gap is counted from the first day;
        // this adjustment is not saved.
        if (tempDay == 0)
            tempDay = 1;
        // For challenge 4 this adds one "No" row for each missed day. Example: day 5 and tempDay 1
        // give a gap of 4. The loop runs for i = 2, 3, 4 and inserts three rows, dated
        // startDate+1, +2 and +3.
        if ((day - tempDay >= 2) && (challengeId == 4)) {

            startDate = PrefsHelper.getStringPref("str_date", context);
            currentDate = PrefsHelper.getStringPref("currentdate", context);
            // A stored start date of "0" means no start date was saved, so the current date
            // becomes the base.
            if (startDate.equals("0"))
                startDate = currentDate;

            for (int i = 2; i <= (day - tempDay); i++) {
                //add date to database
                dbHelper = new EDatabaseHelper(context);


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                try {
                    Date date;
                    // Each pass parses startDate and moves it forward one calendar day, so each
                    // row is dated one day after the previous row; Calendar handles month and year
                    // rollover. If parsing fails, the exception is printed, startDate stays the
                    // same and no row is inserted on that pass.
                    date = sdf.parse(startDate);
                    Log.e("date", String.valueOf(date));
                    Log.e("date", sdf.format(date));

                    c.setTime(date);
                    c.add(Calendar.DATE, 1);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    Date resultdate = new Date(c.getTimeInMillis());
                    startDate = sdf1.format(resultdate);
                    dbHelper.insertAsanaPranayama("No", "No", "No", "No", "No", challengeId, startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // Saving day as the new tempDay stops the same gap from being filled again on the next
            // launch.
            PrefsHelper.putIntPref("tempday", day, context);
        }

        String str_date = PrefsHelper.getStringPref("currentdate", context);
        String str_enddate = PrefsHelper.getStringPref("enddate", context);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        // For challenge 4 with fabState 2, the button is shown and problemtype is stored as 4.
        if ((fabState == 2) && (challengeId == 4)) {
            fab.setVisibility(View.VISIBLE);
            PrefsHelper.putIntPref("problemtype", 4, context);
        }

        // A pending custom notification (notiArrive 2) also shows the button, whatever the
        // challenge is.
        if ((notiArrive == 2)) {
            fab.setVisibility(View.VISIBLE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notiArrive is checked first, so when both conditions hold the alarm dialog is
                // the one shown. notiArrive is read only in onCreate, while fabState is read again
                // in onResume.
                if (notiArrive == 2) {
                    showAlarmDialog();
                    Log.e("Dialog", "Second");
                } else if (fabState == 2) {
                    showStartDialog();
                    Log.e("Dialog", "First");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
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
        // Re-reads state that another screen may have changed while this one was paused, so the
        // button's click handler uses the current fabState. Visibility is not recalculated here;
        // it stays as onCreate set it.
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, context);
        day = PrefsHelper.getIntPref("day", day, context);
        showAds = PrefsHelper.getBooleanPref("adviews", context);
    }

    /**
     * Maps the stored spinner index to a locale code. Index 0, or any index outside 1–8, falls
     * back to "en". Codes use Android's resource-qualifier form, so "-r" becomes "-" before the
     * BCP 47 tag is built: index 8 gives "en-rGB", which becomes "en-GB". The locale is set as the
     * JVM default and applied to the base context's resources. The title is then set, so it is
     * read under the new configuration.
     */
    public void setLanguage() {
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);

        String localeCode = "en";

        if (languageIndex == 1) {
            localeCode = "hi";
        } else if (languageIndex == 2) {
            localeCode = "ru";
        } else if (languageIndex == 3) {
            localeCode = "fr";
        } else if (languageIndex == 4) {
            localeCode = "de";
        } else if (languageIndex == 5) {
            localeCode = "es";
        } else if (languageIndex == 6) {
            localeCode = "it";
        } else if (languageIndex == 7) {
            localeCode = "pt";
        } else if (languageIndex == 8) {
            localeCode = "en-rGB";
        }

        locale = Locale.forLanguageTag(localeCode.replace("-r", "-"));
        Locale.setDefault(locale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setTitleText();
    }

    /**
     * Both answers store the choice under "hasthpadasana", open MarjariasanaActivity with a slide
     * animation and set inten to 2; the only difference is whether Yes or No is stored.
     */
    public void showStartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HastapadasanaActivity.this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.Hastapadasana_task);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PrefsHelper.putStringPref("hasthpadasana", "Yes", context);
                Intent intent = new Intent(context, MarjariasanaActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                PrefsHelper.putIntPref("inten", 2, context);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PrefsHelper.putStringPref("hasthpadasana", "No", context);
                Intent intent = new Intent(context, MarjariasanaActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                PrefsHelper.putIntPref("inten", 2, context);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Yes records progress for the habit id stored under "habit_id_alarm", using the session index
     * and today's date from SessionManager, and then starts the next session. No starts the next
     * session without recording any progress.
     */
    public void showAlarmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HastapadasanaActivity.this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.Hastapadasana_task);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // store in local
                EDatabaseHelper helper = new EDatabaseHelper(context);
                SessionManager manager = new SessionManager(context);
                int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                helper.updateCustomProgressStatus(habitId, "Yes", manager.describeIndex(), manager.formatToday());
                manager.startNextSession();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // store in local
                SessionManager manager = new SessionManager(context);
                manager.startNextSession();

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Called from setLanguage, so the title is loaded under the locale that was just applied.
     */
    public void setTitleText() {
        titleView.setText(R.string.Hastapadasana);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Report the activity start to analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop the analytics tracking
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }
}
