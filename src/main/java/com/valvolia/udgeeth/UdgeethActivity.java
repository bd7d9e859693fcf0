/*
 * Runs a timed breathing session of inhale, O-exhale and M-exhale phases per round, after an
 * optional preparation countdown. Durations set through four pickers or the arrow buttons are
 * saved with PrefsHelper, and recalculateTotalTime derives totalRemaining from them. startSession
 * starts a thread that posts one tick per second to the UI thread. There an else-if chain picks
 * the phase, plays cues, refreshes a foreground notification and counts down. Stop and completion
 * end in finishSession, which stores elapsed time and advances habit or challenge flows, and the
 * bound notification service drives start, pause and stop through MergeCallbacks.
 */
package com.valvolia.udgeeth;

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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.os.Vibrator;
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
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.callbacks.MergeCallbacks;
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
 * Every counter is a plain field touched only on the UI thread. The timer thread only sleeps and
 * posts Runnables with runOnUiThread, so phase logic, finishSession and the button listeners never
 * run at the same time.
 */
public class UdgeethActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MergeCallbacks {

    /**
     * Premium state is read in onCreate: a stored value of 1 hides the remove-ads drawer item, and
     * any other value shows it.
     */
    private static final String PREFS_KEY_IS_PREMIUM_USER = "isPremiumUser";
    Button instructionButton;
    /**
     * Countdown counters for the running session. Each phase counter runs from its duration down
     * to 1, and its phase is active only while the counter lies in (0, duration]. exhaleORemaining
     * and exhaleMRemaining start nonzero, but the else-if order of the tick checks preparation and
     * inhale first. Each of them is reloaded to its duration only when the phase before it reaches
     * 0.
     */
    int inhaleRemaining, exhaleORemaining = 3, exhaleMRemaining = 1, prepareRemaining, totalRemaining;
    /**
     * Per-phase seconds and round count. onCreate replaces these starting values through
     * setupNumberPickers, which either loads saved values or writes the defaults 4, 12, 4 and 6.
     * totalSeconds copies totalRemaining at a fresh start so finishSession can compute the elapsed
     * seconds.
     */
    int inhaleDuration = 1, exhaleODuration = 3, exhaleMDuration = 1, roundCount = 1, totalSeconds;
    TextView phaseTimerText, inhaleLabel,exhaleMLabel,exhaleOLabel,roundsLabel,totalTimeLabel,actionLabel,udgeethLabel;
    ImageView startButton, pauseButton, stopButton, helpButton, backButton, inhaleImage, previousArrow, nextArrow;
    Boolean soundEnabled;
    TextView phaseText;
    LinearLayout startLayout, stopLayout, totalLayout, contentLayout;
    RelativeLayout instructionLayout;
    MyNumberPicker inhaleNumberPicker, exhaleONumberPicker, exhaleMNumberPicker, roundsNumberPicker;
    /**
     * state is 1 while the timer thread runs and 0 otherwise. paused set to 1 makes the next
     * startSession keep the current counters. soundPlaying set to 1 marks that an O-exhale player
     * was started, so stop, pause and back know to pause mediaPlayer.
     */
    int state, paused, soundPlaying;
    Menu menu;
    MenuItem  mudrasItem,  sittingPoseItem;
    MenuItem  bandhsItem,  settingsItem, shareItem, sendItem, bugItem, requestItem, removeAdsItem, rateUsItem, faqItem;
    Thread timerThread;
    MediaPlayer mediaPlayer;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Context context;
    /**
     * valueChangeMode and buttonsMode become 2 once the user edits a picker or taps an arrow.
     * setupNumberPickers then reloads the saved durations instead of resetting them to defaults.
     */
    int preparationSeconds, valueChangeMode, buttonsMode;
    Vibrator vibrator;
    Locale locale;
    /**
     * intention picks the screen onBackPressed opens (1, 2 or 4) and gates the challenge branches
     * in finishSession. customNotificationArrived equal to 2 marks a habit-reminder launch.
     * tickPending is set by each breathing tick, so only those ticks decrement totalRemaining.
     */
    int languageIndex, intention, tickPending, customFlag, customNotificationArrived, instructionShown, premiumFlag;
    CuePlayer breathSoundPlayer;
    int hours, minutes, seconds;
    TextView hoursText, minutesText, secondsText, hoursText1, minutesText1, secondsText1;
    /**
     * accumulatedTime is loaded from and saved back to the totaltime preference, growing by each
     * session's elapsed seconds. challengeId 8 together with intention 2 enables the challenge
     * branches in finishSession, and fabState 2 selects the branch that moves on to the next
     * screen.
     */
    int dayIndex, challengeId, accumulatedTime,fabState;
    FloatingActionButton mainFab, aboutFab, benefitsFab, helpFab;
    Animation fab1ShowAnimation, fab1HideAnimation, fab2ShowAnimation, fab2HideAnimation, fab3ShowAnimation, fab3HideAnimation;
    /**
     * Tracks whether showFabs has shifted the three small buttons. hideFabs is only called while
     * this is true, so each margin increase is undone exactly once.
     */
    private boolean fabExpanded = false;
    /**
     * Set only when onServiceConnected receives a non-null service; every unbindService call
     * checks it first.
     */
    private boolean serviceBound = false;
    Boolean display;
    ArrayList<ActivityRecord> habitList;
    ActivityRecord habitEntry;
    ImageView reportButton;
    private NotificationServices notificationService;
    /**
     * Static, so the tracker created by the latest onCreate is shared by every instance and can be
     * reached without a reference to this activity.
     */
    public static Tracker tracker;
    public static GoogleAnalytics googleAnalytics;

    /**
     * Spreads the three small buttons in an arc by adding multiples of each button's own size to
     * its margins, truncated to whole pixels. For a 56-pixel button the first gains 95 on the
     * right and 14 at the bottom. The sizes must already be measured, so this only works after
     * layout, and hideFabs subtracts the same products to restore the margins.
     */
    private void showFabs() {

        //First Fab
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        layoutParams.rightMargin += (int) (aboutFab.getWidth() * 1.7);
        layoutParams.bottomMargin += (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(layoutParams);
        aboutFab.startAnimation(fab1ShowAnimation);
        aboutFab.setClickable(true);

        //Second Fab
        layoutParams = (FrameLayout.LayoutParams) benefitsFab.getLayoutParams();
        layoutParams.rightMargin += (int) (benefitsFab.getWidth() * 1.3);
        layoutParams.bottomMargin += (int) (benefitsFab.getHeight() * 1.3);
        benefitsFab.setLayoutParams(layoutParams);
        benefitsFab.startAnimation(fab2ShowAnimation);
        benefitsFab.setClickable(true);

        //Third Fab
        layoutParams = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        layoutParams.rightMargin += (int) (helpFab.getWidth() * 0.25);
        layoutParams.bottomMargin += (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(layoutParams);
        helpFab.startAnimation(fab3ShowAnimation);
        helpFab.setClickable(true);
    }

    /**
     * Mirror of showFabs: subtracts the same products and plays the hide animations. It then makes
     * the buttons unclickable so taps cannot reach them while collapsed. Calling it without a
     * matching showFabs would push the margins below their starting values.
     */
    private void hideFabs() {
        //First Fab
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        layoutParams.rightMargin -= (int) (aboutFab.getWidth() * 1.7);
        layoutParams.bottomMargin -= (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(layoutParams);
        aboutFab.startAnimation(fab1HideAnimation);
        aboutFab.setClickable(false);

        //Second Fab
        layoutParams = (FrameLayout.LayoutParams) benefitsFab.getLayoutParams();
        layoutParams.rightMargin -= (int) (benefitsFab.getWidth() * 1.3);
        layoutParams.bottomMargin -= (int) (benefitsFab.getHeight() * 1.3);
        benefitsFab.setLayoutParams(layoutParams);
        benefitsFab.startAnimation(fab2HideAnimation);
        benefitsFab.setClickable(false);

        //Third Fab
        layoutParams = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        layoutParams.rightMargin -= (int) (helpFab.getWidth() * 0.25);
        layoutParams.bottomMargin -= (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(layoutParams);
        helpFab.startAnimation(fab3HideAnimation);
        helpFab.setClickable(false);
    }

    /**
     * Replaces the picker's selection divider by writing a ColorDrawable into NumberPicker's
     * private mSelectionDivider field through reflection. The loop scans only fields declared on
     * NumberPicker itself and stops at the first match. If no field has that name it does nothing,
     * and exceptions are only printed, leaving the divider unchanged.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Callback registered with the bound service in onServiceConnected. Starting only when state
     * is not 1 keeps a second timer thread from running beside the first.
     */
    @Override
    public void onPlaySession() {
        if (state != 1) {
            startSession();
        }
    }

    /**
     * Same steps as the stop button: interrupt a running timer, clear paused so the next start
     * begins fresh, and pause any O-exhale sound. finishSession then records the elapsed time and
     * restores the idle screen.
     */
    @Override
    public void onStopSession() {
        if (state == 1) {
            timerThread.interrupt();
        }
        paused = 0;
        if (soundPlaying == 1) {
            mediaPlayer.pause();
            soundPlaying = 0;
        }
        finishSession();
    }

    /**
     * Unlike the pause button listener, this acts only while the timer runs, so a repeated pause
     * leaves state untouched. Setting paused to 1 keeps the counters, so the next startSession
     * continues from the same phase and second.
     */
    @Override
    public void onPauseSession() {
        if (state == 1) {
            timerThread.interrupt();
            if (soundPlaying == 1) {
                mediaPlayer.pause();
                soundPlaying = 0;
            }
            stopButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            paused = 1;
            state = 0;
        }
    }

    /**
     * Each drawer choice opens a screen, an external intent or a dialog. Every path returns true,
     * which shows the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Navigation entries open their screens with the same slide-in transition and leave this
        // activity in place.
        if (id == R.id.Sitting_Pose) {
            Intent mainIntent = new Intent(context, HowtoSitActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Mudras) {
            Intent mainIntent = new Intent(context, Mudras_Activity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Bandhs) {
            Intent mainIntent = new Intent(context, Bandh_activity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Settings) {
            Intent mainIntent = new Intent(context, SettingActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.nav_share) {
            Toast toast;
            try {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                share.setType("text/plain");
                startActivity(share);
                return true;
            } catch (ActivityNotFoundException e) {
                toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
            }
            return true;
        } else if (id == R.id.nav_send) {
            // loadAppInfo runs first so the mail body carries the current version, device, system
            // and free-space values.
            loadAppInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.\n\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + sdkVersionName + "\nFree disk space: " + freeDiskSpace);
            Intent send = Intent.createChooser(emailIntent, "Send mail");
            startActivity(send);
            return true;
        } else if (id == R.id.nav_bug) {
            // Same mail as the support entry, differing only in its subject and opening text.
            loadAppInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + sdkVersionName + "\nFree disk space: " + freeDiskSpace);
            Intent send = Intent.createChooser(emailIntent, "Send mail");
            startActivity(send);
            return true;
        } else if (id == R.id.nav_request) {
            loadAppInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + sdkVersionName + "\nFree disk space: " + freeDiskSpace);
            Intent send = Intent.createChooser(emailIntent, "Send mail");
            startActivity(send);
            return true;
        } else if (id == R.id.nav_remove_ads) {

            // Shows an informational dialog only; its OK button just dismisses it and nothing else
            // changes.
            AlertDialog.Builder adBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            adBuilder.setTitle(R.string.Remove);
            adBuilder.setMessage(R.string.RemoveAlert);
            adBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            adBuilder.show();
        } else if (id == R.id.nav_rate_us) {
            try {
                // Opens the store page through the market scheme. On a device with no handler for
                // that scheme, the exception message is shown as a toast.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia"));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
            }
            return true;
        } else if (id == R.id.nav_faq) {
            Intent mainIntent = new Intent(context, FaqActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }


        return true;
    }


    /**
     * Device and app details for the support mails, filled by loadAppInfo just before each mail is
     * built.
     */
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String sdkVersionName = "";

    /**
     * Maps the saved spinner index to a language code, and any index outside 1 to 8 falls back to
     * English. The replace turns the resource-style qualifier into a language tag: index 8 gives
     * en-rGB, which becomes en-GB. The locale is made the default and pushed into the base
     * context's resources. updateLabels then re-reads the strings, because views inflated earlier
     * keep their old text.
     */
    public void applyLanguage() {
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        String languageCode = "en";
        if (languageIndex == 1)
            languageCode = "hi";
        else if (languageIndex == 2)
            languageCode = "ru";
        else if (languageIndex == 3)
            languageCode = "fr";
        else if (languageIndex == 4)
            languageCode = "de";
        else if (languageIndex == 5)
            languageCode = "es";
        else if (languageIndex == 6)
            languageCode = "it";
        else if (languageIndex == 7)
            languageCode = "pt";
        else if (languageIndex == 8)
            languageCode = "en-rGB";

        locale = Locale.forLanguageTag(languageCode.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateLabels();
    }

    /**
     * Fills the fields used in the support mails; if the package lookup fails, versionName and
     * versionCode keep their earlier values. Free space is available blocks times block size on
     * the data partition, so 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes before
     * formatting.
     */
    public void loadAppInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        freeDiskSpace = Formatter.formatFileSize(this, availableBlocks * blockSize);

        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        sdkVersionName = SettingActivity.versionCodeName();
    }


    /**
     * Called from onCreate and again after every arrow tap and reset, so each call must leave
     * pickers, fields and total consistent. When neither mode flag is 2, the defaults 4, 12, 4 and
     * 6 are written and saved, giving (4+12+4)×6 = 120 seconds; otherwise the saved values are
     * read. The ranges 1–20, 1–60, 1–20 and 1–50 cap a session at (20+60+20)×50 = 5000 seconds,
     * shown as 1 h 23 min 20 s.
     */
    public void setupNumberPickers() {

        setDividerColor(inhaleNumberPicker, Color.TRANSPARENT);
        setDividerColor(exhaleONumberPicker, Color.TRANSPARENT);
        setDividerColor(exhaleMNumberPicker, Color.TRANSPARENT);
        setDividerColor(roundsNumberPicker, Color.TRANSPARENT);

        valueChangeMode = PrefsHelper.getIntPref("valuechangeudgeeth", valueChangeMode, context);
        buttonsMode = PrefsHelper.getIntPref("btnudgeeth", buttonsMode, context);

        if ((valueChangeMode == 2) || (buttonsMode == 2)) {

            inhaleDuration = PrefsHelper.getIntPref("inhaleudgeeth", inhaleDuration, context);
            exhaleODuration = PrefsHelper.getIntPref("exhale_o_udgeeth", exhaleODuration, context);
            exhaleMDuration = PrefsHelper.getIntPref("exhale_m_udgeeth", exhaleMDuration, context);
            roundCount = PrefsHelper.getIntPref("roundudgeeth", roundCount, context);

        } else {
            inhaleDuration = 4;
            exhaleODuration = 12;
            exhaleMDuration = 4;
            roundCount = 6;
            saveDurations();
        }

        inhaleNumberPicker.setMinValue(1);
        inhaleNumberPicker.setMaxValue(20);
        exhaleONumberPicker.setMinValue(1);
        exhaleONumberPicker.setMaxValue(60);
        exhaleMNumberPicker.setMinValue(1);
        exhaleMNumberPicker.setMaxValue(20);
        roundsNumberPicker.setMinValue(1);
        roundsNumberPicker.setMaxValue(50);

        inhaleNumberPicker.setValue(inhaleDuration);
        exhaleONumberPicker.setValue(exhaleODuration);
        exhaleMNumberPicker.setValue(exhaleMDuration);
        roundsNumberPicker.setValue(roundCount);

        recalculateTotalTime();

        inhaleNumberPicker.setWrapSelectorWheel(true);
        // Each listener reads all four pickers, not just the one that changed, so the fields match
        // what is shown before saveDurations stores them. Writing valuechangeudgeeth as 2 makes
        // later setup calls reload these values instead of the defaults.
        inhaleNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleDuration = newVal;
                exhaleODuration = exhaleONumberPicker.getValue();
                exhaleMDuration = exhaleMNumberPicker.getValue();
                roundCount = roundsNumberPicker.getValue();
                saveDurations();
                PrefsHelper.putIntPref("valuechangeudgeeth", 2, context);
                recalculateTotalTime();
            }
        });


        exhaleONumberPicker.setWrapSelectorWheel(true);
        exhaleONumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleDuration = inhaleNumberPicker.getValue();
                exhaleODuration = newVal;
                exhaleMDuration = exhaleMNumberPicker.getValue();
                roundCount = roundsNumberPicker.getValue();
                saveDurations();
                PrefsHelper.putIntPref("valuechangeudgeeth", 2, context);
                recalculateTotalTime();
            }
        });


        exhaleMNumberPicker.setWrapSelectorWheel(true);
        exhaleMNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleDuration = inhaleNumberPicker.getValue();
                exhaleMDuration = newVal;
                exhaleODuration = exhaleONumberPicker.getValue();
                roundCount = roundsNumberPicker.getValue();
                saveDurations();
                PrefsHelper.putIntPref("valuechangeudgeeth", 2, context);
                recalculateTotalTime();
            }
        });

        roundsNumberPicker.setWrapSelectorWheel(true);
        roundsNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleDuration = inhaleNumberPicker.getValue();
                exhaleODuration = exhaleONumberPicker.getValue();
                exhaleMDuration = exhaleMNumberPicker.getValue();
                roundCount = newVal;
                saveDurations();
                PrefsHelper.putIntPref("valuechangeudgeeth", 2, context);
                recalculateTotalTime();
            }
        });
    }

    /**
     * Switches the screen to its running layout, locks the drawer closed, then starts a thread
     * that sleeps one second and posts a tick until interrupted. A fresh start (paused 0) reloads
     * the inhale and preparation counters and copies totalRemaining into totalSeconds. A resume
     * skips this, so counting continues where the pause stopped. Callers check state first,
     * because the field keeps only the newest thread for interrupt.
     */
    public void startSession() {

        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        showRunningControls();
        state = 1;

        if (paused == 0) {
            inhaleRemaining = inhaleDuration;
            prepareRemaining = preparationSeconds;
            totalSeconds = totalRemaining;
        }

        // Interrupting the thread during its sleep throws InterruptedException, which ends the
        // loop. A tick that was already posted to the UI thread still runs once.
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {

                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The total is shown before this tick's decrement, so the display
                                // lags one second behind totalRemaining. Preparation ticks leave
                                // it unchanged.
                                displayRemaining();
                                if (totalRemaining > 0) {

                                    // Preparation ticks count down without setting tickPending, so
                                    // they use none of totalRemaining. With 5 preparation seconds
                                    // and the default 120-second plan, the session takes 5
                                    // preparation ticks, 120 breathing ticks and one final tick
                                    // that finishes it.
                                    if ((prepareRemaining <= preparationSeconds) && (prepareRemaining > 0)) {
                                        breathSoundPlayer.playToneCue();
                                        phaseText.setText(R.string.Prepare);
                                        phaseTimerText.setText(String.valueOf(prepareRemaining));

                                        // Each tick restarts NotificationServices with the
                                        // start-foreground action. The bundle carries the counter
                                        // value, phase name, image resource and session name, so
                                        // the notification mirrors the phase on screen.
                                        Intent notificationIntent = new Intent(UdgeethActivity.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle ab = new Bundle();
                                        ab.putInt("value", prepareRemaining);
                                        ab.putString("name", "Prepare");
                                        ab.putInt("Bitmap", R.drawable.logomain);
                                        ab.putString("pranayama", "Udgeeth");
                                        notificationIntent.putExtras(ab);
                                        startService(notificationIntent);
                                        prepareRemaining=prepareRemaining-1;
                                        // When preparation ends, inhale is reloaded so the next
                                        // tick falls into the inhale branch.
                                        if (prepareRemaining==0){
                                            inhaleRemaining = inhaleDuration;
                                        }

                                    } else if ((inhaleRemaining <= inhaleDuration) && (inhaleRemaining > 0)) {
                                        // The full inhale cue plays only on the first second of
                                        // the phase and a short tone on the rest. Every inhale
                                        // second also vibrates for 1000 ms.
                                        if (inhaleRemaining == inhaleDuration) {
                                            breathSoundPlayer.playInhale();
                                        } else {
                                            breathSoundPlayer.playToneCue();
                                        }

                                        vibrator.vibrate(1000);
                                        phaseText.setText(R.string.Inhale_both);
                                        phaseTimerText.setText(String.valueOf(inhaleRemaining));

                                        inhaleImage.setImageResource(R.drawable.inhale_both);

                                        Intent notificationIntent = new Intent(UdgeethActivity.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle ab = new Bundle();
                                        ab.putInt("value", inhaleRemaining);
                                        ab.putString("name", "Inhale");
                                        ab.putInt("Bitmap", R.drawable.inhale_both);
                                        ab.putString("pranayama", "Udgeeth");
                                        notificationIntent.putExtras(ab);
                                        startService(notificationIntent);
                                        inhaleRemaining=inhaleRemaining-1;

                                        tickPending = 1;
                                        // Reaching 0 arms the O-exhale counter. With the default
                                        // 4-second inhale this happens on the fourth inhale tick,
                                        // so the fifth tick starts 12 seconds of O-exhale.
                                        if (inhaleRemaining == 0) {
                                            exhaleORemaining = exhaleODuration;

                                        }
                                    } else if ((exhaleORemaining <= exhaleODuration) && (exhaleORemaining > 0)) {
                                        // The first O-exhale second plays the cue player's exhale
                                        // sound. Each later second builds a new MediaPlayer
                                        // through playExhaleOSound and sets soundPlaying, so stop,
                                        // pause and back know to pause it.
                                        if (exhaleORemaining == exhaleODuration) {
                                            breathSoundPlayer.playExhale();
                                        } else {
                                            playExhaleOSound();
                                            soundPlaying = 1;
                                        }

                                        phaseText.setText(R.string.Exhale_oo);
                                        phaseTimerText.setText(String.valueOf(exhaleORemaining));
                                        inhaleImage.setImageResource(R.drawable.udgeeth_exhale_o);

                                        Intent notificationIntent = new Intent(UdgeethActivity.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle ab = new Bundle();
                                        ab.putInt("value", exhaleORemaining);
                                        ab.putString("name", "Exhale oooooo");
                                        ab.putInt("Bitmap", R.drawable.udgeeth_exhale_o);
                                        ab.putString("pranayama", "Udgeeth");
                                        notificationIntent.putExtras(ab);
                                        startService(notificationIntent);
                                        exhaleORemaining=exhaleORemaining-1;
                                        tickPending = 1;
                                        if (exhaleORemaining == 0) {
                                            exhaleMRemaining = exhaleMDuration;
                                        }
                                    } else if ((exhaleMRemaining <= exhaleMDuration) && (exhaleMRemaining > 0)) {
                                        // Unlike the O phase, every second here goes through
                                        // playExhaleMSound, with no separate first-second cue.
                                        playExhaleMSound();
                                        phaseText.setText(R.string.Exhale_mm);
                                        phaseTimerText.setText(String.valueOf(exhaleMRemaining));
                                        inhaleImage.setImageResource(R.drawable.exhale_both);

                                        Intent notificationIntent = new Intent(UdgeethActivity.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle ab = new Bundle();
                                        ab.putInt("value", exhaleMRemaining);
                                        ab.putString("name", "Exhale mmmmm");
                                        ab.putInt("Bitmap", R.drawable.exhale_both);
                                        ab.putString("pranayama", "Udgeeth");
                                        notificationIntent.putExtras(ab);
                                        startService(notificationIntent);
                                        exhaleMRemaining=exhaleMRemaining-1;
                                        tickPending = 1;
                                        // End of a round: re-arming inhale starts the next round
                                        // on the following tick and clears soundPlaying. Rounds
                                        // are not counted. The session ends when totalRemaining,
                                        // decremented once per breathing tick, reaches 0; for 6
                                        // rounds of 20 seconds that is after 120 ticks.
                                        if (exhaleMRemaining == 0) {
                                            inhaleRemaining = inhaleDuration;
                                            soundPlaying = 0;
                                        }
                                    }

                                } else {
                                    // totalRemaining reached 0 on an earlier tick: play the finish
                                    // sound, stop the loop and record the completed session.
                                    // paused is cleared after finishSession so the next start is
                                    // fresh.
                                    breathSoundPlayer.playFinish();
                                    timerThread.interrupt();
                                    finishSession();
                                    paused = 0;
                                }

                                // Only ticks of a breathing phase set tickPending, so preparation
                                // does not use up session time.
                                if (tickPending == 1) {
                                    totalRemaining=totalRemaining-1;
                                    tickPending = 0;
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
     * Saving before setupNumberPickers matters. If either mode flag is 2, setup reloads from
     * preferences and would otherwise bring back the old values instead of 4, 12, 4 and 6.
     */
    public void resetToDefaults() {
        inhaleDuration = 4;
        exhaleODuration = 12;
        exhaleMDuration = 4;
        roundCount = 6;
        recalculateTotalTime();
        saveDurations();
        setupNumberPickers();
    }

    /**
     * Shared end of a stopped or completed session: restores the idle layout, unlocks the drawer
     * and stops the foreground notification. It then uses totalRemaining while it still holds the
     * countdown; a 120-second plan stopped with 90 left gives timeElapsed 30. Only after the
     * branches does recalculateTotalTime reset totalRemaining to the full plan, so these steps
     * must stay in this order.
     */
    public void finishSession() {

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        inhaleImage.setImageBitmap(null);
        phaseText.setText("");
        phaseTimerText.setText("");
        startButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);
        showIdleControls();
        // Stop the foreground notification service
        Intent notificationIntents = new Intent(UdgeethActivity.this, NotificationServices.class);
        notificationIntents.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(notificationIntents);

        // totalSeconds is set only at a fresh start, so after a pause and resume the elapsed value
        // still covers the whole session.
        int timeElapsed = totalSeconds - totalRemaining;
        accumulatedTime += timeElapsed;

        // A completed challenge session (intention 2, challengeId 8) saves the running total here
        // unless fabState is 2. In that case the last branch below saves it and moves on.
        if (((totalRemaining == 0) && (intention == 2)) && (fabState != 2) && (challengeId == 8))
            PrefsHelper.putIntPref("totaltime", accumulatedTime, context);
        // For habit-reminder launches, a completed session marks the stored habit's progress Yes
        // for the current index and day, then starts the next session. An incomplete one only
        // starts the next session. These branches come first, so the challenge navigation below is
        // skipped for such launches.
        if (customNotificationArrived == 2 && totalRemaining == 0) {
            EDatabaseHelper database = new EDatabaseHelper(context);
            SessionManager sessionManager=new SessionManager(context);
            String status="Yes";
            int habitId=PrefsHelper.getIntPref("habit_id_alarm",0,context) ;
            database.updateCustomProgressStatus(habitId,status, sessionManager.describeIndex(), sessionManager.formatToday());
            sessionManager.startNextSession();
        } else if (customNotificationArrived == 2) {
            SessionManager sessionManager=new SessionManager(context);
                sessionManager.startNextSession();
        }


        else if (((totalRemaining == 0) && (intention == 2)) && (fabState == 2) && (challengeId == 8)) {
            Intent intent = new Intent(context, BahyaPranayama.class);
            startActivity(intent);
            PrefsHelper.putIntPref("totaltime", accumulatedTime, context);
            PrefsHelper.putStringPref("udgeeth", "Yes", context);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        recalculateTotalTime();
        // Nothing is stored when no breathing second passed, for example a stop during
        // preparation. The record holds the inhale duration, 0, the sum of both exhale durations,
        // the rounds and the type 10 that the report button also passes. It also holds the planned
        // and elapsed seconds, a day stamp and a full 12-hour timestamp.
        if (timeElapsed != 0) {
            EDatabaseHelper database = new EDatabaseHelper(context);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String date = df.format(new Date());
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
            String time = df1.format(new Date());
            database.insertDetail(inhaleDuration, 0, exhaleODuration + exhaleMDuration, roundCount, 10, totalSeconds, timeElapsed, date, time, "null");

        }
        // Resets state and the preparation counter. If the button arc is open it is collapsed so
        // its margins return to their starting values.
        state = 0;
        prepareRemaining = preparationSeconds;
        if (fabExpanded == true) {
            hideFabs();
            fabExpanded = false;
        }
        state = 0;
    }

    /**
     * Writes the four values under the keys that setupNumberPickers reads back when a mode flag is
     * 2.
     */
    public void saveDurations() {
        PrefsHelper.putIntPref("inhaleudgeeth", inhaleDuration, context);
        PrefsHelper.putIntPref("exhale_o_udgeeth", exhaleODuration, context);
        PrefsHelper.putIntPref("exhale_m_udgeeth", exhaleMDuration, context);
        PrefsHelper.putIntPref("roundudgeeth", roundCount, context);
    }

    /**
     * Interrupts a running timer without calling finishSession, so no session record is written.
     * After that, with the drawer open it only closes the drawer. Otherwise it opens the screen
     * chosen by intention (1, 2 or 4; any other value opens nothing) and finishes this activity.
     * It also unbinds from the service after clearing its callbacks and stops the foreground
     * notification.
     */
    @Override
    public void onBackPressed() {

        if (state == 1) {
            timerThread.interrupt();

        }
        if (soundPlaying == 1) {
            mediaPlayer.pause();
            soundPlaying = 0;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } else {
            if (intention == 2) {
                Intent i = new Intent(context, Category_Activity.class);
                startActivity(i);
            } else if (intention == 1) {
                Intent i = new Intent(context, NewCategoryActivity.class);
                startActivity(i);
            } else if (intention == 4) {
                // The habit id comes from the same preference that the reminder flow in onCreate
                // and finishSession reads.
                int hid = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                Intent I = new Intent(context, CustomPranayamaActivity.class);
                I.putExtra("habitId", hid);
                startActivity(I);
            }
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
            if (serviceBound) {
                notificationService.setCallbacks(null);
                unbindService(serviceConnection);
                serviceBound = false;
            }
            Intent notificationIntents = new Intent(UdgeethActivity.this, NotificationServices.class);
            notificationIntents.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(notificationIntents);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView or the framework throws. The fullscreen
        // flag hides the status bar for this window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_udgeeth);
        // Analytics batches hits locally and dispatches them every 1800 seconds. The tracker also
        // reports uncaught exceptions, collects the advertising id and records activity starts
        // automatically.
        googleAnalytics = GoogleAnalytics.getInstance(this);
        googleAnalytics.setLocalDispatchPeriod(1800);
        tracker = googleAnalytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // context must be assigned before the PrefsHelper calls below, all of which take it.
        context = this;
        reportButton = (ImageView) findViewById(R.id.im_data);
        previousArrow = (ImageView) findViewById(R.id.im_back1);
        nextArrow = (ImageView) findViewById(R.id.im_forward1);
        inhaleImage = (ImageView) findViewById(R.id.im_inhale);
        pauseButton = (ImageView) findViewById(R.id.im_pause);
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        hoursText = (TextView) findViewById(R.id.tv_timerhr);
        minutesText = (TextView) findViewById(R.id.tv_timermin);
        secondsText = (TextView) findViewById(R.id.tv_timersec);
        hoursText1 = (TextView) findViewById(R.id.tv_timerhr1);
        minutesText1 = (TextView) findViewById(R.id.tv_timermin1);
        secondsText1 = (TextView) findViewById(R.id.tv_timersec1);
        phaseText = (TextView) findViewById(R.id.tv_inhalechange);
        phaseTimerText = (TextView) findViewById(R.id.tv_inhaletimer);
        inhaleLabel = (TextView) findViewById(R.id.tv_inhale_h);
        exhaleMLabel = (TextView) findViewById(R.id.tv_exhale_h);
        exhaleOLabel = (TextView) findViewById(R.id.tv_exhale_o);
        roundsLabel = (TextView) findViewById(R.id.tv_round_h);
        totalTimeLabel = (TextView) findViewById(R.id.tv_totaltime_h);
        actionLabel = (TextView) findViewById(R.id.tv_action_h);
        udgeethLabel = (TextView) findViewById(R.id.tv_udgeeth_h);
        startButton = (ImageView) findViewById(R.id.tv_start);
        stopButton = (ImageView) findViewById(R.id.tv_stop);
        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        stopLayout = (LinearLayout) findViewById(R.id.ll_stop);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        totalLayout = (LinearLayout) findViewById(R.id.ll_total);
        instructionLayout = (RelativeLayout) findViewById(R.id.rl_instruction);
        instructionButton = (Button) findViewById(R.id.bt_instruction);
        inhaleNumberPicker = (MyNumberPicker) findViewById(R.id.np_inhale);
        exhaleONumberPicker = (MyNumberPicker) findViewById(R.id.np_exhale_o);
        exhaleMNumberPicker = (MyNumberPicker) findViewById(R.id.np_exhale_m);
        roundsNumberPicker = (MyNumberPicker) findViewById(R.id.np_rounds);
        contentLayout = (LinearLayout) findViewById(R.id.content_udgeeth);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menu = navigationView.getMenu();
        sittingPoseItem = menu.findItem(R.id.Sitting_Pose);
        mudrasItem = menu.findItem(R.id.Mudras);
        bandhsItem = menu.findItem(R.id.Bandhs);
        settingsItem = menu.findItem(R.id.Settings);
        shareItem = menu.findItem(R.id.nav_share);
        sendItem = menu.findItem(R.id.nav_send);
        bugItem = menu.findItem(R.id.nav_bug);
        requestItem = menu.findItem(R.id.nav_request);
        removeAdsItem = menu.findItem(R.id.nav_remove_ads);
        rateUsItem = menu.findItem(R.id.nav_rate_us);
        faqItem = menu.findItem(R.id.nav_faq);
        mainFab = (FloatingActionButton) findViewById(R.id.fab);
        aboutFab = (FloatingActionButton) findViewById(R.id.fab_1);
        benefitsFab = (FloatingActionButton) findViewById(R.id.fab_2);
        helpFab = (FloatingActionButton) findViewById(R.id.fab_3);
        fab1ShowAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
        fab1HideAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
        fab2ShowAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
        fab2HideAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
        fab3ShowAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        fab3HideAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);
        // dayIndex is the stored day minus one, and tempday is written back as dayIndex + 1, the
        // same value that was stored. Day 3 gives dayIndex 2 and tempday 3.
        dayIndex = PrefsHelper.getIntPref("day", dayIndex, context) - 1;
        // Each int read passes the field's current value along with its key. Fields not yet
        // assigned still hold Java's default 0.
        accumulatedTime = PrefsHelper.getIntPref("totaltime", accumulatedTime, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        intention = PrefsHelper.getIntPref("inten", intention, context);
        preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        display = PrefsHelper.getBooleanPref("display", context);
        soundEnabled = PrefsHelper.getBooleanPref("sound", context);
        customFlag = PrefsHelper.getIntPref("custom", customFlag, context);
        customNotificationArrived = PrefsHelper.getIntPref("custom_noti_arrive", customNotificationArrived, context);
        instructionShown = PrefsHelper.getIntPref("instruction_pranayama", instructionShown, context);
        premiumFlag = PrefsHelper.getIntPref(PREFS_KEY_IS_PREMIUM_USER, premiumFlag, context);
        breathSoundPlayer = new CuePlayer(context);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        PrefsHelper.putIntPref("tempday", dayIndex+1,context );

        // The instruction overlay stays visible until its button stores instruction_pranayama as
        // 1. Any other stored value shows it again on the next launch.
        if (instructionShown == 1) {
            instructionLayout.setVisibility(View.GONE);
        }else {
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
                                             }
        );



        // When the display preference is true, the window keeps the screen on while it is visible.
        if (display)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Language, total and pickers are set up before the reminder check below, so an immediate
        // startSession uses the loaded durations and a computed totalRemaining.
        applyLanguage();
        recalculateTotalTime();
        setupNumberPickers();
        // A habit reminder whose duration flag is 1 starts a session at once, using the habit's
        // timeout as preparation. With no row for the stored id the stored settings stay.
        if (customNotificationArrived == 2)
        {
            int habitid = PrefsHelper.getIntPref("habit_id_alarm",0,context);
            EDatabaseHelper database = new EDatabaseHelper(context);
            habitList =  database.getHabitById(habitid);
            habitEntry = habitList.isEmpty() ? null : habitList.get(0);

            if (habitEntry != null && habitEntry.getDuration() == 1) {
                preparationSeconds = habitEntry.getTimeout();
                Log.e("prepare timeeee", String.valueOf(preparationSeconds));
                startSession();
            }
        }

        // Steps the inhale up to at most 20 and ties the exhales to it in a 1:3:1 ratio, keeping
        // the rounds. Inhale 4 becomes 5, giving 15 and 5, and at 6 rounds (5+15+5)×6 = 150
        // seconds. At 20 the values are applied again unchanged, with 60 at the O picker's
        // maximum; a value above 20 changes nothing. buttonsMode 2 is saved before
        // setupNumberPickers so it reloads these values instead of defaults.
        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleDuration < 20)
                    inhaleDuration = inhaleDuration + 1;
                else if (inhaleDuration == 20) {
                } else
                    return;
                exhaleODuration = inhaleDuration * 3;
                exhaleMDuration = inhaleDuration;
                recalculateTotalTime();
                saveDurations();
                buttonsMode = 2;
                PrefsHelper.putIntPref("btnudgeeth", 2, context);
                setupNumberPickers();
            }
        });

        // Mirror of the next arrow: steps down to at least 1, where the exhales become 3 and 1. A
        // value below 1 returns without changes.
        previousArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleDuration > 1)
                    inhaleDuration = inhaleDuration - 1;
                else if (inhaleDuration == 1) {
                } else
                    return;
                exhaleODuration = inhaleDuration * 3;
                exhaleMDuration = inhaleDuration;
                recalculateTotalTime();
                saveDurations();
                buttonsMode = 2;
                PrefsHelper.putIntPref("btnudgeeth", 2, context);
                setupNumberPickers();
            }
        });

        // Restores the defaults 4, 12, 4 and 6 through resetToDefaults.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToDefaults();
            }
        });

        // The state check keeps a second tap from starting another timer thread. After a pause,
        // state is 0 and paused is 1, so this tap resumes.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (state == 0) {
                    startSession();
                }
            }
        });

        // Stop clears paused before finishSession so the next start reloads the counters. The
        // timer is interrupted only while it runs.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (state == 1) {
                    timerThread.interrupt();

                }
                paused = 0;
                if (soundPlaying == 1) {
                    mediaPlayer.pause();
                    soundPlaying = 0;
                }
                finishSession();
            }
        });

        // Pause always sets state 0 and paused 1, even when no timer was running. The next start
        // then keeps whatever counters remain.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (state == 1) {
                    timerThread.interrupt();
                }
                if (soundPlaying == 1) {
                    mediaPlayer.pause();
                    soundPlaying = 0;

                }
                stopButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                paused = 1;
                state = 0;
            }
        });

        // Opens the report screen with type 10, the same value finishSession stores with each
        // record.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent=new Intent(context,ReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",10);
                mainIntent.putExtras(bundle);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // The on-screen back arrow follows the same path as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the total area collapses an open button arc.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded == true) {
                    hideFabs();
                    fabExpanded = false;
                }
            }
        });


        // Toggles the arc and keeps fabExpanded in step, so showFabs and hideFabs alternate.
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fabExpanded) {
                    showFabs();
                    fabExpanded = true;
                } else {
                    hideFabs();
                    fabExpanded = false;
                }
            }
        });

        // The three small buttons open the about, benefits and help screens with the same slide-in
        // transition.
        aboutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(context, AboutUdgeethActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        benefitsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(context, BenefitsUdgeethActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        helpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(context, HelpUdgeethActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);
        DrawerLayout.DrawerListener toggle = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Move the content together with the sliding drawer
                float offsetValue = navigationView.getWidth() * slideOffset;
                // With a 300-pixel drawer half open, slideOffset 0.5 shifts the content 150
                // pixels. The negative sign moves it away from a drawer opening from the end edge.
                contentLayout.setTranslationX(-offsetValue);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        drawerLayout.setDrawerListener(toggle);
        // A transparent scrim leaves the shifted content undimmed while the drawer is open.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Interrupts any timer thread, releases the current player and unbinds. timerThread and
     * mediaPlayer are null when no session or sound was ever started, hence the checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerThread != null) {
            timerThread.interrupt();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (serviceBound) {
            notificationService.setCallbacks(null);
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * The home item toggles the end-side drawer; false is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle item click event
        if (item != null) {
            if (item.getItemId() == android.R.id.home) {
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }

            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rereads settings that may have changed in SettingActivity and applies the language again so
     * the labels follow a change made there. The preparation time is not reloaded for reminder
     * launches, which keeps the habit timeout set in onCreate. A new CuePlayer replaces the
     * previous one on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        display = PrefsHelper.getBooleanPref("display", context);

        if(customNotificationArrived!=2)
        {
            preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        }

        soundEnabled = PrefsHelper.getBooleanPref("sound", context);

        breathSoundPlayer = new CuePlayer(context);
        applyLanguage();

    }

    /**
     * Binds to NotificationServices with BIND_AUTO_CREATE on every start, and serviceConnection
     * then registers this activity for MergeCallbacks. Unbinding happens in onBackPressed and
     * onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
        // Bind to Service
        bindService(new Intent(this, NotificationServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }

    /**
     * Splits totalRemaining into hours, minutes and seconds for both timer rows; 3725 seconds
     * gives 1, 2 and 5. As a side effect it writes the shared hours, minutes and seconds fields.
     */
    public void displayRemaining() {

        hours = (totalRemaining / 3600);
        minutes = ((totalRemaining % 3600) / 60);
        seconds = (totalRemaining % 60);
        hoursText.setText(String.valueOf(hours));
        minutesText.setText(String.valueOf(minutes));
        secondsText.setText(String.valueOf(seconds));

        hoursText1.setText(String.valueOf(hours));
        minutesText1.setText(String.valueOf(minutes));
        secondsText1.setText(String.valueOf(seconds));

    }

    /**
     * Hides the back, reset and report controls while a session runs and shows pause;
     * showIdleControls reverses this.
     */
    public void showRunningControls() {
        helpButton.setVisibility(View.INVISIBLE);
        reportButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    public void showIdleControls() {
        backButton.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
        reportButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets totalRemaining to one round's seconds times the round count, (4+12+4)×6 = 120 by
     * default, shown as 0 h 2 min 0 s. It overwrites the countdown the timer reads, so
     * finishSession calls it only after using the old value.
     */
    public void recalculateTotalTime() {
        totalRemaining = (inhaleDuration + exhaleODuration + exhaleMDuration) * roundCount;

        hours = (totalRemaining / 3600);
        minutes = ((totalRemaining % 3600) / 60);
        seconds = (totalRemaining % 60);
        hoursText.setText(String.valueOf(hours));
        minutesText.setText(String.valueOf(minutes));
        secondsText.setText(String.valueOf(seconds));

        hoursText1.setText(String.valueOf(hours));
        minutesText1.setText(String.valueOf(minutes));
        secondsText1.setText(String.valueOf(seconds));

    }

    /**
     * Each call builds a new player, and the mediaPlayer field keeps only the latest, which is the
     * one pause acts on. Playback starts only when sound is enabled, and the player is released
     * once playback completes, or by the next call if it is not playing then.
     */
    public void playExhaleMSound() {

        try {
            releaseIdlePlayer();
            // MediaPlayer.create returns null when the resource cannot be loaded. The listener
            // call then throws, and the catch below prints it.
            mediaPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.bss_3);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if ((soundEnabled) && (mp != null))
                        mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the current player unless it is still playing; a playing one is left to its
     * completion listener. The field is not cleared, so a later call may meet a player that is
     * already released, whose isPlaying throws the exception caught here.
     */
    private void releaseIdlePlayer() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            // Already released after completion.
        }
    }

    /**
     * Same steps as playExhaleMSound with the O-exhale recording. The tick calls it on every
     * O-exhale second after the first, so a new player is created each second and the previous one
     * is released only if it has stopped.
     */
    public void playExhaleOSound() {

        try {
            releaseIdlePlayer();
            mediaPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.ooo);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if ((soundEnabled) && (mp != null))
                        mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-reads each label and drawer title from resources so they follow the locale set by
     * applyLanguage. Without this, views inflated earlier keep their old language.
     */
    public void updateLabels() {
        inhaleLabel.setText(R.string.Inhale);
        exhaleMLabel.setText(R.string.Exhale_m);
        exhaleOLabel.setText(R.string.Exhale_o);
        roundsLabel.setText(R.string.Rounds);
        totalTimeLabel.setText(R.string.Total_Time);
        actionLabel.setText(R.string.Action);
        udgeethLabel.setText(R.string.Udgeeth);
        sittingPoseItem.setTitle(R.string.How_to_sit);
        mudrasItem.setTitle(R.string.Mudras);
        bandhsItem.setTitle(R.string.Bandh);
        settingsItem.setTitle(R.string.Setting);
        shareItem.setTitle(R.string.Share);
        sendItem.setTitle(R.string.Email_Support);
        bugItem.setTitle(R.string.Bug);
        requestItem.setTitle(R.string.Request);
        removeAdsItem.setTitle(R.string.Remove);
        rateUsItem.setTitle(R.string.rate_us);
        faqItem.setTitle(R.string.Faq);
    }

    /**
     * onServiceDisconnected clears only the flag and leaves notificationService assigned on this
     * side.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Get the service from the binder and register this activity for its callbacks.
            NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;
            notificationService = binder.getService();
            if (notificationService != null) {
                serviceBound = true;
                notificationService.setCallbacks(UdgeethActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };
}
