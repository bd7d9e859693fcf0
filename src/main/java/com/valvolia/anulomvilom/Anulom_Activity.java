/*
 * Runs one guided breathing screen from setup to recorded result. onCreate reads stored
 * preferences and fills the number pickers through loadSettings, and it may start a session at
 * once for a custom habit. Picker changes and the arrow buttons write the counts back to
 * preferences and recompute the duration. While a session runs, each tick advances a phase machine
 * whose state lives in fields: the per-phase countdowns, sideIndex, preparationRemaining and
 * totalSeconds. The state and pauseState flags, shared by the buttons, back handling and service
 * callbacks, decide whether a start resumes or resets. stopSession restores the idle screen, logs
 * practised seconds and may chain to another screen or show an ad.
 */
package com.valvolia.anulomvilom;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.valvolia.Bandh_activity;
import com.valvolia.Category_Activity;
import com.valvolia.CuePlayer;
import com.valvolia.HowtoSitActivity;
import com.valvolia.Mudras_Activity;
import com.valvolia.MyNumberPicker;
import com.valvolia.NotificationServices;
import com.valvolia.R;
import com.valvolia.ReportActivity;
import com.valvolia.SessionManager;
import com.valvolia.SessionTracker;
import com.valvolia.SettingActivity;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.callbacks.LoadCallbacks;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.udgeeth.UdgeethActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for timed alternate-nostril breathing. The user sets inhale, hold, exhale, hold-after and
 * round counts, and a one-second timer thread walks through them. Each phase change is pushed to
 * NotificationServices, and the bound service can call back into onPauseSession(), onPlaySession() and onStopSession() to
 * pause, start or stop the session.
 */
public class Anulom_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LoadCallbacks {
    /**
     * Seconds per phase and the round count. In onCreate, loadSettings overwrites these with
     * stored values or its own defaults before any session reads them, so these initial values
     * matter only until then.
     */
    int inhaleCount = 1;
    int holdCount = 4;
    int exhaleCount = 8;
    int roundCount = 1;
    /**
     * Seconds of breathing left. computeTotalTime sets it to the full duration, and each timer
     * tick that runs a breathing phase subtracts one. Preparation seconds never change it.
     */
    int totalSeconds;
    /**
     * state is 1 while the timer thread runs and 0 when idle or paused. stepped is set to 1 by a
     * tick that ran a breathing phase, and the end of that tick uses it to subtract one second
     * from totalSeconds.
     */
    int state = 0, stepped = 0;
    MyNumberPicker inhalePicker, holdPicker, exhalePicker, roundsPicker, holdAfterPicker;
    /**
     * dayIndex holds the stored day preference minus one. startTotal keeps totalSeconds from the
     * last fresh start, so stopSession can work out the seconds practised. intensity selects where
     * back navigation and session completion lead.
     */
    int hours, minutes, seconds, dayIndex, startTotal, totalPracticeTime, intensity, premiumFlag;
    ImageView backButtonImage, dataImage, inhaleImage, pauseImage, helpButton, backImage, forwardImage, startButton, stopButton;
    LinearLayout startLayout, stopLayout, totalLayout, contentLayout;
    RelativeLayout instructionLayout;
    Button instructionButton;
    TextView hourText, minuteText, secondText, hourText2, minuteText2, secondText2, phaseText, phaseTimerText, titleText, inhaleLabel, holdLabel, exhaleLabel, roundLabel, totalTimeLabel, actionLabel, holdAfterLabel;
    Thread timerThread;
    MenuItem sittingPoseItem, mudrasItem, bandhItem, settingsItem, sendItem, bugItem, rateItem, requestItem, removeAdsItem, faqItem, shareItem;
    CuePlayer breathPlayer;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    Menu navMenu;
    FloatingActionButton mainFab, fabAbout, fabBenefit, fabHelp;
    Animation fabAboutShowAnim, fabAboutHideAnim, fabBenefitShowAnim, fabBenefitHideAnim, fabHelpShowAnim, fabHelpHideAnim;
    int languageIndex, preparationSeconds;
    /**
     * Per-phase countdowns that the timer decrements. sideIndex starts at 2 and loses one after
     * each side, so its parity picks the nostril the next side begins with. When pauseState is 1,
     * the next start resumes instead of resetting. preparationRemaining is set while
     * preparationSeconds still holds zero, because field initialisers run before onCreate reads
     * preferences; controlsRunning and stopSession reload it from preparationSeconds.
     */
    int inhaleRemaining, holdRemaining, holdAfterCount = 0, holdAfterRemaining, exhaleRemaining = 3, sideIndex = 2, pauseState = 0, preparationRemaining = preparationSeconds;
    Context context;
    Locale locale;
    /**
     * Static, so every instance of this screen shares whichever tracker onCreate created last.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    Boolean keepScreenOn, adViewsEnabled;
    /**
     * valueChangeFlag and btnAnulomFlag equal 2 once the user has changed a count with a picker or
     * an arrow, which makes loadSettings read stored counts instead of defaults. notiArriveMode 2
     * marks a session opened for a custom habit. fabState and challengeId decide what follows a
     * completed session.
     */
    int valueChangeFlag, btnAnulomFlag, notiArriveMode, fabState, instructionShown, challengeId, customValue;
    InterstitialAd interstitialAd;
    ArrayList<ActivityRecord> habitList;
    ActivityRecord habit;
    private NotificationServices notificationService;
    /**
     * The cast succeeds only because the bound service hands back its LocalBinder. Registering
     * this activity as the service's callbacks lets its controls reach onPauseSession,
     * onPlaySession and onStopSession. serviceBound becomes true only here, so unbinding is
     * skipped until the connection has actually been made.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;
            notificationService = binder.getService();
            if (notificationService != null) {
                serviceBound = true;
                notificationService.setCallbacks(Anulom_Activity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here, so later unbind calls are skipped. The callbacks
            // registered in onServiceConnected are not touched.
            serviceBound = false;
        }
    };
    /**
     * True while the three small buttons are spread out. showFabs and hideFabs shift margins by
     * equal and opposite amounts, so they must alternate, and this flag is what callers check to
     * keep them in step.
     */
    private boolean fabExpanded = false;
    private boolean serviceBound = false;
    /**
     * Filled by collectDeviceInfo just before a support email is built. versionCode stays -1 if
     * the package lookup fails.
     */
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String sdkVersionName = "";

    /**
     * Spreads the three small buttons out from the main one by widening their margins in multiples
     * of each button's own size. fabAbout moves mostly left, fabHelp mostly up and fabBenefit
     * diagonally. For example, a 56 px wide fabAbout gets (int)(56 * 1.7) = 95 px more right
     * margin. Each button becomes clickable only while spread out.
     */
    private void showFabs() {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) fabAbout.getLayoutParams();
        layoutParams.rightMargin += (int) (fabAbout.getWidth() * 1.7);
        layoutParams.bottomMargin += (int) (fabAbout.getHeight() * 0.25);
        fabAbout.setLayoutParams(layoutParams);
        fabAbout.startAnimation(fabAboutShowAnim);
        fabAbout.setClickable(true);
        FrameLayout.LayoutParams layoutParams2 =
                (FrameLayout.LayoutParams) fabBenefit.getLayoutParams();
        layoutParams2.rightMargin += (int) (fabBenefit.getWidth() * 1.3);
        layoutParams2.bottomMargin += (int) (fabBenefit.getHeight() * 1.3);
        fabBenefit.setLayoutParams(layoutParams2);
        fabBenefit.startAnimation(fabBenefitShowAnim);
        fabBenefit.setClickable(true);
        FrameLayout.LayoutParams layoutParams3 =
                (FrameLayout.LayoutParams) fabHelp.getLayoutParams();
        layoutParams3.rightMargin += (int) (fabHelp.getWidth() * 0.25);
        layoutParams3.bottomMargin += (int) (fabHelp.getHeight() * 1.7);
        fabHelp.setLayoutParams(layoutParams3);
        fabHelp.startAnimation(fabHelpShowAnim);
        fabHelp.setClickable(true);
    }

    /**
     * Subtracts exactly what showFabs added, so the margins return to their starting values as
     * long as the button sizes have not changed in between. A second call in a row would push the
     * buttons past their start, so callers check fabExpanded first.
     */
    private void hideFabs() {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) fabAbout.getLayoutParams();
        layoutParams.rightMargin -= (int) (fabAbout.getWidth() * 1.7);
        layoutParams.bottomMargin -= (int) (fabAbout.getHeight() * 0.25);
        fabAbout.setLayoutParams(layoutParams);
        fabAbout.startAnimation(fabAboutHideAnim);
        fabAbout.setClickable(false);
        FrameLayout.LayoutParams layoutParams2 =
                (FrameLayout.LayoutParams) fabBenefit.getLayoutParams();
        layoutParams2.rightMargin -= (int) (fabBenefit.getWidth() * 1.3);
        layoutParams2.bottomMargin -= (int) (fabBenefit.getHeight() * 1.3);
        fabBenefit.setLayoutParams(layoutParams2);
        fabBenefit.startAnimation(fabBenefitHideAnim);
        fabBenefit.setClickable(false);
        FrameLayout.LayoutParams layoutParams3 =
                (FrameLayout.LayoutParams) fabHelp.getLayoutParams();
        layoutParams3.rightMargin -= (int) (fabHelp.getWidth() * 0.25);
        layoutParams3.bottomMargin -= (int) (fabHelp.getHeight() * 1.7);
        fabHelp.setLayoutParams(layoutParams3);
        fabHelp.startAnimation(fabHelpHideAnim);
        fabHelp.setClickable(false);
    }

    // Replaces the picker's private selection divider drawable via reflection
    private void setDividerColor(NumberPicker picker, int color) {

        // Scans the platform class's declared fields by name. If no field matches, the loop ends
        // and the picker keeps its divider. loadSettings passes colour 0, which has zero alpha, so
        // the dividers become invisible.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                // The field is private, so access checks must be lifted before it can be set. Any
                // failure is printed and the picker is left as it was.
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException | Resources.NotFoundException |
                        IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onPauseSession() {
        // Acts only while running. The interrupt ends the thread's loop, and pauseState 1 makes
        // the next controlsRunning keep the countdowns, sideIndex and startTotal, so the session
        // resumes from the same second. Behaves the same as the pause button.
        if (state == 1) {
            timerThread.interrupt();
            stopButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            pauseState = 1;
            state = 0;
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each branch opens a screen with the slide-in transition or hands an intent to another
        // app. An unknown id does nothing, and true is returned in every case.
        Intent i;
        int id = menuItem.getItemId();
        if (id == R.id.Sitting_Pose) {
            i = new Intent(context, HowtoSitActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Mudras) {
            i = new Intent(context, Mudras_Activity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Bandhs) {
            i = new Intent(context, Bandh_activity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Settings) {
            i = new Intent(context, SettingActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.nav_share) {
            // Shares the store link as plain text. If no installed app accepts ACTION_SEND, the
            // exception message is shown as a toast instead.
            try {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                intent.setType("text/plain");
                startActivity(intent);

            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_send) {
            // collectDeviceInfo runs first so that the body carries current device values rather
            // than the empty field defaults. The support, bug and feature-request branches differ
            // only in subject and opening text. The chooser lets the user pick a mail app.
            collectDeviceInfo();
            String[] TO = {
                    "support@example.com"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered." + "\n\n\n\n\n\n\n" + "Version Name: " + versionName + " (" + versionCode + ")" + "" + "\n" + "Device Model: " + deviceManufacturer + " " + deviceModel + "" + "\n" + "System Version: " + systemVersion + " " + sdkVersionName + "" + "" + "\n" + "Free disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_bug) {
            collectDeviceInfo();
            String[] TO = {
                    "support@example.com"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:" + "\n\n\n\n\n\n" + "Version Name: " + versionName + " (" + versionCode + ")" + "" + "\n" + "Device Model: " + deviceManufacturer + " " + deviceModel + "" + "\n" + "System Version: " + systemVersion + " " + sdkVersionName + "" + "" + "\n" + "Free disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_request) {
            collectDeviceInfo();
            String[] TO = {
                    "support@example.com"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature.." + "" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "Version Name: " + versionName + " (" + versionCode + ")" + "" + "\n" + "Device Model: " + deviceManufacturer + " " + deviceModel + "" + "\n" + "System Version: " + systemVersion + " " + sdkVersionName + "\n" + "Free disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_remove_ads) {
            // Informational only: the dialog shows the remove-ads text, and OK just dismisses it.
            AlertDialog.Builder builder3 = new AlertDialog.Builder(
                    Anulom_Activity.this, R.style.MyDialogTheme);
            builder3.setTitle(R.string.Remove);
            builder3.setMessage(R.string.RemoveAlert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });

            builder3.show();

        } else if (id == R.id.nav_rate_us) {
            // Opens the app's page through the market URI scheme. The catch covers devices with no
            // app registered for that scheme.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_faq) {
            startActivity(new Intent(context, FaqActivity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return true;
    }

    public void applyLocale() {
        // Maps the stored language index to a locale. Indices 1 to 8 each pick a language, and any
        // other value, including 0, falls back to plain English; for example, 4 gives German and 8
        // British English.
        if (languageIndex == 8)
            locale = new Locale("en", "GB");
        else if (languageIndex == 7)
            locale = new Locale("pt");
        else if (languageIndex == 3)
            locale = new Locale("fr");
        else if (languageIndex == 5)
            locale = new Locale("es");
        else if (languageIndex == 1)
            locale = new Locale("hi");
        else if (languageIndex == 2)
            locale = new Locale("ru");
        else if (languageIndex == 4)
            locale = new Locale("de");
        else if (languageIndex == 6)
            locale = new Locale("it");
        else locale = new Locale("en");

        // The new locale becomes the process default and is written into the base context's
        // resources, so later string lookups use it. updateLabels then reapplies texts to views
        // that were already inflated, because those do not refresh themselves.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateLabels();
    }

    @Override
    public void onPlaySession() {
        // A second start is ignored while running, so only one timer thread exists. From idle or
        // paused, startSession runs, and pauseState decides whether it resumes or starts fresh.
        if (state != 1) {
            startSession();
        }
    }

    public void collectDeviceInfo() {

        // Reads version name and code from the package manager. On NameNotFoundException the
        // previous values stay, which is -1 for the code on first use.
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pkgInfo.versionName;
            versionCode = pkgInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Free space is the available block count times the block size of the data partition.
        // totalBlocks holds the available count. For example, 250,000 blocks of 4,096 bytes give
        // 1,024,000,000 bytes before Formatter turns it into a readable size.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getAvailableBlocks();

        freeDiskSpace = Formatter.formatFileSize(this, totalBlocks * blockSize);
        deviceManufacturer = android.os.Build.MANUFACTURER;
        deviceModel = android.os.Build.MODEL;
        systemVersion = android.os.Build.VERSION.RELEASE;
        sdkVersionName = SettingActivity.versionCodeName();

    }

    @Override
    public void onStopSession() {
        // The interrupt happens only when a thread is running, but stopSession always runs, so a
        // stop sent while paused still returns the screen to idle. Clearing pauseState makes the
        // next start a fresh session instead of a resume.
        if (state == 1) {
            timerThread.interrupt();

        }

        stopSession();
        pauseState = 0;

    }

    /**
     * Hides the picker dividers, chooses the counts, sets each picker's range and value,
     * recomputes the total and attaches fresh listeners. It is called from onCreate, resetDefaults
     * and both arrow buttons, and each call replaces the listeners from the previous one.
     */
    public void loadSettings() {

        setDividerColor(inhalePicker, 0);
        setDividerColor(holdPicker, 0);
        setDividerColor(exhalePicker, 0);
        setDividerColor(holdAfterPicker, 0);
        setDividerColor(roundsPicker, 0);
        valueChangeFlag = PrefsHelper.getIntPref("valuechange", valueChangeFlag, context);
        btnAnulomFlag = PrefsHelper.getIntPref("btnanulom", btnAnulomFlag, context);
        // Either flag at 2 means the stored counts are the user's own. Otherwise the defaults 1,
        // 4, 2, 0 and 1 are used and written back. They give (1 + 4 + 2 + 0) * 2 * 1 = 14 seconds.
        if (valueChangeFlag == 2 || btnAnulomFlag == 2) {
            inhaleCount = PrefsHelper.getIntPref("inhale", inhaleCount, context);
            holdCount = PrefsHelper.getIntPref("hold", holdCount, context);
            exhaleCount = PrefsHelper.getIntPref("exhale", exhaleCount, context);
            roundCount = PrefsHelper.getIntPref("round", roundCount, context);
            holdAfterCount = PrefsHelper.getIntPref("hafter", holdAfterCount, context);
        } else {
            inhaleCount = 1;
            holdCount = 4;
            exhaleCount = 2;
            roundCount = 1;
            holdAfterCount = 0;
            saveValues();
        }

        // Ranges: inhale 1 to 50, hold 0 to 200, exhale 1 to 100, hold-after 0 to 10, rounds 1 to
        // 50. Hold and hold-after may be zero, and the timer then skips those phases. The arrow
        // buttons at inhale 50 produce exhale 100 and hold 200, which are exactly these maxima.
        inhalePicker.setMinValue(1);
        inhalePicker.setMaxValue(50);
        holdPicker.setMinValue(0);
        holdPicker.setMaxValue(200);
        exhalePicker.setMinValue(1);
        exhalePicker.setMaxValue(100);
        holdAfterPicker.setMinValue(0);
        holdAfterPicker.setMaxValue(10);
        roundsPicker.setMinValue(1);
        roundsPicker.setMaxValue(50);

        inhalePicker.setValue(inhaleCount);
        holdPicker.setValue(holdCount);
        exhalePicker.setValue(exhaleCount);
        holdAfterPicker.setValue(holdAfterCount);
        roundsPicker.setValue(roundCount);

        computeTotalTime();
        // With wrapping on, scrolling past the maximum continues at the minimum and the other way
        // round.
        inhalePicker.setWrapSelectorWheel(true);
        // Each listener takes the new value for its own picker and reads the other four from their
        // pickers, so all five fields match what is shown before saving. Setting valuechange to 2
        // makes later loadSettings calls keep the user's counts, and the total is recomputed at
        // once.
        inhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                inhaleCount = newVal;
                holdCount = holdPicker.getValue();
                exhaleCount = exhalePicker.getValue();
                holdAfterCount = holdAfterPicker.getValue();
                roundCount = roundsPicker.getValue();
                saveValues();
                PrefsHelper.putIntPref("valuechange", 2, context);
                computeTotalTime();
            }
        });
        holdPicker.setWrapSelectorWheel(true);
        holdPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                inhaleCount = inhalePicker.getValue();
                holdCount = newVal;
                exhaleCount = exhalePicker.getValue();
                holdAfterCount = holdAfterPicker.getValue();
                roundCount = roundsPicker.getValue();
                saveValues();
                PrefsHelper.putIntPref("valuechange", 2, context);
                computeTotalTime();
            }
        });
        exhalePicker.setWrapSelectorWheel(true);
        exhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                inhaleCount = inhalePicker.getValue();
                holdCount = holdPicker.getValue();
                exhaleCount = newVal;
                holdAfterCount = holdAfterPicker.getValue();
                roundCount = roundsPicker.getValue();
                saveValues();
                PrefsHelper.putIntPref("valuechange", 2, context);
                computeTotalTime();

            }
        });
        holdAfterPicker.setWrapSelectorWheel(true);
        holdAfterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                inhaleCount = inhalePicker.getValue();
                holdCount = holdPicker.getValue();
                exhaleCount = exhalePicker.getValue();
                holdAfterCount = newVal;
                roundCount = roundsPicker.getValue();
                saveValues();
                PrefsHelper.putIntPref("valuechange", 2, context);
                computeTotalTime();
            }
        });

        roundsPicker.setWrapSelectorWheel(true);
        // Rounds multiply the whole duration. With the default phases, 3 rounds give (1 + 4 + 2 +
        // 0) * 2 * 3 = 42 seconds.
        roundsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                inhaleCount = inhalePicker.getValue();
                holdCount = holdPicker.getValue();
                exhaleCount = exhalePicker.getValue();
                holdAfterCount = holdAfterPicker.getValue();
                roundCount = newVal;
                saveValues();
                PrefsHelper.putIntPref("valuechange", 2, context);
                computeTotalTime();

            }
        });
    }

    /**
     * Entry point shared by the start button, onPlaySession and the custom-habit auto start in
     * onCreate.
     */
    public void startSession() {

        controlsRunning();
    }

    private void controlsRunning() {

        // Switches to the running layout and locks the drawer closed, so its items cannot open
        // other screens mid-session. state becomes 1 before the thread exists, so the start button
        // and onPlaySession refuse a second start.
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        showRunningUi();
        state = 1;

        // A fresh start (not a resume after pause) resets the counters
        if (pauseState == 0) {
            // On a fresh start, only the inhale countdown is reloaded. Because inhale is checked
            // before the later phases, stale hold or exhale values are overwritten as each earlier
            // phase ends. startTotal is captured here so that stopSession counts only this
            // session's seconds.
            inhaleRemaining = inhaleCount;
            preparationRemaining = preparationSeconds;
            startTotal = totalSeconds;
        }

        // A new Thread is built for every start or resume. It sleeps before each step, so the
        // first change appears one second after start. The work is posted to the UI thread because
        // it touches views and the fields the button handlers read. An interrupt during sleep
        // throws InterruptedException, which ends run through the empty catch; at any other point
        // the loop check ends it.
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows totalSeconds before this tick's decrement, so the display
                                // gives the seconds left at the start of the tick.
                                updateTimerDisplay();
                                if (totalSeconds > 0) {
                                    // Even side index: inhale left / exhale right; odd: inhale right / exhale left
                                    if (sideIndex % 2 == 0) {
                                        // Preparation runs only on an even side and only while
                                        // preparationRemaining is above zero and no more than
                                        // preparationSeconds. With preparationSeconds 0 it is
                                        // skipped entirely. Each second plays a tone and updates
                                        // the notification, but stepped stays 0, so preparation
                                        // never reduces totalSeconds. For example, preparation 3
                                        // shows 3, 2 and 1 over three ticks before inhale begins.
                                        if (preparationRemaining <= preparationSeconds && preparationRemaining > 0) {
                                            breathPlayer.playToneCue();
                                            phaseText.setText(R.string.Prepare);
                                            phaseTimerText.setText(String.valueOf(preparationRemaining));
                                            // Every phase sends the same start action to the
                                            // notification service, with the countdown value, a
                                            // phase name, a drawable id and the practice name. The
                                            // service receives the current state once per tick in
                                            // this way.
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", preparationRemaining);
                                            bundle.putString("name", "Prepare");
                                            bundle.putInt("Bitmap", R.drawable.logomain);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            // The pre-decrement both counts down and tests for the
                                            // end. At zero the inhale countdown is reloaded so the
                                            // next tick starts inhaling. preparationRemaining then
                                            // stays 0 until stopSession, so later even sides skip
                                            // preparation.
                                            if (--preparationRemaining == 0) {
                                                inhaleRemaining = inhaleCount;
                                            }
                                        } else if (inhaleRemaining <= inhaleCount && inhaleRemaining > 0) {
                                            // The spoken cue plays on the first second of a phase,
                                            // when the countdown still equals the full count, and
                                            // tones play on the rest. For example, inhale 4 gives
                                            // a voice cue at 4 and tones at 3, 2 and 1.
                                            if (inhaleRemaining == inhaleCount)
                                                breathPlayer.playInhale();
                                            else
                                                breathPlayer.playToneCue();

                                            phaseText.setText(R.string.Inhale_Left);
                                            phaseTimerText.setText(String.valueOf(inhaleRemaining));
                                            inhaleImage.setImageResource(R.drawable.left_new);
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", inhaleRemaining);
                                            bundle.putString("name", "Inhale Left");
                                            bundle.putInt("Bitmap", R.drawable.left_new);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            // When inhale ends, hold is loaded if it has any
                                            // seconds. Otherwise exhale is loaded directly, and
                                            // holdRemaining stays 0, so the hold branch is
                                            // skipped. The else-if chain means a phase runs only
                                            // once every phase checked before it has reached zero.
                                            if (--inhaleRemaining == 0) {
                                                if (holdCount != 0) {
                                                    holdRemaining = holdCount;
                                                } else {
                                                    exhaleRemaining = exhaleCount;
                                                }
                                            }
                                            stepped = 1;
                                        } else if (holdRemaining <= holdCount && holdRemaining > 0) {
                                            if (holdRemaining == holdCount)
                                                breathPlayer.playHold();
                                            else
                                                breathPlayer.playToneCue();
                                            phaseText.setText(R.string.Hold_Hold);
                                            phaseTimerText.setText(String.valueOf(holdRemaining));
                                            inhaleImage.setImageResource(R.drawable.hold_new);
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", holdRemaining);
                                            bundle.putString("name", "Hold");
                                            bundle.putInt("Bitmap", R.drawable.hold_new);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            // The end of hold loads exhale for the next tick.
                                            if (--holdRemaining == 0) {
                                                exhaleRemaining = exhaleCount;
                                            }
                                            stepped = 1;
                                        } else if (exhaleRemaining <= exhaleCount && exhaleRemaining > 0) {
                                            if (exhaleRemaining == exhaleCount)
                                                breathPlayer.playExhale();
                                            else
                                                breathPlayer.playToneCue();
                                            phaseText.setText(R.string.Exhale_Right);
                                            phaseTimerText.setText(String.valueOf(exhaleRemaining));
                                            inhaleImage.setImageResource(R.drawable.right_new);
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", exhaleRemaining);
                                            bundle.putString("name", "Exhale Right");
                                            bundle.putInt("Bitmap", R.drawable.right_new);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            // When the right exhale ends, hold-after is loaded if
                                            // set. Otherwise inhale is reloaded and sideIndex
                                            // drops by one, so the next tick runs the odd branch
                                            // starting with a right inhale.
                                            if (--exhaleRemaining == 0) {
                                                if (holdAfterCount != 0) {
                                                    holdAfterRemaining = holdAfterCount;
                                                } else {
                                                    inhaleRemaining = inhaleCount;
                                                    sideIndex--;
                                                }
                                            }
                                            stepped = 1;
                                        } else if (holdAfterRemaining <= holdAfterCount && holdAfterRemaining > 0) {
                                            if (holdAfterRemaining == holdAfterCount)
                                                breathPlayer.playHold();
                                            else
                                                breathPlayer.playToneCue();
                                            phaseText.setText(R.string.Hold_Hold);
                                            phaseTimerText.setText(String.valueOf(holdAfterRemaining));
                                            inhaleImage.setImageResource(R.drawable.hold_new);
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", holdAfterRemaining);
                                            bundle.putString("name", "Hold");
                                            bundle.putInt("Bitmap", R.drawable.hold_new);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            // The end of hold-after also closes the side: inhale
                                            // is reloaded and the parity of sideIndex flips.
                                            if (--holdAfterRemaining == 0) {
                                                inhaleRemaining = inhaleCount;
                                                sideIndex--;
                                            }
                                            stepped = 1;
                                        }
                                    } else {
                                        // The odd side mirrors the even one with the nostrils
                                        // swapped and no preparation. Its last phase decrements
                                        // sideIndex back to even, where preparation is skipped
                                        // because preparationRemaining is already 0.
                                        if (inhaleRemaining <= inhaleCount && inhaleRemaining > 0) {
                                            if (inhaleRemaining == inhaleCount)
                                                breathPlayer.playInhale();
                                            else
                                                breathPlayer.playToneCue();
                                            phaseText.setText(R.string.Inhale_Right);
                                            phaseTimerText.setText(String.valueOf(inhaleRemaining));
                                            inhaleImage.setImageResource(R.drawable.right_new);
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", inhaleRemaining);
                                            bundle.putString("name", "Inhale Right");
                                            bundle.putInt("Bitmap", R.drawable.right_new);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            if (--inhaleRemaining == 0) {
                                                if (holdCount != 0) {
                                                    holdRemaining = holdCount;
                                                } else
                                                    exhaleRemaining = exhaleCount;
                                            }
                                            stepped = 1;
                                        } else if (holdRemaining <= holdCount && holdRemaining > 0) {
                                            if (holdRemaining == holdCount)
                                                breathPlayer.playHold();
                                            else
                                                breathPlayer.playToneCue();
                                            phaseText.setText(R.string.Hold_Hold);
                                            phaseTimerText.setText(String.valueOf(holdRemaining));
                                            inhaleImage.setImageResource(R.drawable.hold_new);
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", holdRemaining);
                                            bundle.putString("name", "Hold");
                                            bundle.putInt("Bitmap", R.drawable.hold_new);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            if (--holdRemaining == 0) {
                                                exhaleRemaining = exhaleCount;
                                            }
                                            stepped = 1;
                                        } else if (exhaleRemaining <= exhaleCount && exhaleRemaining > 0) {
                                            if (exhaleRemaining == exhaleCount)
                                                breathPlayer.playExhale();
                                            else
                                                breathPlayer.playToneCue();
                                            phaseText.setText(R.string.Exhale_Left);
                                            phaseTimerText.setText(String.valueOf(exhaleRemaining));
                                            inhaleImage.setImageResource(R.drawable.left_new);
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", exhaleRemaining);
                                            bundle.putString("name", "Exhale Left");
                                            bundle.putInt("Bitmap", R.drawable.left_new);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            if (--exhaleRemaining == 0) {
                                                if (holdAfterCount != 0) {
                                                    holdAfterRemaining = holdAfterCount;
                                                } else {
                                                    inhaleRemaining = inhaleCount;
                                                    sideIndex--;
                                                }
                                            }
                                            stepped = 1;
                                        } else if (holdAfterRemaining <= holdAfterCount && holdAfterRemaining > 0) {
                                            if (holdAfterRemaining == holdAfterCount)
                                                breathPlayer.playHold();
                                            else
                                                breathPlayer.playToneCue();
                                            phaseText.setText(R.string.Hold_Hold);
                                            phaseTimerText.setText(String.valueOf(holdAfterRemaining));
                                            inhaleImage.setImageResource(R.drawable.hold_new);
                                            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("value", holdAfterRemaining);
                                            bundle.putString("name", "Hold");
                                            bundle.putInt("Bitmap", R.drawable.hold_new);
                                            bundle.putString("pranayama", "AnulomVilom");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                            if (--holdAfterRemaining == 0) {
                                                inhaleRemaining = inhaleCount;
                                                sideIndex--;
                                            }
                                            stepped = 1;
                                        }
                                    }

                                } else {
                                    // Reached on the tick after totalSeconds hit 0. The finish cue
                                    // plays, the thread interrupts itself so its loop exits after
                                    // this runnable, and stopSession records the session. Clearing
                                    // pauseState makes the next start fresh.
                                    breathPlayer.playFinish();
                                    timerThread.interrupt();
                                    stopSession();
                                    pauseState = 0;
                                }
                                // Trace with the defaults 1, 4, 2, 0 and 1, so 14 seconds: inhale
                                // left for 1 second gives 13, hold for 4 gives 9 and exhale right
                                // for 2 gives 7, then sideIndex becomes 1; inhale right 1 gives 6,
                                // hold 4 gives 2 and exhale left 2 gives 0. The following tick
                                // finishes.
                                if (stepped == 1) {
                                    totalSeconds--;
                                    stepped = 0;
                                }

                            }
                        });
                    }
                } catch (InterruptedException ex) {
                }
            }
        };
        timerThread.start();
    }

    /**
     * Sets the default counts and saves them before loadSettings runs. loadSettings then either
     * reads these same values back, when a flag is 2, or applies the identical defaults itself.
     * Either way the pickers and stored preferences end up at 1, 4, 2, 0 and 1, for 14 seconds.
     * The help button triggers this.
     */
    public void resetDefaults() {
        inhaleCount = 1;
        holdCount = 4;
        exhaleCount = 2;
        roundCount = 1;
        holdAfterCount = 0;
        computeTotalTime();
        saveValues();
        loadSettings();

    }

    public void stopSession() {
        // Returns to the idle layout and unlocks the drawer. Resetting sideIndex and
        // preparationRemaining makes the next session start with preparation and a left inhale
        // again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        inhaleImage.setImageBitmap(null);
        phaseText.setText("");
        phaseTimerText.setText("");
        startButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        pauseImage.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);
        sideIndex = 2;
        preparationRemaining = preparationSeconds;
        showIdleUi();

        // The stop action tells the notification service to end its foreground notification.
        Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
        notificationIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(notificationIntent);

        // Practised seconds must be worked out here, before computeTotalTime refills totalSeconds
        // below. For example, startTotal 14 with 9 left gives 5 seconds, which are added to the
        // running total kept in totalPracticeTime.
        int totalTimeSeconds2 = startTotal - totalSeconds;
        totalPracticeTime += totalTimeSeconds2;
        // A finished session (totalSeconds 0) in intensity 2 outside fab state 2 stores the
        // cumulative time, but only for the listed challenge ids.
        if (totalSeconds == 0 && intensity == 2 && fabState != 2) {
            if (challengeId == 1 || challengeId == 3 || challengeId == 4 || challengeId == 7 || challengeId == 8 || challengeId == 6) {
                PrefsHelper.putIntPref("totaltime", totalPracticeTime, context);
            }
        }
        // The custom-habit mode takes precedence over the challenge chain below. On completion it
        // marks the habit's progress as done with the session index and today's date, then starts
        // the next session. A session stopped early only starts the next session.
        if (notiArriveMode == 2 && totalSeconds == 0) {
            EDatabaseHelper db = new EDatabaseHelper(context);
            SessionManager session = new SessionManager(context);
            int id = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
            String serialNumber = session.describeIndex();
            String updateDate = session.formatToday();
            db.updateCustomProgressStatus(id, "Yes", serialNumber, updateDate);
            session.startNextSession();
        } else if (notiArriveMode == 2) {
            SessionManager session = new SessionManager(context);
            session.startNextSession();
        } else if (totalSeconds == 0 && intensity == 2 && fabState == 2) {
            if (challengeId == 1 || challengeId == 3 || challengeId == 4 || challengeId == 7 || challengeId == 8 || challengeId == 6) {
                Intent intent3 = new Intent(context, Kapalbhati_ActivityNew.class);
                Intent intent4 = new Intent(context, BhramariPranayama_Activity.class);
                Intent intent5 = new Intent(context, BhstrikaActivity.class);
                Intent intent6 = new Intent(context, UdgeethActivity.class);
                PrefsHelper.putIntPref("totaltime", totalPracticeTime, context);
                PrefsHelper.putStringPref("anuvilom", "Yes", context);
                if (challengeId == 4) {
                    startActivity(intent4);
                } else if (challengeId == 7) {
                    startActivity(intent5);
                } else if (challengeId == 8) {
                    startActivity(intent6);
                } else {
                    startActivity(intent3);

                }
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        }

        // Refills totalSeconds from the current counts, so the timer shows the full duration for
        // the next session.
        computeTotalTime();


        // A row is written only when some breathing seconds were counted. The day string and the
        // timestamp use an English locale, so their digits and AM/PM markers do not follow the app
        // language chosen in applyLocale.
        if (totalTimeSeconds2 != 0) {
            EDatabaseHelper db = new EDatabaseHelper(context);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String date = df.format(new Date());
            String dt = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date());
            db.insertDetail(inhaleCount, holdCount, exhaleCount, roundCount, 1, startTotal, totalTimeSeconds2, date, dt, "null");
        }
        state = 0;
        // The speed-dial buttons are collapsed so the idle screen starts with them hidden.
        if (fabExpanded) {
            hideFabs();
            fabExpanded = false;
        }

        // An interstitial is requested only when the stored ad setting, PrefsHelper.enabled and a
        // non-premium flag all allow it. A new ad is loaded on each stop and shown from
        // onAdLoaded, so it appears only once loading has finished.
        if (adViewsEnabled) {
            if (PrefsHelper.enabled == true) {
                if (premiumFlag == 0) {
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest1);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                }
            }
        }
        state = 0;

    }

    /**
     * Writes the five counts under the keys that loadSettings reads back.
     */
    public void saveValues() {
        PrefsHelper.putIntPref("inhale", inhaleCount, context);
        PrefsHelper.putIntPref("hold", holdCount, context);
        PrefsHelper.putIntPref("exhale", exhaleCount, context);
        PrefsHelper.putIntPref("round", roundCount, context);
        PrefsHelper.putIntPref("hafter", holdAfterCount, context);
    }

    @Override
    public void onBackPressed() {
        // The timer is stopped first, so no tick runs after the screen is left or covered.
        if (state == 1) {
            timerThread.interrupt();
        }
        // An open drawer is closed instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(Gravity.END))
        {

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else { super.onBackPressed(); }
        }
        else {
            Intent intent;
            // Intensity 2 returns to Category_Activity, 1 to NewCategoryActivity and 4 to
            // CustomPranayamaActivity with the stored habit id. Other values start nothing, and
            // the screen still finishes.
            if (intensity == 2) {
                intent = new Intent(context, Category_Activity.class);
                startActivity(intent);
            } else if (intensity == 1) {
                intent = new Intent(context, NewCategoryActivity.class);
                startActivity(intent);
            }
            else if (intensity == 4) {
                int id = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                intent = new Intent(context, CustomPranayamaActivity.class);
                intent.putExtra("habitId", id);
                startActivity(intent);
            }
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
            // Clearing the callbacks before unbinding stops the service from calling into a
            // finishing activity. Resetting serviceBound keeps onDestroy from unbinding a second
            // time.
            if (serviceBound) {
                notificationService.setCallbacks(null);
                unbindService(serviceConnection);
                serviceBound = false;
            }
            // Ends the foreground notification, since no session continues after leaving.
            Intent notificationIntent = new Intent(Anulom_Activity.this, NotificationServices.class);
            notificationIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(notificationIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // settings come first.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_anulom);
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are dispatched locally every 30 * 60 = 1,800 seconds. Exception reporting,
        // advertising id collection and automatic screen tracking are switched on for this
        // tracker.
        analytics.setLocalDispatchPeriod(30 * 60);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // context is assigned before the preference reads below, because each PrefsHelper call
        // takes it.
        context = this;
        dataImage = (ImageView) findViewById(R.id.im_data);
        backImage = (ImageView) findViewById(R.id.im_back1);
        forwardImage = (ImageView) findViewById(R.id.im_forward1);
        inhaleImage = (ImageView) findViewById(R.id.im_inhale);
        pauseImage = (ImageView) findViewById(R.id.im_pause);
        backButtonImage = (ImageView) findViewById(R.id.im_backbutton);
        hourText = (TextView) findViewById(R.id.tv_timerhr);
        minuteText = (TextView) findViewById(R.id.tv_timermin);
        secondText = (TextView) findViewById(R.id.tv_timersec);
        hourText2 = (TextView) findViewById(R.id.tv_timerhr1);
        minuteText2 = (TextView) findViewById(R.id.tv_timermin1);
        secondText2 = (TextView) findViewById(R.id.tv_timersec1);
        phaseText = (TextView) findViewById(R.id.tv_inhalechange);
        phaseTimerText = (TextView) findViewById(R.id.tv_inhaletimer);
        titleText = (TextView) findViewById(R.id.tv_anulom);
        inhaleLabel = (TextView) findViewById(R.id.tv_inhale_h);
        holdLabel = (TextView) findViewById(R.id.tv_hold_h);
        exhaleLabel = (TextView) findViewById(R.id.tv_exhale_h);
        roundLabel = (TextView) findViewById(R.id.tv_round_h);
        totalTimeLabel = (TextView) findViewById(R.id.tv_timer_h);
        actionLabel = (TextView) findViewById(R.id.tv_action_h);
        holdAfterLabel = (TextView) findViewById(R.id.tv_hol_h);
        startButton = (ImageView) findViewById(R.id.tv_start);
        stopButton = (ImageView) findViewById(R.id.tv_stop);
        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        stopLayout = (LinearLayout) findViewById(R.id.ll_stop);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        totalLayout = (LinearLayout) findViewById(R.id.ll_total);
        instructionLayout = (RelativeLayout) findViewById(R.id.rl_instruction);
        instructionButton = (Button) findViewById(R.id.bt_instruction);
        inhalePicker = (MyNumberPicker) findViewById(R.id.np_inhale);
        holdPicker = (MyNumberPicker) findViewById(R.id.np_hold);
        exhalePicker = (MyNumberPicker) findViewById(R.id.np_exhale);
        holdAfterPicker = (MyNumberPicker) findViewById(R.id.np_holdafter);
        roundsPicker = (MyNumberPicker) findViewById(R.id.np_rounds);
        contentLayout = (LinearLayout) findViewById(R.id.content_anulom);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The menu items are kept so updateLabels can retitle them after a locale change and so
        // the remove-ads item can be hidden for premium users.
        navMenu = navigationView.getMenu();
        sittingPoseItem = navMenu.findItem(R.id.Sitting_Pose);
        mudrasItem = navMenu.findItem(R.id.Mudras);
        bandhItem = navMenu.findItem(R.id.Bandhs);
        settingsItem = navMenu.findItem(R.id.Settings);
        shareItem = navMenu.findItem(R.id.nav_share);
        sendItem = navMenu.findItem(R.id.nav_send);
        bugItem = navMenu.findItem(R.id.nav_bug);
        requestItem = navMenu.findItem(R.id.nav_request);
        removeAdsItem = navMenu.findItem(R.id.nav_remove_ads);
        rateItem = navMenu.findItem(R.id.nav_rate_us);
        faqItem = navMenu.findItem(R.id.nav_faq);
        mainFab = (FloatingActionButton) findViewById(R.id.fab);
        fabAbout = (FloatingActionButton) findViewById(R.id.fab_1);
        fabBenefit = (FloatingActionButton) findViewById(R.id.fab_2);
        fabHelp = (FloatingActionButton) findViewById(R.id.fab_3);
        // The show and hide animations are loaded once and reused by every showFabs and hideFabs
        // call.
        fabAboutShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
        fabAboutHideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
        fabBenefitShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
        fabBenefitHideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
        fabHelpShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        fabHelpHideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);
        // Each read passes the field's current value as the default, which is zero for the int
        // fields at this point. The stored day is shifted down by one.
        dayIndex = PrefsHelper.getIntPref("day", dayIndex, context) - 1;
        intensity = PrefsHelper.getIntPref("inten", intensity, context);
        totalPracticeTime = PrefsHelper.getIntPref("totaltime", totalPracticeTime, context);
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        adViewsEnabled = PrefsHelper.getBooleanPref("adviews", context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        instructionShown = PrefsHelper.getIntPref("instruction_pranayama", instructionShown, context);
        breathPlayer = new CuePlayer(context);
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        notiArriveMode = PrefsHelper.getIntPref("custom_noti_arrive", notiArriveMode, context);
        premiumFlag = PrefsHelper.getIntPref("isPremiumUser", premiumFlag, context);
        customValue = PrefsHelper.getIntPref("custom", customValue, context);
        // The instruction overlay stays visible until its button is pressed once, and that choice
        // is stored.
        if (instructionShown == 1) {
            instructionLayout.setVisibility(View.GONE);
        } else {
            instructionLayout.setVisibility(View.VISIBLE);
        }
        if (premiumFlag == 1) {
            removeAdsItem.setVisible(false);
        } else {
            removeAdsItem.setVisible(true);
        }
        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionShown = 1;
                PrefsHelper.putIntPref("instruction_pranayama", instructionShown, context);
                instructionLayout.setVisibility(View.GONE);
            }
        });
        // The keep-screen-on flag is only added here. Nothing in this class clears it.
        if (keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // applyLocale must follow the view and menu lookups, because updateLabels writes to them.
        // loadSettings needs the pickers, so it runs after them too.
        applyLocale();
        loadSettings();
        // For a custom habit with duration 1, the habit's timeout becomes the preparation time and
        // the session starts immediately. onResume skips re-reading preparation in this mode, so
        // the value holds. An empty habit list yields null and no auto start.
        if (notiArriveMode == 2) {
            int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
            EDatabaseHelper db = new EDatabaseHelper(context);
            habitList = db.getHabitById(habitId);
            habit = habitList.isEmpty() ? null : habitList.get(0);
            if (habit != null && habit.getDuration() == 1) {
                preparationSeconds = habit.getTimeout();
                startSession();
            }
        }
        // Raises inhale up to 50, then sets exhale to twice inhale and hold to twice exhale. For
        // example, inhale 3 gives exhale 6 and hold 12. At 50 the count stays 50 and the same
        // ratio is reapplied. Hold-after and rounds are left unchanged. btnanulom 2 makes the
        // following loadSettings keep these values in the pickers.
        forwardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleCount < 50) {
                    inhaleCount += 1;
                } else if (inhaleCount != 50)
                    return;
                exhaleCount = inhaleCount * 2;
                holdCount = exhaleCount * 2;
                computeTotalTime();
                saveValues();
                PrefsHelper.putIntPref("btnanulom", 2, context);
                loadSettings();
            }
        });
        // Lowers inhale down to 1 with the same ratio. Inhale 1 gives exhale 2 and hold 4, which
        // match the defaults.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleCount > 1) {
                    inhaleCount -= 1;
                } else if (inhaleCount != 1)
                    return;
                exhaleCount = inhaleCount * 2;
                holdCount = exhaleCount * 2;
                computeTotalTime();
                saveValues();
                PrefsHelper.putIntPref("btnanulom", 2, context);
                loadSettings();
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDefaults();
            }

        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts only from idle or paused, so a running session is never doubled.
                if (state == 0)
                    startSession();
            }

        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing pauseState makes the next start fresh. state is also reset inside
                // stopSession.
                if (state == 1) {
                    timerThread.interrupt();
                }
                stopSession();
                pauseState = 0;
                state = 0;
            }

        });
        pauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as onPauseSession, so pausing from the screen or from the
                // notification leaves identical state.
                if (state == 1) {
                    timerThread.interrupt();
                    stopButton.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                    pauseState = 1;
                    state = 0;
                }
            }

        });
        dataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen with type 1 in its extras.
                Intent intent = new Intent(context, ReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        backButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the total-time area collapses the speed-dial buttons if they are spread
                // out.
                if (fabExpanded == true) {
                    hideFabs();
                    fabExpanded = false;
                }
            }
        });

        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the speed-dial buttons and keeps fabExpanded in step with their margins.
                if (!fabExpanded) {
                    showFabs();
                    fabExpanded = true;
                } else {
                    hideFabs();
                    fabExpanded = false;
                }
            }
        });
        fabAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, About_Anulom.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
        fabBenefit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BenefitAnulom_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        DrawerLayout.DrawerListener actionBarToggle = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Slides the content left by the drawer width times the slide offset, since the
                // drawer opens from the end side. For example, a 300 px drawer at offset 0.5 moves
                // the content 150 px. The transparent scrim below keeps the content from being
                // dimmed.
                float slideX = navigationView.getWidth() * slideOffset;
                contentLayout.setTranslationX(-slideX);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        drawerLayout.setDrawerListener(actionBarToggle);
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timerThread is null until the first start. Interrupting a thread that has already ended
        // has no effect.
        if (timerThread != null) {
            timerThread.interrupt();
        }
        // Unbinds only if the connection was made and back handling has not already unbound it.
        if (serviceBound) {
            notificationService.setCallbacks(null);
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item toggles the end-side drawer. false is returned in all cases, including
        // after handling it.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads settings that may have changed on the settings screen. Preparation is left
        // alone for a custom habit so the habit's timeout set in onCreate stays. The cue player is
        // recreated and the labels are reapplied in the chosen language.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        if (notiArriveMode != 2) {
            preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        }
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        breathPlayer = new CuePlayer(context);
        applyLocale();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen to analytics and SessionTracker, then binds to the notification
        // service. BIND_AUTO_CREATE creates the service if needed, and serviceBound stays false
        // until onServiceConnected runs asynchronously.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
        Intent intent = new Intent(this, NotificationServices.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();

    }

    public void updateTimerDisplay() {
        // Splits totalSeconds into hours, minutes and seconds. For example, 3,725 gives 1 hour, 2
        // minutes and 5 seconds. Both sets of timer texts get the same values.
        hours = totalSeconds / 3600;
        minutes = (totalSeconds % 3600) / 60;
        seconds = totalSeconds % 3600 % 60;
        hourText.setText(String.valueOf(hours));
        minuteText.setText(String.valueOf(minutes));
        secondText.setText(String.valueOf(seconds));
        hourText2.setText(String.valueOf(hours));
        minuteText2.setText(String.valueOf(minutes));
        secondText2.setText(String.valueOf(seconds));

    }

    public void showRunningUi() {
        // Hides the help, report and back controls while running, so they cannot reset counts or
        // leave mid-session, and shows the pause control.
        helpButton.setVisibility(View.INVISIBLE);
        dataImage.setVisibility(View.INVISIBLE);
        backButtonImage.setVisibility(View.INVISIBLE);
        pauseImage.setVisibility(View.VISIBLE);
    }

    public void showIdleUi() {
        // The reverse of showRunningUi for the idle screen.
        backButtonImage.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
        dataImage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.INVISIBLE);
    }

    public void computeTotalTime() {
        // The factor 2 counts the two sides of each round, each running all four phases once.
        // Preparation is not included. For example, inhale 2, hold 8, exhale 4, hold-after 1 and 3
        // rounds give 15 * 2 * 3 = 90 seconds, shown as 0 hours, 1 minute and 30 seconds.
        totalSeconds = (inhaleCount + holdCount + exhaleCount + holdAfterCount) * 2 * roundCount;
        hours = totalSeconds / 3600;
        minutes = (totalSeconds % 3600) / 60;
        seconds = totalSeconds % 3600 % 60;
        hourText.setText(String.valueOf(hours));
        minuteText.setText(String.valueOf(minutes));
        secondText.setText(String.valueOf(seconds));
        hourText2.setText(String.valueOf(hours));
        minuteText2.setText(String.valueOf(minutes));
        secondText2.setText(String.valueOf(seconds));
    }

    public void updateLabels() {
        // Reloads every label and drawer title from resources under the current locale. Hold and
        // hold-after share the same string.
        inhaleLabel.setText(R.string.Inhale);
        holdLabel.setText(R.string.Hold);
        exhaleLabel.setText(R.string.Exhale);
        roundLabel.setText(R.string.Rounds);
        totalTimeLabel.setText(R.string.Total_Time);
        actionLabel.setText(R.string.Action);
        titleText.setText(R.string.AnulomVilom);
        holdAfterLabel.setText(R.string.Hold);
        sittingPoseItem.setTitle(R.string.How_to_sit);
        mudrasItem.setTitle(R.string.Mudras);
        bandhItem.setTitle(R.string.Bandh);
        settingsItem.setTitle(R.string.Setting);
        shareItem.setTitle(R.string.Share);
        sendItem.setTitle(R.string.Email_Support);
        bugItem.setTitle(R.string.Bug);
        requestItem.setTitle(R.string.Request);
        removeAdsItem.setTitle(R.string.Remove);
        rateItem.setTitle(R.string.rate_us);
        faqItem.setTitle(R.string.Faq);
    }


}
