/*
 * Shows a pose screen with three tabs (steps, benefits, precautions) in a swipeable pager, an
 * optional banner ad, and the controls for a daily challenge flow that keeps its state in shared
 * preferences. onCreate reads the challenge and notification values and sets up the ad, the
 * locale, the tabs and the pager. When the stored day is two or more behind the current day, it
 * writes "No" rows into the database for the skipped days. The floating button opens one of two
 * dialogs: the challenge dialog records an answer and moves on to VipritkaraniActivity, and the
 * alarm dialog records custom progress and starts the next session. onResume re-reads four of the
 * preference values, and onStart and onStop report to Analytics and SessionTracker.
 */
package com.valvolia.paschimottanasana;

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
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.vipritkarani.VipritkaraniActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PaschimothanasanaActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    Context context;
    Locale locale;
    FloatingActionButton fab;
    EDatabaseHelper database;
    int fabMode, challengeId, tempDay, currentDay, intentFlag, notiArrive;
    String startDate, currentDate;
    int languageIndex;
    LinearLayout adsLayout;
    AdView adView;
    public static GoogleAnalytics analyticsInstance;
    public static Tracker tracker;
    TextView titleView;
    ImageView backButton;
    int premiumUser = 0;
    Boolean keepScreenOn, adsEnabled;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after the
        // content is set throws an AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_paschimothanasana);

        // The analytics instance and tracker live in static fields, so every instance of this
        // activity shares them and each onCreate replaces them; the local dispatch period is in
        // seconds.
        analyticsInstance = GoogleAnalytics.getInstance(this);
        analyticsInstance.setLocalDispatchPeriod(1800);
        tracker = analyticsInstance.newTracker("UA-XXXXXXXX-X");

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        fab = findViewById(R.id.fab);
        adsLayout = findViewById(R.id.ll_ads);
        adView = findViewById(R.id.adView);

        tabLayout = findViewById(R.id.tab_sarvangasana);
        viewPager = findViewById(R.id.pager_sarvangasana);
        titleView = findViewById(R.id.tv_anulom);
        backButton = findViewById(R.id.im_backbutton);

        fabMode = PrefsHelper.getIntPref("fabbt", fabMode, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, context);
        currentDay = PrefsHelper.getIntPref("day", currentDay, context);
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        PrefsHelper.getBooleanPref("lang", context);
        adsEnabled = PrefsHelper.getBooleanPref("adviews", context);
        intentFlag = PrefsHelper.getIntPref("inten", intentFlag, context);
        notiArrive = PrefsHelper.getIntPref("custom_noti_arrive", notiArrive, context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, context);

        // Ads load only when all three hold: the "adviews" preference is true, PrefsHelper.enabled
        // is set, and the user is not premium (premiumUser is 0).
        if (adsEnabled && PrefsHelper.enabled && premiumUser == 0) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Once an ad loads, the strip is shown and the pager gets a top margin of 110
                    // and a bottom margin of 100, which clears the header and the ad; setMargins
                    // takes raw pixels, not dp.
                    adsLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    int setX, setY, setH, setV;

                    setX = 0;
                    setY = 110;
                    setH = 0;
                    setV = 100;

                    params.setMargins(setX, setY, setH, setV);
                    viewPager.setLayoutParams(params);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // When loading fails, the ad views are hidden and the pager keeps only its top
                    // margin.
                    adsLayout.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    int setY;

                    setY = 110;

                    params.setMargins(0, setY, 0, 0);
                    viewPager.setLayoutParams(params);

                    boolean adsV = false;
                    // Storing false under "adviews" makes the check above fail on every later
                    // onCreate, so no further ad requests are made after one failure.
                    PrefsHelper.putBooleanPref("adviews", adsV, context);
                }
            });
        }

        else {
            adView.setVisibility(View.GONE);
            adsLayout.setVisibility(View.GONE);
        }

        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The locale is applied before the tabs are added, so the tab labels and the title resolve
        // their strings in the chosen language.
        applyLanguage();

        // A stored day of 0 is treated as day 1 so that the gap check below has a baseline.
        if (tempDay == 0) {
            tempDay = 1;
        }

        //Condition for challenges
        if(fabMode == 2 && challengeId == 2) {
            fab.setVisibility(View.VISIBLE);
            PrefsHelper.putIntPref("problemtype", challengeId, context);
        }
        // A pending custom notification (value 2) also shows the button, whatever the challenge
        // mode.
        if(notiArrive == 2) {
            fab.setVisibility(View.VISIBLE);
        }

        // Add the tabs
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setCurrentItem(1, true);

        // The adapter gets the tab count, which is 3 here.
        StepsPagerAdapter adapter = new StepsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes update the selected tab through this listener, and tab taps move the pager
        // through onTabSelected, which keeps the two in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        Log.e("day", String.valueOf(currentDay));
        Log.e("temp_day", String.valueOf(tempDay));
        Log.e("Challengeid", String.valueOf(challengeId));

        // Fill in the skipped days of the challenge with "No" entries
        if((currentDay - tempDay >= 2) && (challengeId == 2)) {
            startDate = PrefsHelper.getStringPref("str_date", context);
            currentDate = PrefsHelper.getStringPref("currentdate", context);
            // A stored start date of "0" falls back to the "currentdate" preference.
            if (startDate.equals("0")) {
                startDate = currentDate;
            }

            // Each pass parses startDate, adds one calendar day and writes the result back, so the
            // inserted rows get consecutive dates. If parsing fails, the exception is caught and
            // that pass inserts nothing and does not advance the date.
            for (int i=2; i <= currentDay-tempDay; i++) {
                database = new EDatabaseHelper(context);

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                Date date;
                try {
                    date = df.parse(startDate);
                    Log.e("date", String.valueOf(date));
                    String addDay = df.format(date);
                    Log.e("date", addDay);
                    c.setTime(date);
                    c.add(Calendar.DATE, 1);
                    // A SimpleDateFormat without a locale argument uses the default locale, which
                    // applyLanguage has just replaced.
                    startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.getTimeInMillis()));
                    database.insertAsanaPranayama("No", "No", "No", "No", "No",challengeId, startDate);
                    Log.e("Paschimat Data stored", "000");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Saving the current day as the stored day means the same gap is not filled again on
            // the next visit.
            int dat = currentDay;
            PrefsHelper.putIntPref("tempday", dat, context);
        }

        String enddate = PrefsHelper.getStringPref("enddate", context);
        String setStartDate = PrefsHelper.getStringPref("currentdate", context);


        // Closes with the same reverse slide transition as onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // A pending notification takes precedence: the challenge dialog shows only when
                   // notiArrive is not 2.
                   if(notiArrive == 2) {
                       showAlarmDialog();
                       Log.e("Dialog", "Second");
                   }
                   else if (fabMode == 2) {
                       showNextChallengeDialog();
                       Log.e("Dialog", "First");
                   }
            }
        });
    }

    /**
     * Maps the stored index to a language tag. Index 0 and any value above 8 fall back to English.
     * Index 8 gives "en-rGB", which becomes the tag "en-GB" once "-r" is replaced with "-". The
     * result becomes the JVM default locale and is pushed into the base context's resource
     * configuration, and then the title is set again in the new language.
     */
    public void applyLanguage() {
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        String localeName = "en";
        if(languageIndex == 1) {
            localeName = "hi";
        }
        else if(languageIndex == 2) {
            localeName = "ru";
        }
        else if(languageIndex == 3) {
            localeName = "fr";
        }
        else if(languageIndex == 4) {
            localeName = "de";
        }
        else if(languageIndex == 5) {
            localeName = "es";
        }
        else if(languageIndex == 6) {
            localeName = "it";
        }
        else if(languageIndex == 7) {
            localeName = "pt";
        }
        else if(languageIndex == 8) {
            localeName = "en-rGB";
        }

        locale = Locale.forLanguageTag(localeName.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setTitleText();
    }

    /**
     * Both buttons follow the same path: store the answer under "Paschimothanasana", open
     * VipritkaraniActivity with a forward slide, and write 2 under "inten". The only difference is
     * the answer, "Yes" or "No". This activity is not finished, so it stays on the back stack.
     */
    public void showNextChallengeDialog() {
        Log.e("challenge_id_pasch", String.valueOf(challengeId));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.Paschimothanasana_task);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                PrefsHelper.putStringPref("Paschimothanasana", "Yes", context);
                Intent intent=new Intent(context,VipritkaraniActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                int i = 2;
                PrefsHelper.putIntPref("inten", i, context);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                PrefsHelper.putStringPref("Paschimothanasana", "No", context);
                Intent intent=new Intent(context,VipritkaraniActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                int i = 2;
                PrefsHelper.putIntPref("inten", i, context);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Only "Yes" records progress, marking the habit whose id is stored under "habit_id_alarm"
     * (default 0) with the session's index and today's date. Both buttons then start the next
     * session.
     */
    public void showAlarmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.Paschimothanasana_task);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                EDatabaseHelper database = new EDatabaseHelper(context);
                SessionManager session = new SessionManager(context);
                int notiID = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                database.updateCustomProgressStatus(notiID, "Yes",session.describeIndex(), session.formatToday());
                session.startNextSession();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SessionManager session = new SessionManager(context);
                session.startNextSession();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void setTitleText() {
        titleView.setText(R.string.Paschimothanasana);
    }

    /**
     * Keeps the pager aligned with a tapped tab; the other two tab callbacks need no action.
     */
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * super is not called; the activity finishes itself so it can apply the reverse slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Re-reads the values that another screen may have changed while this one was in the
     * background. notiArrive, the ad flags and the locale are not re-read here.
     */
    @Override
    public void onResume() {
        super.onResume();
        fabMode = PrefsHelper.getIntPref("fabbt", fabMode, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, context);
        currentDay = PrefsHelper.getIntPref("day", currentDay, context);
    }

    /**
     * onStart and onStop are paired so that Analytics and SessionTracker see each visible period.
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
