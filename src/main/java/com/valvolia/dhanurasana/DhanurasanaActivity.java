/*
 * Shows the Dhanurasana pose screen: a three-tab pager, an optional banner ad and a floating
 * button that records the answer to the pose's task prompt. onCreate reads challenge state from
 * PrefsHelper, writes "No" progress rows for days skipped in challenges 3 and 7, and decides
 * whether the fab is visible. onResume re-reads the day and challenge fields, which the fab
 * handler reads only when it is clicked. The fab opens one of two dialogs: one updates a custom
 * habit's progress through EDatabaseHelper and SessionManager, the other stores the answer and
 * opens the next pose activity. onStart and onStop report to the analytics tracker and
 * SessionTracker.
 */
package com.valvolia.dhanurasana;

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
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.uttanasana.Uttanasana_Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DhanurasanaActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Loaded from the prefs "fabbt", "challengeid", "day" and "tempday"; tempDay is the day up to
     * which skipped days have been written, and is advanced to day after the write.
     */
    int fabState, challengeId, day, tempDay;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView backButton;
    TextView titleView;
    int languageIndex, intenState, customNotiArrive;
    Locale locale;
    Context context;
    FloatingActionButton fab;
    String currentDate, strDate;
    EDatabaseHelper progressDb;
    public static Tracker tracker;
    public static GoogleAnalytics analytics;
    AdView adView;
    /**
     * Read from the "adviews" pref; a failed ad load stores false there, so later launches skip
     * the ad request.
     */
    Boolean showAds;
    LinearLayout adsLayout;
    Boolean showDisplay;
    /**
     * Non-zero, as read from "isPremiumUser", turns ads off.
     */
    int premiumUser = 0;
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dhanurasana);
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        tabLayout = (TabLayout) findViewById(R.id.tab_dhanurasana);
        viewPager = (ViewPager) findViewById(R.id.pager_dhanurasana);
        titleView = (TextView) findViewById(R.id.tv_anulom);
        adView = (AdView) findViewById(R.id.adView);
        adsLayout = (LinearLayout) findViewById(R.id.ll_ads);

        // Each pref read passes the field's current value as its default.
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        day = PrefsHelper.getIntPref("day", day, context);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, context);
        showAds = PrefsHelper.getBooleanPref("adviews", context);
        intenState = PrefsHelper.getIntPref("inten", intenState, context);
        customNotiArrive = PrefsHelper.getIntPref("custom_noti_arrive", customNotiArrive, context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, context);

        // Add tabs for steps, benefits, and precautions to the TabLayout
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setCurrentItem(1, true);
        // Set up the adapter for the ViewPager to manage its content
        DhanurasanaPagerAdapter adapter = new DhanurasanaPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener moves the tab strip when the user swipes, and onTabSelected moves the
        // pager when a tab is tapped, so the two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Register for tab selection events
        tabLayout.setOnTabSelectedListener(this);


        showDisplay = PrefsHelper.getBooleanPref("display", context);

        // Ads load only when all three hold: the stored ad flag, PrefsHelper.enabled and a
        // non-premium user.
        if (showAds && PrefsHelper.enabled
                && premiumUser == 0) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adsLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 110, 0, 100);
                    viewPager.setLayoutParams(layoutParams);
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adsLayout.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 110, 0, 0);
                    viewPager.setLayoutParams(layoutParams);
                    PrefsHelper.putBooleanPref("adviews", false, context);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
            adsLayout.setVisibility(View.GONE);
        }

        // The "display" pref keeps the screen awake while this activity is in front.
        if (showDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.
                    FLAG_KEEP_SCREEN_ON);
        }

        applyLanguage();

        // A stored tempday of 0 counts as day 1 for the gap check below; the 1 is not written
        // back.
        if (tempDay == 0){
            tempDay = 1;
        }

        // A gap of 2 or more means days were skipped. Example: day 5 and tempDay 2 give a gap of
        // 3, so the loop runs for i = 2 and 3 and inserts two rows.
        if ((day - tempDay) >= 2){
            if (challengeId == 3 || challengeId == 7) {
                strDate = PrefsHelper.getStringPref("str_date",context);
                currentDate = PrefsHelper.getStringPref("currentdate",context);
                // A stored "0" means no start date has been saved yet, so counting starts from
                // "currentdate".
                if (strDate.equals("0")){
                    strDate = currentDate;
                }
                // Record each skipped day of the challenge as not done
                for(int i = 2; i <= (day - tempDay); i++){
                    progressDb = new EDatabaseHelper(context);
                    String dateString = strDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar c = Calendar.getInstance();
                    try {
                        c.setTime(sdf.parse(dateString));
                        c.add(Calendar.DATE, 1);  // number of days to add
                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                        dateString = sdf.format(c.getTime());
                        strDate = dateString;
                        progressDb.insertAsanaPranayama("No","No","No",
                                "No","No",challengeId,strDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Saving day as tempday stops the same gap from being written again on the next
                // launch.
                PrefsHelper.putIntPref("tempday",day,context);
            }
        }

        String dayCal = PrefsHelper.getStringPref("currentdate",context);
        String nextDayCal = PrefsHelper.getStringPref("enddate",context);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        // The fab shows only for challenges 3 and 7, and "problemtype" is set to the challenge id.
        if (fabState == 2) {
            if (challengeId == 3 || challengeId == 7) {
                if (challengeId == 3) {
                    fab.setVisibility(View.VISIBLE);
                    PrefsHelper.putIntPref("problemtype", 3, context);
                }
                else if (challengeId == 7){
                    fab.setVisibility(View.VISIBLE);
                    PrefsHelper.putIntPref("problemtype", 7, context);
                }
            }
        }


        // A pending custom notification also shows the fab, whatever the challenge state.
        if (customNotiArrive == 2) {
            fab.setVisibility(View.VISIBLE);
        }


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When both conditions hold, the custom-notification dialog takes precedence over
                // the challenge dialog.
                if (customNotiArrive == 2) {
                    showAlarmDialog();
                    Log.e("Dialog","Second");
                } else if (fabState == 2){
                    showNextDialog();
                    Log.e("Dialog","First");
                }
            }
        });
    }

    @Override
    public void onTabReselected(TabLayout.Tab g) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab g) {
        viewPager.setCurrentItem(g.getPosition());
    }


    //Language Spinner
    public void applyLanguage(){
        languageIndex = PrefsHelper.getIntPref("spinnerSelection",languageIndex,context);
        if (languageIndex == 1){
            locale = new Locale("hi");
        } else if (languageIndex == 2) {
            locale = new Locale("ru");
        } else if (languageIndex == 3) {
            locale = new Locale("fr");
        } else if (languageIndex == 4) {
            locale = new Locale("de");
        } else if (languageIndex == 5) {
            locale = new Locale("es");
        } else if (languageIndex == 6) {
            locale = new Locale("it");
        }  else if (languageIndex == 7) {
            locale = new Locale("pt");
        }  else if (languageIndex == 8) {
            locale = new Locale("en", "GB");
        }   else {
            locale = new Locale("en");
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setTitleText();
    }

    /**
     * Both buttons do the same steps apart from the stored "Dhanurasana" value ("Yes" or "No").
     * Each opens Balasana for challenge 3 or Uttanasana for challenge 7, then sets "inten" to 2.
     * This activity is not finished, so it stays on the back stack.
     */
    public void showNextDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(DhanurasanaActivity.this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.Dhanurasana_task);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PrefsHelper.putStringPref("Dhanurasana","Yes",context);
                Intent balasana = new Intent(context, Balasana_Activity.class);
                Intent uttanasana = new Intent(context, Uttanasana_Activity.class);
                // For any challenge other than 3 or 7, no activity is started, but the animation
                // and the "inten" write still happen.
                if (challengeId == 3)
                    startActivity(balasana);
                else if (challengeId == 7)
                    startActivity(uttanasana);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                PrefsHelper.putIntPref("inten", 2, context);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PrefsHelper.putStringPref("Dhanurasana","No",context);
                Intent balasana = new Intent(context, Balasana_Activity.class);
                Intent uttanasana = new Intent(context, Uttanasana_Activity.class);
                if (challengeId == 3)
                    startActivity(balasana);
                else if (challengeId == 7)
                    startActivity(uttanasana);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                PrefsHelper.putIntPref("inten", 2, context);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * "Yes" writes a "Yes" status for the habit stored under "habit_id_alarm", using the two date
     * strings from SessionManager, and then starts the next session. "No" only starts the next
     * session, so no status is written.
     */
    public void showAlarmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DhanurasanaActivity.this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(R.string.Dhanurasana_task);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EDatabaseHelper edb = new EDatabaseHelper(context);
                SessionManager sessionManager = new SessionManager(context);
                int editId = PrefsHelper.getIntPref("habit_id_alarm",0,context);
                String dayCal = sessionManager.describeIndex();
                String nextDayCal = sessionManager.formatToday();
                edb.updateCustomProgressStatus(editId,"Yes",dayCal,nextDayCal);
                sessionManager.startNextSession();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SessionManager sessionManager = new SessionManager(context);
                sessionManager.startNextSession();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void setTitleText() {
        titleView.setText(R.string.Dhanurasana);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the on-screen back button, including the reverse slide animation.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These fields can change while another activity is on top. customNotiArrive is not
        // re-read here, and fab visibility is set only in onCreate.
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, context);
        day = PrefsHelper.getIntPref("day", day, context);
    }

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
