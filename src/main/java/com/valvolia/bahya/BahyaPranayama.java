/*
 * Runs a timed breathing exercise screen. Four number pickers, or the previous and next arrows,
 * set inhale, hold and exhale seconds and a round count; these are saved to preferences and
 * multiplied into a session total. Starting a run launches a background thread that wakes once a
 * second and hands each tick to the UI thread. There a preparation countdown is followed by
 * repeating inhale, exhale and hold phases, each announced through CuePlayer and sent to
 * NotificationServices. The bound service reaches the same pause, play and stop logic through the
 * PauseCallbacks methods, which share the sessionActive and pauseState flags with the on-screen
 * buttons. finishSession closes completed and stopped runs, adds the elapsed seconds to the stored
 * total and writes a detail row; for a completed run it also updates challenge or custom-habit
 * progress, chosen by preference flags.
 */
package com.valvolia.bahya;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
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

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.valvolia.Bandh_activity;
import com.valvolia.CalendarReportActivity;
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
import com.valvolia.callbacks.PauseCallbacks;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;


/**
 * Serves as the navigation drawer's item listener and as the PauseCallbacks target handed to
 * NotificationServices once the service is bound.
 */
public class BahyaPranayama extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PauseCallbacks 
{
    Context context;
    int hours;
    int minutes;
    int seconds;
    /**
     * Seconds of breathing left in the plan. recalculateTotal sets it to the full plan, and a tick
     * lowers it by one only on inhale, exhale or hold seconds, not during preparation.
     */
    int sessionRemainingSeconds;
    /**
     * Snapshot of the full plan taken at a fresh start but not on resume, so finishSession can
     * subtract what remains and get the seconds practised across all segments of one run.
     */
    int sessionTotalSeconds;
    /**
     * Countdown before the first inhale. It comes from the preparation preference or, for an
     * auto-started habit, from the habit's timeout; a value of 0 skips the prepare phase.
     */
    int preparationSeconds;
    /**
     * Default plan: 1 second inhale, 3 hold, 2 exhale and one round, the same 1:3:2 ratio the
     * arrow buttons keep. setupNumberPickers overwrites these from preferences.
     */
    int inhaleCount = 1;
    int holdCount = 3;
    int exhaleCount = 2;
    int roundCount = 1;

    /**
     * The stored day preference minus one. showDayDialog and showCongratsDialog split it into
     * 21-day blocks.
     */
    int dayIndex;


    /**
     * Per-phase countdowns. A phase runs while its counter is between 1 and its configured length,
     * and reaching zero loads the counter of the next phase.
     */
    int inhaleRemaining;
    /**
     * This initial 3 does not drive the first phase. startSession fills inhaleRemaining and the
     * inhale branch is tested first; exhaleRemaining is reloaded from exhaleCount when inhale
     * ends.
     */
    int exhaleRemaining = 3;
    int holdRemaining;
    /**
     * Field initializers run in order, so this copies preparationSeconds while it is still 0. The
     * real value is loaded in startSession and finishSession.
     */
    int prepareRemaining = preparationSeconds;

    /**
     * 1 while the timer thread is running. Pause, stop and finish set it back to 0, and
     * onPlaySession checks it so that path does not start a second thread.
     */
    int sessionActive = 0;
    /**
     * Set by a breathing-phase tick so the same tick lowers sessionRemainingSeconds once; prepare
     * ticks leave it at 0.
     */
    int phaseTickPending = 0;

    int languageIndex;
    /**
     * Value of the fabbt preference. 2 selects the challenge recording path in finishSession and
     * onBackPressed, and both write 1 back after recording.
     */
    int fabState;
    Button instructionButton;
    /**
     * 1 once the instruction overlay has been dismissed. It is persisted so the overlay stays
     * hidden on later visits.
     */
    int instructionShown;
    Menu navMenu;
    Animation fab1ShowAnim, fab1HideAnim, fab2ShowAnim, fab2HideAnim, fab3ShowAnim, fab3HideAnim;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    int totalTimeSpent;
    /**
     * 1 after a pause, which tells startSession to keep the phase counters and the remaining
     * seconds. Stop and finish reset it to 0 so the next start begins a fresh plan.
     */
    int pauseState = 0;
    Boolean keepScreenOn;
    /**
     * Copied from the challengeid preference. The challenge bookkeeping in finishSession and
     * onBackPressed runs only when it is 8.
     */
    int challengeId;
    ImageView dataIcon, previousIcon, nextIcon, inhaleImage, pauseIcon, backIcon;
    TextView timerHours, timerMinutes, timerSeconds, sideTimerHours, sideTimerMinutes,
            sideTimerSeconds, phaseLabel, phaseTimer, inhaleHeader, holdHeader, exhaleHeader,
            roundHeader, totalTimeHeader, actionHeader, bahyaHeader;
    /**
     * A new worker is created by each startSession. It only sleeps and posts ticks; all counters
     * are changed on the UI thread.
     */
    Thread timerThread;
    RelativeLayout instructionLayout;
    LinearLayout totalLayout, contentLayout, startLayout, stopLayout;
    ImageView startIcon;
    ImageView stopIcon;
    FloatingActionButton mainFab, aboutFab, benefitsFab, helpFab;
    MyNumberPicker inhalePicker, holdPicker, exhalePicker, roundsPicker;
    /**
     * When either flag is 2 (set after the user moves a picker or taps an arrow),
     * setupNumberPickers loads the saved plan instead of the defaults.
     */
    int valueChanged;
    int buttonChanged;
    int customMode;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    MenuItem sittingPoseItem, mudrasItem, bandhItem, settingsItem, shareItem, sendItem, bugItem,
            requestItem, removeAdsItem, rateUsItem, faqItem;
    ImageView helpIcon;
    /**
     * From the inten preference; it chooses the screen onBackPressed opens. The values 2, 1 and 4
     * each have a target, and other values just finish.
     */
    int intention;
    Locale locale;
    int premiumUser;
    ArrayList<ActivityRecord> habitList;
    ActivityRecord habit;
    /**
     * 2 when the screen serves a custom habit. This enables the auto-start in onCreate, keeps the
     * habit's preparation time in onResume and routes completion to SessionManager in
     * finishSession.
     */
    int customNotificationSetting;
    CuePlayer cuePlayer;
    /**
     * collectDeviceInfo fills these just before a support email is composed. versionName and
     * versionCode keep these defaults if the package lookup fails.
     */
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String systemVersionName = "";
    /**
     * Tracks whether the three mini buttons are shifted out. Show and hide change margins relative
     * to their current values, so the calls must alternate, and every caller checks this flag
     * first.
     */
    private boolean fabMenuOpen = false;
    private NotificationServices notificationService;
    /**
     * True only between onServiceConnected and an unbind or disconnect. It guards
     * setCallbacks(null) and unbindService.
     */
    private boolean serviceBound = false;


    /**
     * Receives the binding that onStart makes.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the bound service returning its LocalBinder; any other binder
            // type would throw ClassCastException here.
            NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;
            notificationService = binder.getService();
            if (notificationService != null) {
                serviceBound = true;
                // Registers this activity so the service can call onPauseSession, onPlaySession
                // and onStopSession.
                notificationService.setCallbacks(BahyaPranayama.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared, so onDestroy and onBackPressed skip unbinding afterwards.
            serviceBound = false;
        }
    };


    /**
     * Moves each mini button up and left by a multiple of its own size and plays its show
     * animation. For a 56-pixel button the first one gains 95 pixels of right margin (56 × 1.7,
     * truncated) and 14 of bottom margin (56 × 0.25).
     */
    private void showFabMenu() {
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        params1.rightMargin += (int) (aboutFab.getWidth() * 1.7);
        params1.bottomMargin += (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(params1);
        aboutFab.startAnimation(fab1ShowAnim);
        // Buttons become clickable only while shifted out.
        aboutFab.setClickable(true);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) benefitsFab.getLayoutParams();
        params2.rightMargin += (int) (benefitsFab.getWidth() * 1.3);
        params2.bottomMargin += (int) (benefitsFab.getHeight() * 1.3);
        benefitsFab.setLayoutParams(params2);
        benefitsFab.startAnimation(fab2ShowAnim);
        benefitsFab.setClickable(true);

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        params3.rightMargin += (int) (helpFab.getWidth() * 0.25);
        params3.bottomMargin += (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(params3);
        helpFab.startAnimation(fab3ShowAnim);
        helpFab.setClickable(true);

    }

    /**
     * Subtracts the same size multiples that showFabMenu added, which returns the buttons to their
     * starting margins while their sizes are unchanged, and disables their clicks.
     */
    private void hideFabMenu() {

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        params1.rightMargin -= (int) (aboutFab.getWidth() * 1.7);
        params1.bottomMargin -= (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(params1);
        aboutFab.startAnimation(fab1HideAnim);
        aboutFab.setClickable(false);


        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) benefitsFab.getLayoutParams();
        params2.rightMargin -= (int) (benefitsFab.getWidth() * 1.3);
        params2.bottomMargin -= (int) (benefitsFab.getHeight() * 1.3);
        benefitsFab.setLayoutParams(params2);
        benefitsFab.startAnimation(fab2HideAnim);
        benefitsFab.setClickable(false);


        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        params3.rightMargin -= (int) (helpFab.getWidth() * 0.25);
        params3.bottomMargin -= (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(params3);
        helpFab.startAnimation(fab3HideAnim);
        helpFab.setClickable(false);

    }


    /**
     * Reaches NumberPicker's private mSelectionDivider by reflection and replaces it with a plain
     * color drawable. If no field has that name the loop ends with no change, and access errors
     * are only printed.
     */
    private void setPickerDividerColor(NumberPicker picker, int color) {
        for (Field pf : NumberPicker.class.getDeclaredFields()) {
            if (pf.getName().equals("mSelectionDivider")) {
                // setAccessible is needed because the field is private.
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onPauseSession() {

        // Acts only on a running timer. pauseState 1 tells startSession to keep the counters, so
        // onPlaySession() continues from where the run stopped.
        if (sessionActive == 1) {
            // Interrupting makes the worker leave its loop while the counters stay in the fields.
            timerThread.interrupt();
            stopIcon.setVisibility(View.GONE);
            startIcon.setVisibility(View.VISIBLE);
            pauseState = 1;

            sessionActive = 0;
        }

    }


    /**
     * Opens the screen or external action for the chosen drawer entry. Returning true marks the
     * item as selected in the NavigationView.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.Sitting_Pose) {
            intent = new Intent(context, HowtoSitActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Mudras) {
            intent = new Intent(context, Mudras_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Bandhs) {
            intent = new Intent(context, Bandh_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Settings) {

            intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.nav_share) {
            // If no app can take the share, ActivityNotFoundException is caught and its message
            // shown in a toast.
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                i.setType("text/plain");
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_send) {
            // Refreshes the device fields so the email body below reports current values.
            collectDeviceInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            // The body is a prompt followed by blank lines for the user's text, then the version,
            // device, system and free-space lines.
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.\n\n\n\n\n\n\nVersion Name: "
                    + versionName + " (" + versionCode + ")\nDevice Model: "
                    + deviceManufacturer + " " + deviceModel +
                    '\n' + "System Version: " + systemVersion + " "
                    + systemVersionName + "\nFree disk space: " + freeDiskSpace);
            // createChooser lets the user pick the mail app.
            Intent share = Intent.createChooser(emailIntent, "Send mail");
            startActivity(share);
        } else if (id == R.id.nav_bug) {
            collectDeviceInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    "This app contains the bug as follows:\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel
                            + '\n' + "System Version: " + systemVersion + " " + systemVersionName + "\nFree disk space: " + freeDiskSpace);

            Intent share = Intent.createChooser(emailIntent, "Send mail");
            startActivity(share);
        } else if (id == R.id.nav_request) {
            collectDeviceInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    "Request to add following feature..\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel
                            + '\n' + "System Version: " + systemVersion + " " + systemVersionName + "\nFree disk space: " + freeDiskSpace);
            Intent share = Intent.createChooser(emailIntent, "Send mail");
            startActivity(share);
        } else if (id == R.id.nav_remove_ads) {
            // Shows an informational dialog only; its OK button just dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(R.string.Remove);
            builder.setMessage(R.string.RemoveAlert);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        } else if (id == R.id.nav_rate_us) {
            try {
                // Opens the store page through the market scheme; if no app handles it, the
                // exception message is shown in a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_faq) {
            startActivity(new Intent(context, FaqActivity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return true;
    }


    @Override
    public void onPlaySession() {
        // A paused session (pauseState 1) resumes with its counters; otherwise startSession begins
        // a fresh plan. Calls made while running are ignored, so this path does not create a
        // second timer thread.
        if (sessionActive != 1) startSession();

    }

    /**
     * Maps the stored language index to a locale and makes it both the process default and the
     * base resources' configuration. It then re-applies the labels, because views that are already
     * inflated keep the text they were created with.
     */
    public void applyLanguage() {
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        // Indexes 1 to 8 select Hindi, Russian, French, German, Spanish, Italian, Portuguese and
        // British English. Any other value, including 0, falls back to English.
        String defaultLanguage = (languageIndex == 1) ? "hi" : (languageIndex == 2) ? "ru" : (languageIndex == 3) ? "fr" :
                (languageIndex == 4) ? "de" : (languageIndex == 5) ? "es" : (languageIndex == 6) ? "it" :
                        (languageIndex == 7) ? "pt" : (languageIndex == 8) ? "en-rGB" : "en";

        // The tag uses Android's resource-qualifier form. Replacing "-r" turns "en-rGB" into
        // "en-GB", the BCP 47 tag that forLanguageTag parses; tags without "-r" pass through
        // unchanged.
        locale = Locale.forLanguageTag(defaultLanguage.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        applyLabels();

    }

    /**
     * Reads the package version, the free space on the data partition and the build fields into
     * the fields used by the support emails.
     */
    public void collectDeviceInfo() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are availableBlocks × blockSize, computed in long arithmetic so a large
        // partition does not overflow an int. Formatter renders the result as a human-readable
        // size.
        freeDiskSpace = Formatter.formatFileSize(BahyaPranayama.this, availableBlocks * blockSize);

        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        systemVersionName = SettingActivity.versionCodeName();
    }

    /**
     * Builds the level message shown when a 21-day block is completed. With dayIndex 42 the level
     * is 2 and the next level named is 3.
     */
    public void showCongratsDialog() {

        int level = dayIndex / 21;
        String congrats = getString(R.string.Your_leve).concat(" ").concat(String.valueOf(level)).concat(" ").concat(getString(R.string.Fitness_regime_21)).concat(" ").concat(String.valueOf(level + 1)).concat(" ").concat(getString(R.string.Share_experience));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle(R.string.Congrats);
        alertDialogBuilder.setMessage(congrats);
        alertDialogBuilder.setPositiveButton(R.string.Share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Log.i("Send email", "");
                String[] TO = {"support@mail.example"};
                String[] CC = {""};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, CC);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Experience");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here.");

                Intent share = Intent.createChooser(emailIntent, "Send mail");
                startActivity(share);
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.Cancel_short,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Shows the day number within the current 21-day block and opens the calendar report when OK
     * is tapped.
     */
    public void showDayDialog() {
        int day = dayIndex;
        int level = dayIndex / 21;

        // daY is dayIndex modulo 21, with 0 shown as 21. dayIndex 45 gives level 2 and day 45 − 42
        // = 3, while dayIndex 42 would show 21.
        int daY = day - (21 * level);
        if (daY == 0) {
            daY = 21;
        }
        String date = getString(R.string.Day).concat(":").concat(String.valueOf(daY));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle(date);
        alertDialogBuilder.setMessage(R.string.Come_back_tomorrow);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent backFabIntent = new Intent(context, CalendarReportActivity.class);
                startActivity(backFabIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        alertDialogBuilder.show();

    }

    /**
     * Hides the picker dividers, chooses between the saved plan and the default plan, applies
     * ranges and values, refreshes the total, and attaches listeners that persist each change.
     */
    public void setupNumberPickers() {
        setPickerDividerColor(inhalePicker, Color.TRANSPARENT);
        setPickerDividerColor(holdPicker, Color.TRANSPARENT);
        setPickerDividerColor(exhalePicker, Color.TRANSPARENT);
        setPickerDividerColor(roundsPicker, Color.TRANSPARENT);

        valueChanged = PrefsHelper.getIntPref("valuechangebahya", valueChanged, context);
        buttonChanged = PrefsHelper.getIntPref("btnbahya", buttonChanged, context);

        // The saved plan is used only after a picker or arrow has changed it. Otherwise the
        // defaults are restored and written back, so the stored keys match what the pickers show.
        if (valueChanged == 2 || buttonChanged == 2) {
            inhaleCount = PrefsHelper.getIntPref("inhalebahya", inhaleCount, context);
            holdCount = PrefsHelper.getIntPref("holdbahya", holdCount, context);
            exhaleCount = PrefsHelper.getIntPref("exhalebahya", exhaleCount, context);
            roundCount = PrefsHelper.getIntPref("roundbahya", roundCount, context);
        } else {

            inhaleCount = 1;
            holdCount = 3;
            exhaleCount = 2;
            roundCount = 1;
            saveSettings();

        }


        // The ranges allow the largest arrow-button plan: inhale 50 with hold 150 (50 × 3) and
        // exhale 100 (50 × 2).
        inhalePicker.setMinValue(1);
        inhalePicker.setMaxValue(50);

        ////////////////////////////////////HOLD SETUP////////////////////////////////////////////////////
        holdPicker.setMinValue(1);
        holdPicker.setMaxValue(150);
        /////////////////////////////////EXHALE SETUP////////////////////////////////////////////////////
        exhalePicker.setMinValue(1);
        exhalePicker.setMaxValue(100);
        //////////////////////////////////////////ROUND SETUP//////////////////////////////////////////////////////////////////////////
        roundsPicker.setMinValue(1);
        roundsPicker.setMaxValue(50);

        // setValue comes after setMinValue and setMaxValue, so the range is in place before the
        // stored counts are shown.
        inhalePicker.setValue(inhaleCount);
        holdPicker.setValue(holdCount);
        exhalePicker.setValue(exhaleCount);
        roundsPicker.setValue(roundCount);
        // Updates the total for the plan just loaded, since setValue does not fire the change
        // listeners attached below.
        recalculateTotal();

        inhalePicker.setWrapSelectorWheel(true);
        // Each listener receives only its own new value, so it rereads the other three pickers
        // before saving all four counts.
        inhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                inhaleCount = newVal;
                holdCount = holdPicker.getValue();
                exhaleCount = exhalePicker.getValue();
                roundCount = roundsPicker.getValue();


                saveSettings();
                // Marks the plan as user-chosen so the next setupNumberPickers call loads it
                // instead of resetting to defaults.
                PrefsHelper.putIntPref("valuechangebahya", 2, context);
                recalculateTotal();
            }
        });

        holdPicker.setWrapSelectorWheel(true);
        holdPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {


                inhaleCount = inhalePicker.getValue();
                holdCount = newVal;
                exhaleCount = exhalePicker.getValue();
                roundCount = roundsPicker.getValue();

                saveSettings();
                PrefsHelper.putIntPref("valuechangebahya", 2, context);
                recalculateTotal();
            }
        });

        exhalePicker.setWrapSelectorWheel(true);


        exhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleCount = inhalePicker.getValue();
                holdCount = holdPicker.getValue();
                exhaleCount = newVal;
                roundCount = roundsPicker.getValue();

                saveSettings();
                PrefsHelper.putIntPref("valuechangebahya", 2, context);
                recalculateTotal();
            }
        });

        roundsPicker.setWrapSelectorWheel(true);
        roundsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {


                inhaleCount = inhalePicker.getValue();
                holdCount = holdPicker.getValue();
                exhaleCount = exhalePicker.getValue();
                roundCount = newVal;

                saveSettings();
                PrefsHelper.putIntPref("valuechangebahya", 2, context);
                recalculateTotal();

            }
        });
    }

    /**
     * Stops the worker only if one is running, but always runs finishSession, which records
     * elapsed time and resets the screen. pauseState 0 then makes the next start a fresh plan.
     */
    @Override
    public void onStopSession() {
        if (sessionActive == 1)
            timerThread.interrupt();
        finishSession();
        pauseState = 0;
    }

    /**
     * Switches the screen into running mode and starts a worker that produces one tick per second.
     * A fresh start (pauseState 0) reloads the inhale and prepare counters and snapshots the
     * total. A resume keeps all counters, so the run continues from the interrupted phase.
     */
    public void startSession() {

        startIcon.setVisibility(View.GONE);
        stopIcon.setVisibility(View.VISIBLE);

        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        // The drawer stays locked closed during the run; finishSession unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        showRunningControls();
        sessionActive = 1;
        if (pauseState == 0) {
            inhaleRemaining = inhaleCount;
            prepareRemaining = preparationSeconds;
            // The snapshot is taken here and not on resume, so the elapsed time computed in
            // finishSession spans every segment of a paused run.
            sessionTotalSeconds = sessionRemainingSeconds;
        }
        // Ticks once per second: preparation, then inhale, exhale and hold phases until the total runs out
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Because the worker sleeps before posting, the first tick appears one
                        // second after the start tap. An interrupt during the sleep throws
                        // InterruptedException, which ends the loop through the empty catch.
                        Thread.sleep(1000);
                        // All view and counter work is posted to the UI thread, so the shared
                        // fields are changed only there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The timer shows the remaining seconds before this tick's
                                // decrement, so a 6-second plan shows 6 on its first breathing
                                // tick.
                                updateTimerViews();

                                // Trace with preparation 3 and the default plan 1/3/2 (total 6):
                                // ticks 1 to 3 count prepare 3, 2, 1; tick 4 is inhale 1 (total 6
                                // to 5); ticks 5 and 6 are exhale 2, 1 (down to 3); ticks 7 to 9
                                // are hold 3, 2, 1 (down to 0); tick 10 sees 0 and finishes. The
                                // branch order makes each cycle run inhale, exhale, hold.
                                if (sessionRemainingSeconds > 0) {

                                    // This branch is skipped entirely when preparationSeconds is
                                    // 0, and prepare ticks do not count against the session total.
                                    if (prepareRemaining <= preparationSeconds && prepareRemaining > 0) {
                                        cuePlayer.playToneCue();
                                        phaseLabel.setText(R.string.Prepare);
                                        phaseTimer.setText(String.valueOf(prepareRemaining));
                                        Intent notification = new Intent(BahyaPranayama.this, NotificationServices .class);
                                        notification.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", prepareRemaining);
                                        bundle.putString("name", "Prepare");
                                        bundle.putInt("Bitmap", R.drawable.logomain);
                                        bundle.putString("pranayama","Bahya");
                                        notification.putExtras(bundle);
                                        // Each tick sends the phase name, its countdown and its
                                        // image to NotificationServices through startService with
                                        // the start action.
                                        startService(notification);
                                        // Loading inhaleRemaining when preparation ends sends the
                                        // next tick into the inhale branch.
                                        if (--prepareRemaining == 0) inhaleRemaining = inhaleCount;
                                    } else if (inhaleRemaining <= inhaleCount && inhaleRemaining > 0) {
                                        // The spoken cue plays only on a phase's first second,
                                        // when the counter equals the phase length; later seconds
                                        // get the tone cue.
                                        if (inhaleRemaining == inhaleCount) {
                                            cuePlayer.playInhale();
                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        phaseLabel.setText(R.string.Inhale_both);
                                        phaseTimer.setText(String.valueOf(inhaleRemaining));
                                        inhaleImage.setImageResource(R.drawable.inhale_both);
                                        Intent notification = new Intent(BahyaPranayama.this, NotificationServices.class);
                                        notification.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", inhaleRemaining);
                                        bundle.putString("name", "Inhale");
                                        bundle.putInt("Bitmap", R.drawable.inhale_both);
                                        bundle.putString("pranayama","Bahya");
                                        notification.putExtras(bundle);
                                        startService(notification);
                                        --inhaleRemaining;
                                        // Marks this tick to be counted against
                                        // sessionRemainingSeconds below.
                                        phaseTickPending = 1;

                                        // Arming exhaleRemaining here hands the next tick to the
                                        // exhale branch. The same chaining moves exhale to hold
                                        // and hold back to inhale.
                                        if (inhaleRemaining == 0) exhaleRemaining = exhaleCount;
                                    } else if (exhaleRemaining <= exhaleCount && exhaleRemaining > 0) {
                                        if (exhaleRemaining == exhaleCount) {
                                            cuePlayer.playExhale();
                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        phaseLabel.setText(R.string.Exhale_force);
                                        phaseTimer.setText(String.valueOf(exhaleRemaining));
                                        inhaleImage.setImageResource(R.drawable.exhale_both);
                                        Intent notification = new Intent(BahyaPranayama.this, NotificationServices .class);
                                        notification.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", exhaleRemaining);
                                        bundle.putString("name", "Exhale Forcefully");
                                        bundle.putInt("Bitmap", R.drawable.exhale_both);
                                        bundle.putString("pranayama","Bahya");
                                        notification.putExtras(bundle);
                                        startService(notification);
                                        --exhaleRemaining;
                                        phaseTickPending = 1;

                                        if (exhaleRemaining == 0) holdRemaining = holdCount;
                                    } else if (holdRemaining <= holdCount && holdRemaining > 0) {

                                        if (holdRemaining == holdCount) {
                                            cuePlayer.playHold();
                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        phaseLabel.setText(R.string.Hold_Hold);
                                        phaseTimer.setText(String.valueOf(holdRemaining));
                                        inhaleImage.setImageResource(R.drawable.jalandhar_bandh);
                                        Intent notification = new Intent(BahyaPranayama.this, NotificationServices .class);
                                        notification.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", holdRemaining);
                                        bundle.putString("name", "Hold");
                                        bundle.putInt("Bitmap", R.drawable.jalandhar_bandh);
                                        bundle.putString("pranayama","Bahya");
                                        notification.putExtras(bundle);
                                        startService(notification);
                                        --holdRemaining;
                                        phaseTickPending = 1;

                                        // Reloading inhale starts the next round. The loop keeps
                                        // no round counter and ends only when
                                        // sessionRemainingSeconds reaches 0, which for an
                                        // unchanged plan happens after roundCount cycles, since
                                        // the total is cycle length times rounds.
                                        if (holdRemaining == 0) inhaleRemaining = inhaleCount;
                                    }
                                } else {

                                    // At zero the finish cue plays and the run closes.
                                    // Interrupting from inside the tick stops further iterations
                                    // of the worker loop.
                                    cuePlayer.playFinish();
                                    timerThread.interrupt();
                                    finishSession();
                                    pauseState = 0;
                                }
                                if (phaseTickPending == 1) {
                                    sessionRemainingSeconds--;
                                    phaseTickPending = 0;
                                }
                            }


                        });

                    }
                } catch (InterruptedException e) {

                }

            }


        };
        timerThread.start();
    }

    /**
     * Restores the 1:3:2 one-round default. setupNumberPickers runs last and reloads from
     * preferences when a change flag is 2, so saveSettings writes the defaults first.
     */
    public void resetToDefaults() {
        inhaleCount = 1;
        holdCount = 3;
        exhaleCount = 2;
        roundCount = 1;

        recalculateTotal();
        saveSettings();
        setupNumberPickers();

    }

    /**
     * Back either closes the open drawer or leaves for the page chosen by intention, after
     * interrupting the worker if a run is active.
     */
    @Override
    public void onBackPressed() {

        // The worker is interrupted without calling finishSession, so this exit records no elapsed
        // time.
        if (sessionActive == 1) {
            timerThread.interrupt();
        }
        if (this.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } else {

            // Intention 2 returns to the category list. When a challenge entry is pending (fabbt 2
            // with challenge 8), it records today's row with "No" in the slot that a completed run
            // fills with "Yes", then clears the four status preferences.
            if (intention == 2) {
                Intent secondFabIntent = new Intent(context, Category_Activity.class);
                startActivity(secondFabIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                fabState = PrefsHelper.getIntPref("fabbt", fabState, context);


                if (fabState == 2) {

                    if (challengeId == 8) {


                        String virabhadrasanaStatus = PrefsHelper.getStringPref("Virabhadrasana", context);
                        String balasanaStatus = PrefsHelper.getStringPref("Balasana", context);
                        String anuvilomStatus = PrefsHelper.getStringPref("anuvilom", context);
                        String udgeethStatus = PrefsHelper.getStringPref("udgeeth", context);

                        final EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
                        // Locale.ENGLISH fixes the date formatting independently of the default
                        // locale that applyLanguage sets.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        String tempDate = dateFormat.format(new Date());
                        PrefsHelper.putStringPref("str_date", tempDate, context);
                        eDatabaseHelper.insertAsanaPranayama(virabhadrasanaStatus, balasanaStatus, anuvilomStatus, udgeethStatus, "No", challengeId, tempDate);
                        PrefsHelper.putIntPref("totaltime", totalTimeSpent, context);
                        PrefsHelper.putStringPref("Virabhadrasana", "No", context);
                        PrefsHelper.putStringPref("Balasana", "No", context);
                        PrefsHelper.putStringPref("anuvilom", "No", context);
                        PrefsHelper.putStringPref("udgeeth", "No", context);
                        PrefsHelper.putIntPref("fabbt", 1, context);
                        finish();
                    }


                }

                // Restores challengeid from temp_challengeid whenever intention is 2, whether or
                // not a row was recorded.
                PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
            } else if (intention == 1) {
                Intent FabIntent = new Intent(context, NewCategoryActivity.class);
                startActivity(FabIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();

            } else if (intention == 4) {
                // For a habit, reopens its custom screen with the id stored for the alarm.
                int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                Intent intent = new Intent(context, CustomPranayamaActivity.class);
                intent.putExtra("habitId", habitId);
                startActivity(intent);
            }

            // Every path that does not close the drawer ends here: it finishes the activity,
            // releases the service binding and sends the stop action to NotificationServices.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

            finish();

            if (serviceBound) {
                notificationService.setCallbacks(null);
                unbindService(serviceConnection);
                serviceBound = false;
            }
            Intent notification = new Intent(this,NotificationServices.class);
            notification.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(notification);
        }

    }

    /**
     * Sets up a full-screen layout, reads the saved state from preferences and wires every
     * control. For a custom habit whose duration flag is 1, it also starts the session at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView or the framework throws; the fullscreen
        // flags hide the status bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_bahya_pranayama);

        // Analytics dispatches locally collected hits every 1800 seconds, and the tracker reports
        // exceptions and activity screens automatically.
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        dataIcon = findViewById(R.id.im_data);
        previousIcon = findViewById(R.id.im_back1);
        nextIcon = findViewById(R.id.im_forward1);
        inhaleImage = findViewById(R.id.im_inhale);
        pauseIcon = findViewById(R.id.im_pause);
        backIcon = findViewById(R.id.im_backbutton);
        timerHours = findViewById(R.id.tv_timerhr);
        timerMinutes = findViewById(R.id.tv_timermin);
        timerSeconds = findViewById(R.id.tv_timersec);
        sideTimerHours = findViewById(R.id.tv_timerhr1);
        sideTimerMinutes = findViewById(R.id.tv_timermin1);
        sideTimerSeconds = findViewById(R.id.tv_timersec1);
        phaseLabel = findViewById(R.id.tv_inhalechange);
        phaseTimer = findViewById(R.id.tv_inhaletimer);
        inhaleHeader = findViewById(R.id.tv_inhale_h);
        holdHeader = findViewById(R.id.tv_hold_h);
        exhaleHeader = findViewById(R.id.tv_exhale_h);
        roundHeader = findViewById(R.id.tv_round_h);
        totalTimeHeader = findViewById(R.id.tv_totaltime_h);
        actionHeader = findViewById(R.id.tv_action_h);
        bahyaHeader = findViewById(R.id.tv_bahya_h);
        instructionLayout = findViewById(R.id.rl_instruction);
        instructionButton = findViewById(R.id.bt_instruction);
        startIcon = findViewById(R.id.tv_start);
        stopIcon = findViewById(R.id.tv_stop);
        startLayout = findViewById(R.id.ll_start);
        stopLayout = findViewById(R.id.ll_stop);
        helpIcon = findViewById(R.id.iv_help);
        totalLayout = findViewById(R.id.ll_total);
        contentLayout = findViewById(R.id.content_bahya);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The menu items are cached so applyLabels can retitle them after a language change.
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
        rateUsItem = navMenu.findItem(R.id.nav_rate_us);
        faqItem = navMenu.findItem(R.id.nav_faq);
        inhalePicker = findViewById(R.id.np_inhale);
        holdPicker = findViewById(R.id.np_hold);
        exhalePicker = findViewById(R.id.np_exhale);
        roundsPicker = findViewById(R.id.np_rounds);
        mainFab = findViewById(R.id.fab);
        aboutFab = findViewById(R.id.fab_1);
        benefitsFab = findViewById(R.id.fab_2);
        helpFab = findViewById(R.id.fab_3);

        fab1ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
        fab1HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
        fab2ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
        fab2HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
        fab3ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        fab3HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);
        // The stored day minus one; tempday below writes back the unadjusted day.
        dayIndex = PrefsHelper.getIntPref("day", dayIndex, context) - 1;
        totalTimeSpent = PrefsHelper.getIntPref("totaltime", totalTimeSpent, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        intention = PrefsHelper.getIntPref("inten", intention, context);
        customNotificationSetting = PrefsHelper.getIntPref("custom_noti_arrive", customNotificationSetting, context);
        instructionShown = PrefsHelper.getIntPref("instruction_pranayama", instructionShown, context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, context);
        // A fresh CuePlayer is created here and again on every onResume.
        cuePlayer = new CuePlayer(context);
        int tempDay = dayIndex + 1;
        PrefsHelper.putIntPref("tempday", tempDay, context);
        customMode = PrefsHelper.getIntPref("custom", customMode, context);


        // The instruction overlay stays visible until its button is tapped once.
        if (instructionShown == 1) {
            instructionLayout.setVisibility(View.GONE);
        } else {
            instructionLayout.setVisibility(View.VISIBLE);
        }
        // The remove-ads entry is shown only to users without the premium flag.
        if (premiumUser == 1) {
            removeAdsItem.setVisible(false);
        } else {
            removeAdsItem.setVisible(true);
        }


        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instructionShown = 1;
                PrefsHelper.putIntPref("instruction_pranayama", instructionShown, context);
                instructionLayout.setVisibility(View.GONE);
            }
        });

        // With the display preference on, the window keeps the screen awake while this activity is
        // shown.
        if (keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The language is applied before the plan is shown, so the labels use the chosen locale.
        applyLanguage();
        recalculateTotal();
        setupNumberPickers();
        // Auto-start path for a custom habit. The habit's timeout becomes the preparation time
        // before startSession, which copies it into prepareRemaining; an empty lookup leaves habit
        // null and nothing starts.
        if (customNotificationSetting == 2) {
            int activityId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
            EDatabaseHelper db = new EDatabaseHelper(context);
            habitList = db.getHabitById(activityId);
            habit = habitList.isEmpty() ? null : habitList.get(0);
            if (habit != null && habit.getDuration() == 1) {
                preparationSeconds = habit.getTimeout();
                Log.e("prepare timeeee", String.valueOf(preparationSeconds));
                startSession();
            }
        }

        // The next arrow raises inhale by one second and derives the others in a 1:3:2 ratio, so
        // inhale 4 becomes 5 with hold 15 and exhale 10. At the cap of 50 it only re-pins hold 150
        // and exhale 100.
        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleCount < 50) {
                    inhaleCount++;
                    exhaleCount = inhaleCount * 2;
                    holdCount = inhaleCount * 3;

                    recalculateTotal();
                    saveSettings();
                    // Setting btnbahya to 2 before setupNumberPickers makes it load the plan just
                    // saved instead of the defaults.
                    PrefsHelper.putIntPref("btnbahya", 2, context);
                    setupNumberPickers();
                } else if (inhaleCount == 50) {
                    exhaleCount = 100;
                    holdCount = 150;

                    recalculateTotal();
                    saveSettings();
                    PrefsHelper.putIntPref("btnbahya", 2, context);
                    setupNumberPickers();
                }
            }
        });

        // The previous arrow lowers inhale with the same ratio. At 1 it re-pins hold 3 and exhale
        // 2, which is the default plan apart from rounds.
        previousIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleCount > 1) {
                    inhaleCount--;
                    exhaleCount = inhaleCount * 2;
                    holdCount = inhaleCount * 3;

                    recalculateTotal();
                    saveSettings();
                    PrefsHelper.putIntPref("btnbahya", 2, context);
                    setupNumberPickers();
                } else if (inhaleCount == 1) {
                    exhaleCount = 2;
                    holdCount = 3;

                    recalculateTotal();
                    saveSettings();
                    PrefsHelper.putIntPref("btnbahya", 2, context);
                    setupNumberPickers();
                }
            }
        });

        // The help icon resets the plan to the defaults.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToDefaults();
            }
        });

        // Start either begins or resumes through startSession; pauseState decides which.
        startIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSession();
            }
        });
        stopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping records the elapsed time through finishSession and clears pauseState so
                // the next start is fresh.
                timerThread.interrupt();
                finishSession();

                pauseState = 0;
            }
        });

        // Same steps as onPauseSession, without its running check. The counters stay, and
        // pauseState 1 makes the next start resume.
        pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerThread.interrupt();

                stopIcon.setVisibility(View.GONE);
                startIcon.setVisibility(View.VISIBLE);

                pauseState = 1;
                sessionActive = 0;

            }
        });

        // Opens the report screen with type 11, the same type value that finishSession stores with
        // each session row.
        dataIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent secondFab = new Intent(context, ReportActivity.class);
                Bundle b2 = new Bundle();
                b2.putInt("type", 11);
                secondFab.putExtras(b2);
                startActivity(secondFab);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the totals area closes an open mini-button menu.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabMenuOpen) {
                    hideFabMenu();
                    fabMenuOpen = false;
                }
            }
        });

        // Toggles the mini-button menu and keeps fabMenuOpen in step with the margins.
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fabMenuOpen) {
                    showFabMenu();
                    fabMenuOpen = true;
                } else {
                    hideFabMenu();
                    fabMenuOpen = false;
                }
            }
        });
        aboutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Intent = new Intent(context, About_Bahya.class);
                startActivity(Intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
        benefitsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Intent = new Intent(context, Benefits_Bahya.class);
                startActivity(Intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
        helpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Intent = new Intent(context, Help_Bahya.class);
                startActivity(Intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });

        navigationView.setNavigationItemSelectedListener(this);
        // The drawer opens from the end side, so the content shifts left by the drawer's visible
        // width. A 300-pixel drawer at slideOffset 0.5 moves the content 150 pixels.
        DrawerLayout.DrawerListener mToggle = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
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

        drawerLayout.setDrawerListener(mToggle);
        // A transparent scrim leaves the shifted content undimmed.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

    }

    /**
     * Stops any worker and releases the binding if it is still held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerThread != null) {
            timerThread.interrupt();
        }
        if (serviceBound) {
            notificationService.setCallbacks(null);
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }


    /**
     * Home toggles the end-side drawer. Returning false leaves the item unconsumed for other
     * handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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


    /**
     * Re-reads the preparation time unless a custom habit is active. The prepare branch needs
     * prepareRemaining <= preparationSeconds, so replacing the habit's timeout with a smaller
     * preference value would skip the rest of its countdown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (customNotificationSetting != 2) {
            preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        }
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        // A new CuePlayer and the language are applied on each resume, so changes made in settings
        // take effect.
        cuePlayer = new CuePlayer(context);
        applyLanguage();

    }


    /**
     * Binds NotificationServices on every start, so onServiceConnected registers the callbacks
     * again.
     */
    @Override
    public void onStart() {

        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
        Intent intent = new Intent(this, NotificationServices.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);


    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();

    }


    /**
     * Closes a run, whether it completed or was stopped. It resets the views and controls, stops
     * the foreground notification and records the elapsed seconds; for a completed run it also
     * updates challenge or habit progress. The completion checks read sessionRemainingSeconds
     * before recalculateTotal refills it near the end, so that call must stay after them.
     */
    public void finishSession() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        inhaleImage.setImageBitmap(null);
        phaseLabel.setText("");
        phaseTimer.setText("");

        startIcon.setVisibility(View.VISIBLE);
        stopIcon.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.INVISIBLE);

        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);

        // Prepares the countdown for the next fresh start.
        prepareRemaining = preparationSeconds;
        sessionActive = 0;

        showIdleControls();

        Intent notification = new Intent(BahyaPranayama.this, NotificationServices.class);
        notification.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(notification);

        // Seconds practised: a 30-second plan stopped with 12 remaining gives 18, which is added
        // to the running total kept in totaltime.
        int temptime = sessionTotalSeconds - sessionRemainingSeconds;
        totalTimeSpent = totalTimeSpent + temptime;

        // For a completed run with no pending challenge entry, challenge 8 saves the total and
        // sets fabbt to 1.
        if (sessionRemainingSeconds == 0) {

            if (fabState != 2) {

                if (challengeId == 8) {
                    PrefsHelper.putIntPref("totaltime", totalTimeSpent, context);
                    PrefsHelper.putIntPref("fabbt", 1, context);
                }
            }
        }
        // Custom habit path. A completed run marks the habit "Yes" with SessionManager's index and
        // today's date; completed or not, startNextSession is called.
        if (customNotificationSetting == 2 && sessionRemainingSeconds == 0) {
            final EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
            SessionManager sessionManager = new SessionManager(context);
            int id = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
            eDatabaseHelper.updateCustomProgressStatus(id, "Yes", sessionManager.describeIndex(), sessionManager.formatToday());
            sessionManager.startNextSession();
        } else if (customNotificationSetting == 2) {
            SessionManager sessionManager = new SessionManager(context);
            sessionManager.startNextSession();
        } else {
            // Challenge path for a completed run with a pending entry. It records the row with
            // "Yes" and resets the four status preferences. It shows the day dialog unless
            // dayIndex is a multiple of 21.
            if (sessionRemainingSeconds == 0) {
                if (fabState == 2) {
                    if (challengeId == 8) {
                        String virabhadrasanaStatus = PrefsHelper.getStringPref("Virabhadrasana", context);
                        String balasanaStatus = PrefsHelper.getStringPref("Balasana", context);
                        String anuvilomStatus = PrefsHelper.getStringPref("anuvilom", context);
                        String udgeethStatus = PrefsHelper.getStringPref("udgeeth", context);
                        final EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        String tempDate = dateFormat.format(new Date());
                        PrefsHelper.putStringPref("str_date", tempDate, context);
                        eDatabaseHelper.insertAsanaPranayama(virabhadrasanaStatus, balasanaStatus, anuvilomStatus, udgeethStatus, "Yes", challengeId, tempDate);
                        PrefsHelper.putIntPref("totaltime", totalTimeSpent, context);
                        PrefsHelper.putStringPref("Virabhadrasana", "No", context);
                        PrefsHelper.putStringPref("Balasana", "No", context);
                        PrefsHelper.putStringPref("anuvilom", "No", context);
                        PrefsHelper.putStringPref("udgeeth", "No", context);
                        if (dayIndex % 21 != 0) showDayDialog();
                        PrefsHelper.putIntPref("fabbt", 1, context);
                        PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
                    }
                }
            }

        }


        if (sessionRemainingSeconds == 0) {
            // dayIndex > 0 excludes day 0, which is also a multiple of 21. With challenge 8,
            // dayIndex 21 or 42 shows the congratulations dialog.
            if (dayIndex > 0 && dayIndex % 21 == 0) {
                if (challengeId == 8) {
                    showCongratsDialog();
                    PrefsHelper.putIntPref("totaltime", totalTimeSpent, context);
                    PrefsHelper.putIntPref("fabbt", 1, context);
                    PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
                }


            }
        }
        // Refills sessionRemainingSeconds with the full plan for the next run and redraws the
        // timer.
        recalculateTotal();
        // A row is written only when time was practised. It stores the plan, type 11, the planned
        // and practised seconds, the date and a 12-hour timestamp with an AM/PM marker.
        if (temptime != 0) {
            EDatabaseHelper dbHelper = new EDatabaseHelper(context);
            String tempDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            String type = "null";
            String timeDate =
                    new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date());
            dbHelper.insertDetail(inhaleCount, holdCount, exhaleCount, roundCount, 11,
                    sessionTotalSeconds, temptime, tempDate, timeDate, type);
        }
        sessionActive = 0;
        // Closes the mini-button menu so its margins return to the closed position.
        if (fabMenuOpen) {
            hideFabMenu();
            fabMenuOpen = false;
        }
    }

    /**
     * Writes the four counts under the keys that setupNumberPickers reads back.
     */
    public void saveSettings() {
        PrefsHelper.putIntPref("inhalebahya", inhaleCount, context);
        PrefsHelper.putIntPref("holdbahya", holdCount, context);
        PrefsHelper.putIntPref("exhalebahya", exhaleCount, context);
        PrefsHelper.putIntPref("roundbahya", roundCount, context);


    }

    /**
     * Splits the current remaining seconds without recomputing the plan; 3725 becomes 1 h, 2 min,
     * 5 s.
     */
    public void updateTimerViews() {
        hours = sessionRemainingSeconds / 3600;
        minutes = (sessionRemainingSeconds % 3600) / 60;
        seconds = (sessionRemainingSeconds % 3600) % 60;


        timerHours.setText(String.valueOf(hours));
        timerMinutes.setText(String.valueOf(minutes));
        timerSeconds.setText(String.valueOf(seconds));

        sideTimerHours.setText(String.valueOf(hours));
        sideTimerMinutes.setText(String.valueOf(minutes));
        sideTimerSeconds.setText(String.valueOf(seconds));

    }

    /**
     * During a run only pause stays available. Help, report and back are hidden but keep their
     * layout space, since INVISIBLE is used rather than GONE.
     */
    public void showRunningControls() {
        helpIcon.setVisibility(View.INVISIBLE);
        dataIcon.setVisibility(View.INVISIBLE);
        backIcon.setVisibility(View.INVISIBLE);
        pauseIcon.setVisibility(View.VISIBLE);

    }

    /**
     * Restores the idle buttons and hides pause again.
     */
    public void showIdleControls() {
        backIcon.setVisibility(View.VISIBLE);
        helpIcon.setVisibility(View.VISIBLE);
        dataIcon.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * The total plan length is one cycle of inhale + hold + exhale, times rounds. The defaults
     * give (1 + 3 + 2) × 1 = 6 seconds, and the largest picker values (50, 150, 100, 50) give
     * 15000 seconds, shown as 4 h 10 min 0 s.
     */
    public void recalculateTotal() {
        sessionRemainingSeconds = (inhaleCount + holdCount + exhaleCount) * roundCount;

        hours = sessionRemainingSeconds / 3600;
        minutes = (sessionRemainingSeconds % 3600) / 60;
        seconds = (sessionRemainingSeconds % 3600) % 60;


        timerHours.setText(String.valueOf(hours));
        timerMinutes.setText(String.valueOf(minutes));
        timerSeconds.setText(String.valueOf(seconds));

        sideTimerHours.setText(String.valueOf(hours));
        sideTimerMinutes.setText(String.valueOf(minutes));
        sideTimerSeconds.setText(String.valueOf(seconds));
    }

    /**
     * Sets every header and drawer title from resources again so they follow the locale chosen in
     * applyLanguage.
     */
    public void applyLabels() {
        inhaleHeader.setText(R.string.Inhale);
        holdHeader.setText(R.string.Hold);
        exhaleHeader.setText(R.string.Exhale);
        roundHeader.setText(R.string.Rounds);
        totalTimeHeader.setText(R.string.Total_Time);
        actionHeader.setText(R.string.Action);
        bahyaHeader.setText(R.string.Bahya);
        sittingPoseItem.setTitle(R.string.How_to_sit);
        mudrasItem.setTitle(R.string.Mudras);
        bandhItem.setTitle(R.string.Bandh);
        settingsItem.setTitle(R.string.Setting);
        shareItem.setTitle(R.string.Share);
        sendItem.setTitle(R.string.Email_Support);
        bugItem.setTitle(R.string.Bug);
        requestItem.setTitle(R.string.Request);
        removeAdsItem.setTitle(R.string.Remove);
        rateUsItem.setTitle(R.string.rate_us);
        faqItem.setTitle(R.string.Faq);
    }
}
