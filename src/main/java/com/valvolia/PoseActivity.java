/*
 * Runs a pose screen: onCreate builds the three-tab pager, loads the preferences that describe the
 * challenge and routine state, decides on the banner, back-fills skipped challenge days and wires
 * the floating button. Everything pose-specific comes from the subclass's constructor arguments,
 * so onCreate reads only fields and shared preference keys. Preferences are the state shared with
 * other screens: "fabbt", "challengeid", "day" and "tempday" are read here, and the button's
 * dialogs write the pose's result key and "inten" before handing over to the next screen. onResume
 * reloads the challenge keys so the button handler sees whatever a later screen left behind.
 */
package com.valvolia;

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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The form the pose screens share: three tabs (steps, benefits, precautions) in a pager, an
 * optional banner ad, and a floating button that answers the challenge task or the routine task.
 * Each pose passes what differs (layout, ids, texts, the key its answer is saved under, the
 * challenges that show the button, the next screen of the chain, whether it back-fills skipped
 * days and its pages) to the constructor.
 */
public abstract class PoseActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Resource ids of the content layout, the tab strip, the pager, the title string and the task
     * message that both dialogs show.
     */
    private final int layoutId, tabId, pagerId, titleId, taskId;
    /**
     * Preference key under which openNext stores this pose's "Yes" or "No".
     */
    private final String resultKey;
    /**
     * Activity started after either answer of the task dialog.
     */
    private final Class<?> nextScreen;
    /**
     * Set for the first pose of a chain: only then are skipped days back-filled and "problemtype"
     * stored.
     */
    private final boolean backfill;
    /**
     * Challenge ids this pose belongs to. inChallenge scans the whole array, so neither order nor
     * duplicates matter.
     */
    private final int[] challenges;
    /**
     * Fragment class of page 0. PosePagerAdapter creates it by reflection, so it needs a public
     * no-argument constructor.
     */
    private final Class<? extends Fragment> stepsPage;
    /**
     * String resource ids of the text on pages 1 and 2.
     */
    private final int benefitsText, precautionsText;

    /**
     * Copies of shared preferences with matching keys. Each is loaded in onCreate, which passes
     * the field's current value as the default argument.
     */
    int fabState, challengeId, day, tempDay, intenState, customNotiArrive, languageIndex;
    /**
     * Any nonzero value blocks the banner request.
     */
    int premiumUser = 0;
    Boolean showAds, showDisplay;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView backButton;
    TextView titleView;
    FloatingActionButton fab;
    AdView adView;
    LinearLayout adsLayout;
    Context context;
    Locale locale;
    /**
     * Static, so each pose screen that is created replaces the tracker the previous one made.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    /**
     * Subclasses call this from their own no-argument constructor, because the system creates
     * activities through that constructor.
     */
    protected PoseActivity(int layoutId, int tabId, int pagerId, int titleId, int taskId,
                           String resultKey, Class<?> nextScreen, boolean backfill, int[] challenges,
                           Class<? extends Fragment> stepsPage, int benefitsText, int precautionsText) {
        this.layoutId = layoutId;
        this.tabId = tabId;
        this.pagerId = pagerId;
        this.titleId = titleId;
        this.taskId = taskId;
        this.resultKey = resultKey;
        this.nextScreen = nextScreen;
        this.backfill = backfill;
        this.challenges = challenges;
        this.stepsPage = stepsPage;
        this.benefitsText = benefitsText;
        this.precautionsText = precautionsText;
    }

    /**
     * True when this pose is a step of the given challenge.
     */
    boolean inChallenge(int id) {
        for (int challenge : challenges) {
            if (challenge == id) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView below; requesting it
        // afterwards throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layoutId);
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched on the device and dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        tabLayout = (TabLayout) findViewById(tabId);
        viewPager = (ViewPager) findViewById(pagerId);
        titleView = (TextView) findViewById(R.id.tv_anulom);
        adView = (AdView) findViewById(R.id.adView);
        adsLayout = (LinearLayout) findViewById(R.id.ll_ads);

        // fabbt 2 is the challenge mode tested further down, and custom_noti_arrive 2 marks a
        // pending routine session.
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        day = PrefsHelper.getIntPref("day", day, context);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, context);
        showAds = PrefsHelper.getBooleanPref("adviews", context);
        intenState = PrefsHelper.getIntPref("inten", intenState, context);
        customNotiArrive = PrefsHelper.getIntPref("custom_noti_arrive", customNotiArrive, context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, context);

        // The tab order must match the page order of the adapter: the tab index is the page index.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Passing getTabCount (3 here) makes the page count follow the tabs added above.
        PosePagerAdapter adapter = new PosePagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount(), stepsPage, benefitsText, precautionsText);
        viewPager.setAdapter(adapter);
        // A swipe moves the tab; a tab tap moves the page through onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        showDisplay = PrefsHelper.getBooleanPref("display", context);

        // The banner is requested only when the stored ad flag, the global switch and a
        // non-premium user all agree. Otherwise both ad views are hidden straight away.
        if (showAds && PrefsHelper.enabled && premiumUser == 0) {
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

        if (showDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Must run after titleView is found, because applyLanguage sets the title text on it.
        applyLanguage();

        // A stored tempDay of 0 means no day has been handled yet; it counts as day 1.
        if (tempDay == 0) {
            tempDay = 1;
        }

        // A gap of two or more between the stored day and the last handled day means days were
        // skipped. Only the first pose of a challenge records those days as not done.
        if (backfill && (day - tempDay) >= 2 && inChallenge(challengeId)) {
            String strDate = PrefsHelper.getStringPref("str_date", context);
            String currentDate = PrefsHelper.getStringPref("currentdate", context);
            // "0" marks a start date that was never stored; counting then starts from today.
            if (strDate.equals("0")) {
                strDate = currentDate;
            }
            EDatabaseHelper progressDb = new EDatabaseHelper(context);
            // Loop example: day 5 and tempDay 1 give i = 2, 3, 4, so three rows, dated one, two
            // and three days after strDate.
            for (int i = 2; i <= (day - tempDay); i++) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                try {
                    // strDate moves forward one day on each pass, so every row is dated a day
                    // after the previous one.
                    c.setTime(sdf.parse(strDate));
                    c.add(Calendar.DATE, 1);
                    strDate = sdf.format(c.getTime());
                    // Records the day as not done, with "No" for each of the five answer
                    // arguments, under the current challenge.
                    progressDb.insertAsanaPranayama("No", "No", "No", "No", "No", challengeId, strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Storing day as tempday stops the same gap from being back-filled again.
            PrefsHelper.putIntPref("tempday", day, context);
        }

        // Closes only this screen, with the same transition as the system back in onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        // In challenge mode (fabbt 2) the button appears for the challenges this pose belongs to;
        // a first pose also stores the challenge as "problemtype" for the next screens.
        if (fabState == 2 && inChallenge(challengeId)) {
            fab.setVisibility(View.VISIBLE);
            if (backfill) {
                PrefsHelper.putIntPref("problemtype", challengeId, context);
            }
        }

        // A pending routine session also shows the button, whatever the challenge state.
        if (customNotiArrive == 2) {
            fab.setVisibility(View.VISIBLE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The routine check comes first, so it wins over the challenge when both apply.
                if (customNotiArrive == 2) {
                    showAlarmDialog();
                    Log.e("Dialog", "Second");
                } else if (fabState == 2) {
                    showTaskDialog();
                    Log.e("Dialog", "First");
                }
            }
        });
    }

    /**
     * Applies the language chosen in settings, then sets the title again in it.
     */
    public void applyLanguage() {
        // Locale.setDefault changes the default for the whole process. This includes the
        // default-locale SimpleDateFormat in the back-fill loop, which runs after this call.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        locale = SettingActivity.localeFor(languageIndex);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        titleView.setText(titleId);
    }

    /**
     * Both answers store the result under this pose's key, set "inten" to 2 (the next screens
     * read it to continue the chain) and open the next screen of the challenge.
     */
    public void showTaskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(taskId);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openNext("Yes");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openNext("No");
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * This screen is not finished, so it stays under the next one, and its onResume reloads the
     * challenge keys when the user returns.
     */
    void openNext(String answer) {
        PrefsHelper.putStringPref(resultKey, answer, context);
        PrefsHelper.putIntPref("inten", 2, context);
        startActivity(new Intent(context, nextScreen));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * "Yes" marks the routine's exercise done for today; both answers move on to the next
     * exercise of the routine.
     */
    public void showAlarmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(R.string.Task);
        builder.setMessage(taskId);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EDatabaseHelper edb = new EDatabaseHelper(context);
                SessionManager sessionManager = new SessionManager(context);
                // Picks the routine row to update; 0 if no id is stored.
                int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                // Today's status is stored under the session's index description and today's date,
                // both formatted by SessionManager.
                edb.updateCustomProgressStatus(habitId, "Yes", sessionManager.describeIndex(), sessionManager.formatToday());
                // Called only after the status is written, so the next session starts from the
                // updated state.
                sessionManager.startNextSession();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                new SessionManager(context).startNextSession();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Works because the tabs were added in page order, so a tab position is a page index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Challenge state is read again on return, because a later screen may have changed it.
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        tempDay = PrefsHelper.getIntPref("tempday", tempDay, context);
        day = PrefsHelper.getIntPref("day", day, context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start is paired with the stop in onStop, for both analytics and SessionTracker.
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
