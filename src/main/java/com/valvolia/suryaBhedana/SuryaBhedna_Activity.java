/*
 * Runs a timed Surya Bhedana breathing session: the user sets inhale, hold and exhale seconds and
 * a round count, and a one-second background tick then drives the countdowns. Picker and arrow
 * changes go into shared preferences through saveCounts and are read back by setupPickers.
 * startTimer posts each tick to the UI thread, where an optional preparation phase runs and then
 * inhale, hold and exhale phases cycle until totalSeconds reaches zero. stopSession saves the
 * finished time, picks a follow-up screen or reminder action, and stops the foreground
 * notification. A bound NotificationServices instance gets this activity as its LayoutCallbacks,
 * so it can play, pause or stop the same session.
 */
package com.valvolia.suryaBhedana;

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

import androidx.annotation.NonNull;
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
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.callbacks.LayoutCallbacks;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Besides the screen, it acts as the navigation drawer's item listener and as the LayoutCallbacks
 * target for the bound notification service, so session control can come from buttons, the drawer
 * or the service.
 */
public class SuryaBhedna_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LayoutCallbacks {

    /**
     * Static and reassigned on every onCreate, so the values reflect the most recently created
     * instance.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    Context context;
    ImageView dataImage, backImage, forwardImage, inhaleImage, pauseImage, backButton, startImage, stopImage, helpImage;
    TextView hoursText, minutesText, secondsText, hours1Text, minutes1Text, seconds1Text, inhaleChangeText, inhaleTimerText, inhaleLabel, exhaleLabel, holdLabel, roundLabel, totalLabel, actionLabel, suryaLabel;
    /**
     * Phase lengths in seconds plus roundCount; setupPickers replaces these defaults with stored
     * or reset values before anything reads them.
     */
    int inhaleSeconds = 1;
    int holdSeconds = 4;
    int exhaleSeconds = 8;
    int roundCount = 1;
    /**
     * Remaining session seconds; updateTotalTime sets it, and the tick decrements it only during
     * the inhale, hold and exhale phases.
     */
    int totalSeconds;
    Thread timerThread;
    LinearLayout startLayout, stopLayout, totalLayout, contentLayout;
    /**
     * Per-phase countdowns. A phase is active while its countdown is between 1 and its configured
     * length, so setting a countdown to its full length hands control to that phase on the next
     * tick.
     */
    int inhaleCountdown;
    int holdCountdown;
    int exhaleCountdown = 3;
    int timerState = 0; //0=Stopped //1=Running
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    Menu menu;
    MenuItem sittingPoseItem, sitItem, bandhItem, settingsItem, shareItem, sendItem, bugItem, requestItem, removeAdsItem, rateItem, faqItem;
    FloatingActionButton fab, fab1, fab2, fab3;
    Animation fab1Show, fab1Hide, fab2Show, fab2Hide, fab3Show, fab3Hide;
    RelativeLayout instructionLayout;
    Button instructionButton;
    /**
     * Becomes 1 once the instruction overlay is dismissed; that value is persisted so the overlay
     * stays hidden later.
     */
    int instructionShown;
    CuePlayer breathPacer;
    private NotificationServices notificationService;
    /**
     * Connects to NotificationServices through its LocalBinder, which gives direct access to the
     * service object.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;

            // serviceBound turns true only when the service object is non-null, so the unbind
            // paths never dereference a missing service.
            notificationService = binder.getService();
            if (notificationService != null) {
                serviceBound = true;
                // Registers this activity for LayoutCallbacks, where onPlaySession, onPauseSession
                // and onStopSession mirror the on-screen start, pause and stop.
                notificationService.setCallbacks(SuryaBhedna_Activity.this);
            }
        }

        // Only clears the flag; the callbacks reference inside the service is cleared on the
        // explicit unbind paths instead.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {

            serviceBound = false;
        }
    };
    Locale locale;
    MyNumberPicker inhalePicker, holdPicker, exhalePicker, roundPicker;
    /**
     * Reset to 2 by stopSession and decremented at the end of each exhale; the session end is
     * decided by totalSeconds, not by this counter.
     */
    int roundsLeft = 2;
    /**
     * intensity chooses the screen onBackPressed returns to (2, 1 or 4). intensity, fabFlag and
     * challengeId all equal to 2 makes a completed session continue to the Bhramari screen.
     */
    int dayIndex, intensity, fabFlag, challengeId, totalTime, inhaleSavedFlag, holdSavedFlag, languageIndex;
    /**
     * 1 after a pause, so startTimer keeps the current countdowns instead of restarting them; stop
     * paths set it back to 0.
     */
    int resumeFlag = 0;
    Boolean adsEnabled, displayOn;
    InterstitialAd interstitialAd;
    private boolean serviceBound = false;
    /**
     * tickFlag marks a tick that should subtract one second from totalSeconds; sessionTotal
     * records totalSeconds when a fresh session starts, so stopSession can work out how much was
     * completed.
     */
    int tickFlag = 0, sessionTotal;
    private boolean fabExpanded = false;
    /**
     * customNotify equal to 2 means the screen was opened from a habit reminder. premiumUser equal
     * to 1 hides the remove-ads item and suppresses the interstitial.
     */
    int sec, min, hr, preparationSeconds, customNotify, prepareCountdown, premiumUser;
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String androidCodeName = "";
    /**
     * Habit rows loaded for the reminder id; habit is the first row, or null when the list is
     * empty.
     */
    ArrayList<ActivityRecord> habitList;
    ActivityRecord habit;
    /**
     * Moves the three secondary buttons out from the main button by enlarging their margins in
     * multiples of their own size, then plays the show animations. hideFabs subtracts exactly the
     * same amounts, so the two calls must alternate, which fabExpanded enforces.
     */
    private void showFabs() {

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) fab1.getLayoutParams();
        // fab1 moves mostly sideways: for a 56 px button, the right margin grows by
        // (int)(56*1.7)=95 and the bottom margin by (int)(56*0.25)=14.
        int height1 = layoutParams1.bottomMargin + (int) ((double) fab1.getHeight() * 0.25);
        int width1 = layoutParams1.rightMargin + (int) ((double) fab1.getWidth() * 1.7);
        layoutParams1.rightMargin = width1;
        layoutParams1.bottomMargin = height1;
        fab1.setLayoutParams(layoutParams1);
        fab1.startAnimation(fab1Show);
        fab1.setClickable(true);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fab2.getLayoutParams();
        // fab2 moves diagonally by 1.3 times its size on both axes; for 56 px that is 72 px each
        // way.
        int height2 = layoutParams2.bottomMargin + (int) ((double) fab2.getHeight() * 1.3);
        int width2 = layoutParams2.rightMargin + (int) ((double) fab2.getWidth() * 1.3);
        layoutParams2.rightMargin = width2;
        layoutParams2.bottomMargin = height2;
        fab2.setLayoutParams(layoutParams2);
        fab2.startAnimation(fab2Show);
        fab2.setClickable(true);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) fab3.getLayoutParams();
        // fab3 mirrors fab1 and moves mostly upward, by 1.7 times its height and 0.25 times its
        // width.
        int height3 = layoutParams3.bottomMargin + (int) ((double) fab3.getHeight() * 1.7);
        int width3 = layoutParams3.rightMargin + (int) ((double) fab3.getWidth() * 0.25);
        layoutParams3.rightMargin = width3;
        layoutParams3.bottomMargin = height3;
        fab3.setLayoutParams(layoutParams3);
        fab3.startAnimation(fab3Show);
        fab3.setClickable(true);

    }

    /**
     * Uses reflection to replace NumberPicker's private selection-divider drawable with a solid
     * color. If no field has that name, the loop ends and nothing changes; access failures are
     * only printed.
     */
    private void setPickerDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // Matches on the field name because the divider field is not public API.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Only one field can match, so scanning stops at the first hit.
                break;
            }
        }
    }

    /**
     * Exact inverse of showFabs. The offsets are recomputed from the current button sizes, so the
     * margins return to their start only if the buttons have not been resized in between.
     */
    private void hideFabs() {
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) fab1.getLayoutParams();
        int height1 = layoutParams1.bottomMargin - (int) ((double) fab1.getHeight() * 0.25);
        int width1 = layoutParams1.rightMargin - (int) ((double) fab1.getWidth() * 1.7);
        layoutParams1.rightMargin = width1;
        layoutParams1.bottomMargin = height1;
        fab1.setLayoutParams(layoutParams1);
        fab1.startAnimation(fab1Hide);
        fab1.setClickable(false);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fab2.getLayoutParams();
        int height2 = layoutParams2.bottomMargin - (int) ((double) fab2.getHeight() * 1.3);
        int width2 = layoutParams2.rightMargin - (int) ((double) fab2.getWidth() * 1.3);
        layoutParams2.rightMargin = width2;
        layoutParams2.bottomMargin = height2;
        fab2.setLayoutParams(layoutParams2);
        fab2.startAnimation(fab2Hide);
        fab2.setClickable(false);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) fab3.getLayoutParams();
        int height3 = layoutParams3.bottomMargin - (int) ((double) fab3.getHeight() * 1.7);
        int width3 = layoutParams3.rightMargin - (int) ((double) fab3.getWidth() * 0.25);
        layoutParams3.rightMargin = width3;
        layoutParams3.bottomMargin = height3;
        fab3.setLayoutParams(layoutParams3);
        fab3.startAnimation(fab3Hide);
        fab3.setClickable(false);

    }

    /**
     * Entry point for the notification service's play request. The timerState check stops a second
     * tick thread from being started while one is already running.
     */
    @Override
    public void onPlaySession() {
        if (timerState != 1) {
            startTimer();
        }
    }

    /**
     * Each item opens a screen, a share or store intent, or a prefilled mail. The method always
     * returns true, so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Sitting_Pose) {

            Intent sittingPoseIntent = new Intent(context, HowtoSitActivity.class);
            startActivity(sittingPoseIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.Mudras) {

            Intent mudraIntent = new Intent(context, Mudras_Activity.class);
            startActivity(mudraIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.Bandhs) {

            Intent bandaIntent = new Intent(context, Bandh_activity.class);
            startActivity(bandaIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.Settings) {

            Intent i = new Intent(context, SettingActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } else if (id == R.id.nav_share) {

            // ACTION_SEND with text/plain lets any installed sharing app handle it; if none
            // exists, the exception message is shown as a toast.
            try {
                Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                emailIntent.setType("text/plain");
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_send) {

            // Device details are refreshed just before the mail body is built, so the version,
            // model and free space reflect the current state.
            loadDeviceInfo();
            String[] to = {"support@mail.example"};
            String[] cc = {""};
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, to);
            email.putExtra(Intent.EXTRA_CC, cc);
            email.putExtra(Intent.EXTRA_SUBJECT, "Help");
            email.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.\n\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + androidCodeName + "\nFree disk space: " + freeDiskSpace);
            // A chooser is used so the user picks a mail app.
            startActivity(Intent.createChooser(email, "Send mail"));

        } else if (id == R.id.nav_bug) {

            loadDeviceInfo();
            String[] to = {"support@mail.example"};
            String[] cc = {""};
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, to);
            email.putExtra(Intent.EXTRA_CC, cc);
            email.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            email.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + androidCodeName + "\nFree disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(email, "Send mail"));

        } else if (id == R.id.nav_request) {

            loadDeviceInfo();
            String[] to = {"support@mail.example"};
            String[] cc = {""};
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, to);
            email.putExtra(Intent.EXTRA_CC, cc);
            email.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            email.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + androidCodeName + "\nFree disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(email, "Send mail"));

        } else if (id == R.id.nav_remove_ads) {

            // Shows only an informational dialog; OK simply dismisses it.
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            alertDialogBuilder.setTitle(R.string.Remove);
            alertDialogBuilder.setMessage(R.string.RemoveAlert);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();

        } else if (id == R.id.nav_rate_us) {

            // Opens the store page through a market URI; a toast reports the failure when no app
            // can handle it.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_faq) {

            Intent newActivity = new Intent(context, FaqActivity.class);
            startActivity(newActivity);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        }

        return true;
    }

    /**
     * Maps the stored language index to a tag, sets it as the default locale and updates the
     * resources, then reloads every label so the new locale's strings appear. onCreate and
     * onResume both call it, so a change made in settings takes effect when the user returns.
     */
    public void applyLanguage() {

        // The current field value is the fallback when no preference is stored, and that is 0 on
        // first run, which selects English.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        //Get data from spinner selection
        String NEW_LANG;

        // Indexes 1 to 8 select a language; 0 and any other value fall through to English.
        switch (languageIndex) {
            case 1:
                NEW_LANG = "hi";
                break;
            case 2:
                NEW_LANG = "ru";
                break;
            case 3:
                NEW_LANG = "fr";
                break;
            case 4:
                NEW_LANG = "de";
                break;
            case 5:
                NEW_LANG = "es";
                break;
            case 6:
                NEW_LANG = "it";
                break;
            case 7:
                NEW_LANG = "pt";
                break;
            case 8:
                NEW_LANG = "en-rGB";
                break;
            default:
                NEW_LANG = "en";
        }

        // Resource-style qualifiers use "-r" before the region, while language tags do not:
        // "en-rGB" becomes "en-GB", and plain codes like "fr" pass through unchanged.
        locale = Locale.forLanguageTag(NEW_LANG.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // Text already on screen does not update by itself after the configuration change, so it
        // has to be set again here.
        applyTextLabels();

    }

    /**
     * Fills the version and device fields used in the support mail bodies. If the package lookup
     * fails, versionName and versionCode keep their previous values ("" and -1 on the first call).
     */
    public void loadDeviceInfo() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Free space on the data partition is block size times available blocks; for example 4096
        // bytes times 1,000,000 blocks is 4,096,000,000 bytes, which Formatter turns into a
        // readable size string.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        freeDiskSpace = Formatter.formatFileSize(this, blockSize * availableBlocks);

        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        androidCodeName = SettingActivity.versionCodeName();
    }

    /**
     * Hides the picker dividers, loads stored or default phase lengths, sets ranges and values,
     * recomputes the total, and attaches listeners. The arrow buttons and resetDefaults call it
     * again after saving, so it must read back what was just saved.
     */
    public void setupPickers() {

        // Transparent color makes the selection lines invisible on all four pickers.
        setPickerDividerColor(inhalePicker, Color.TRANSPARENT);
        setPickerDividerColor(holdPicker, Color.TRANSPARENT);
        setPickerDividerColor(exhalePicker, Color.TRANSPARENT);
        setPickerDividerColor(roundPicker, Color.TRANSPARENT);


        // Two flags record whether the user ever changed the values: "valuechangesurya" from the
        // pickers and "btnsurya" from the arrow buttons. Either one equal to 2 means the stored
        // values are used.
        inhaleSavedFlag = PrefsHelper.getIntPref("valuechangesurya", inhaleSavedFlag, context);
        holdSavedFlag = PrefsHelper.getIntPref("btnsurya", holdSavedFlag, context);

        if (inhaleSavedFlag == 2 || holdSavedFlag == 2) {
            inhaleSeconds = PrefsHelper.getIntPref("inhalesurya", inhaleSeconds, context);
            holdSeconds = PrefsHelper.getIntPref("holdsurya", holdSeconds, context);
            exhaleSeconds = PrefsHelper.getIntPref("exhalesurya", exhaleSeconds, context);
            roundCount = PrefsHelper.getIntPref("roundsurya", roundCount, context);
        } else {
            // First-use defaults of 1, 4 and 2 seconds for one round, 7 seconds in total; they are
            // saved at once so later reads agree.
            inhaleSeconds = 1;
            holdSeconds = 4;
            exhaleSeconds = 2;
            roundCount = 1;
            saveCounts();
        }

        // Ranges are inhale 1 to 50, hold 0 to 200, exhale 1 to 100 and rounds 1 to 50. Hold alone
        // may be 0, which the tick handles by skipping the hold phase.
        inhalePicker.setMinValue(1);
        inhalePicker.setMaxValue(50);

        holdPicker.setMinValue(0);
        holdPicker.setMaxValue(200);

        exhalePicker.setMinValue(1);
        exhalePicker.setMaxValue(100);

        roundPicker.setMinValue(1);
        roundPicker.setMaxValue(50);

        // Values are set after the ranges; otherwise a stored value outside the default range
        // would be clamped.
        inhalePicker.setValue(inhaleSeconds);
        holdPicker.setValue(holdSeconds);
        exhalePicker.setValue(exhaleSeconds);
        roundPicker.setValue(roundCount);

        // Refreshes totalSeconds and both time displays from the loaded values.
        updateTotalTime();

        inhalePicker.setWrapSelectorWheel(true);
        // Each listener reads all four pickers, not just the one that changed, so the fields
        // always match what is on screen. It then saves them, marks the values as user-set and
        // recomputes the total.
        inhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                                   public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                                                       inhaleSeconds = i1;
                                                       holdSeconds = holdPicker.getValue();
                                                       exhaleSeconds = exhalePicker.getValue();
                                                       roundCount = roundPicker.getValue();
                                                       saveCounts();
                                                       // Without this flag, the next setupPickers call
                                                       // would overwrite the user's choice with the
                                                       // defaults.
                                                       PrefsHelper.putIntPref("valuechangesurya", 2, context);
                                                       updateTotalTime();
                                                   }
                                               }

        );

        holdPicker.setWrapSelectorWheel(true);
        holdPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                inhaleSeconds = inhalePicker.getValue();
                holdSeconds = i1;
                exhaleSeconds = exhalePicker.getValue();
                roundCount = roundPicker.getValue();
                saveCounts();
                PrefsHelper.putIntPref("valuechangesurya", 2, context);
                updateTotalTime();
            }
        });

        exhalePicker.setWrapSelectorWheel(true);
        exhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                inhaleSeconds = inhalePicker.getValue();
                holdSeconds = holdPicker.getValue();
                exhaleSeconds = i1;
                roundCount = roundPicker.getValue();
                saveCounts();
                PrefsHelper.putIntPref("valuechangesurya", 2, context);
                updateTotalTime();
            }
        });

        roundPicker.setWrapSelectorWheel(true);
        roundPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                inhaleSeconds = inhalePicker.getValue();
                holdSeconds = holdPicker.getValue();
                exhaleSeconds = exhalePicker.getValue();
                roundCount = i1;
                saveCounts();
                PrefsHelper.putIntPref("valuechangesurya", 2, context);
                updateTotalTime();
            }
        });

    }

    /**
     * Service-side pause: it does the same work as the on-screen pause button, but only while
     * running. The countdowns stay in their fields for a later resume.
     */
    @Override
    public void onPauseSession() {
        if (timerState == 1) {
            timerThread.interrupt();
            stopImage.setVisibility(View.GONE);
            startImage.setVisibility(View.VISIBLE);
            // Tells startTimer to resume from the current countdowns rather than restart.
            resumeFlag = 1;
            timerState = 0;
        }
    }

    /**
     * Switches the UI to running mode, locks the drawer, sets up the countdowns for a fresh start,
     * and launches a thread that posts one tick per second to the UI thread. All countdown and
     * total changes happen in that posted code, so only the UI thread touches them.
     */
    public void startTimer() {

        startImage.setVisibility(View.GONE);
        stopImage.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        // The drawer is locked closed during a session; stopSession unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        showControls();
        timerState = 1;
        // A fresh start sets inhale to its full length and prepare to the preparation time, and
        // records sessionTotal. A resume leaves all three untouched.
        if (resumeFlag == 0) {
            inhaleCountdown = inhaleSeconds;
            prepareCountdown = preparationSeconds;
            sessionTotal = totalSeconds;
        }

        // A new thread is made on every start or resume; the old one was ended by interrupt.
        timerThread = new Thread() {

            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeping first means the first phase update appears one second after
                        // pressing start.
                        Thread.sleep(1000);
                        (SuryaBhedna_Activity.this).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //  UPDATE UI TIME
                                updateTimerDisplay();
                                // The phase is picked in a fixed order (prepare, inhale, hold,
                                // exhale), and only one branch runs per tick. Because
                                // inhaleCountdown is already full during preparation, prepare has
                                // to come first.
                                if (totalSeconds > 0) {

                                    // Preparation ticks never set tickFlag, so they do not count
                                    // toward totalSeconds. With 3 preparation seconds and a
                                    // 7-second session, 10 counted ticks pass before the finishing
                                    // tick.
                                    if (prepareCountdown <= preparationSeconds && prepareCountdown > 0) {

                                        breathPacer.playToneCue();
                                        inhaleChangeText.setText(R.string.Prepare);
                                        inhaleTimerText.setText(String.valueOf(prepareCountdown));
                                        Intent notificationIntent = new Intent(SuryaBhedna_Activity.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", prepareCountdown);
                                        bundle.putString("name", "Prepare");
                                        bundle.putInt("Bitmap", R.drawable.logomain);
                                        bundle.putString("pranayama", "Surya");
                                        notificationIntent.putExtras(bundle);
                                        startService(notificationIntent);
                                        prepareCountdown--;
                                        // At the end of preparation the inhale countdown is set to
                                        // its full length, so the next tick starts inhaling.
                                        if (prepareCountdown == 0) {
                                            inhaleCountdown = inhaleSeconds;
                                        }

                                    } else if (inhaleCountdown <= inhaleSeconds && inhaleCountdown > 0) {

                                        // A distinct cue plays only on a phase's first second
                                        // (countdown at full length); the other seconds play the
                                        // plain tone.
                                        if (inhaleCountdown == inhaleSeconds) {
                                            breathPacer.playInhale();
                                        } else {
                                            breathPacer.playToneCue();
                                        }
                                        inhaleChangeText.setText(R.string.Inhale_Right);
                                        inhaleTimerText.setText(String.valueOf(inhaleCountdown));
                                        inhaleImage.setImageResource(R.drawable.right_new);
                                        Intent notificationIntent = new Intent(SuryaBhedna_Activity.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", inhaleCountdown);
                                        bundle.putString("name", "Inhale Right");
                                        bundle.putInt("Bitmap", R.drawable.right_new);
                                        bundle.putString("pranayama", "Surya");
                                        notificationIntent.putExtras(bundle);
                                        startService(notificationIntent);
                                        inhaleCountdown--;
                                        // Marks this tick so the common code at the end of the
                                        // tick subtracts one second from totalSeconds.
                                        tickFlag = 1;
                                        if (inhaleCountdown == 0) {
                                            // With hold set to 0 the hold phase is skipped: exhale
                                            // is loaded straight away, and the hold branch never
                                            // matches because its upper bound is 0.
                                            if (holdSeconds != 0) {
                                                holdCountdown = holdSeconds;
                                            } else {
                                                exhaleCountdown = exhaleSeconds;
                                            }
                                        }
                                    } else if (holdCountdown <= holdSeconds && holdCountdown > 0) {

                                        if (holdCountdown == holdSeconds) {
                                            breathPacer.playHold();
                                        } else {
                                            breathPacer.playToneCue();
                                        }
                                        inhaleChangeText.setText(R.string.Hold_Hold);
                                        inhaleTimerText.setText(String.valueOf(holdCountdown));
                                        inhaleImage.setImageResource(R.drawable.hold_new);
                                        Intent notificationIntent = new Intent(SuryaBhedna_Activity.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", holdCountdown);
                                        bundle.putString("name", "Hold");
                                        bundle.putInt("Bitmap", R.drawable.hold_new);
                                        bundle.putString("pranayama", "Surya");
                                        notificationIntent.putExtras(bundle);
                                        startService(notificationIntent);
                                        holdCountdown--;
                                        tickFlag = 1;

                                        // Loading exhale here is what moves the session from hold
                                        // to exhale on the next tick.
                                        if (holdCountdown == 0) {
                                            exhaleCountdown = exhaleSeconds;
                                        }
                                    } else if (exhaleCountdown <= exhaleSeconds && exhaleCountdown > 0) {

                                        // Exhale ends a round. Resetting inhale starts the next
                                        // round, and the session ends only when totalSeconds
                                        // reaches 0, not through roundsLeft.
                                        if (exhaleCountdown == exhaleSeconds) {
                                            breathPacer.playExhale();
                                        } else {
                                            breathPacer.playToneCue();
                                        }
                                        inhaleChangeText.setText(R.string.Exhale_Left);
                                        inhaleTimerText.setText(String.valueOf(exhaleCountdown));
                                        inhaleImage.setImageResource(R.drawable.left_new);
                                        Intent notificationIntent = new Intent(SuryaBhedna_Activity.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", exhaleCountdown);
                                        bundle.putString("name", "Exhale Left");
                                        bundle.putInt("Bitmap", R.drawable.left_new);
                                        bundle.putString("pranayama", "Surya");
                                        notificationIntent.putExtras(bundle);
                                        startService(notificationIntent);
                                        exhaleCountdown--;
                                        tickFlag = 1;
                                        if (exhaleCountdown == 0) {
                                            inhaleCountdown = inhaleSeconds;
                                            roundsLeft--;
                                        }
                                    }
                                }
                                // Session finished
                                else {
                                    // Reached on the tick after totalSeconds hits 0. For a
                                    // 7-second session that is the eighth counted tick, which
                                    // shows 0:0:0 and then finishes.
                                    breathPacer.playFinish();
                                    timerThread.interrupt();
                                    stopSession();
                                    resumeFlag = 0;
                                }
                                // The total is decremented after the phase work, so
                                // updateTimerDisplay at the start of the next tick shows the
                                // updated remaining time.
                                if (tickFlag == 1) {
                                    totalSeconds--;
                                    tickFlag = 0;
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Used to stop the thread
                }
            }
        };

        timerThread.start();
    }

    /**
     * Service-side stop; it interrupts only a running thread but always runs stopSession, so the
     * UI resets even if the session is paused.
     */
    @Override
    public void onStopSession() {
        if (timerState == 1) {
            timerThread.interrupt();
        }
        stopSession();
        resumeFlag = 0;

    }

    /**
     * Restores the 1/4/2 second, single-round defaults, saves them, and rebuilds the pickers so
     * they show the same values.
     */
    public void resetDefaults() {

        inhaleSeconds = 1;
        holdSeconds = 4;
        exhaleSeconds = 2;
        roundCount = 1;
        updateTotalTime();
        saveCounts();
        // Because the defaults were saved just before, setupPickers ends with the same values
        // whichever branch its flags choose.
        setupPickers();

    }

    /**
     * Resets the UI to the stopped state, records progress, and picks the follow-up action. It
     * must read totalSeconds before updateTotalTime restores it to the full session length,
     * because both the completion checks and timeComplete depend on the remaining value.
     */
    public void stopSession() {

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        inhaleImage.setImageBitmap(null);
        inhaleChangeText.setText("");
        inhaleTimerText.setText("");
        startImage.setVisibility(View.VISIBLE);
        stopImage.setVisibility(View.GONE);
        pauseImage.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);

        // The round counter and preparation countdown go back to their start values for the next
        // run.
        roundsLeft = 2;

        prepareCountdown = preparationSeconds;

        showTimerControls();

        // Sends the stop-foreground action so the service removes the ongoing session
        // notification.
        Intent notificationIntent = new Intent(SuryaBhedna_Activity.this, NotificationServices.class);
        notificationIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(notificationIntent);
        // Completed seconds equal the starting total minus what is left: starting at 7 and
        // stopping with 3 left records 4.
        int timeComplete = sessionTotal - totalSeconds;
        totalTime = totalTime + timeComplete;
        // A finished session (totalSeconds 0) inside the challenge flow adds its time to the
        // stored running total; the chained Bhramari case stores it in the branch below instead.
        if (totalSeconds == 0 && fabFlag != 2 && intensity == 2 && challengeId == 2) {
            PrefsHelper.putIntPref("totaltime", totalTime, context);
        }

        // A session opened from a reminder always moves on to the next scheduled session. Only a
        // fully completed one also marks the habit's progress as "Yes" for today.
        if (customNotify == 2 && totalSeconds == 0) {

            EDatabaseHelper dbHelper = new EDatabaseHelper(context);
            SessionManager sessionManager = new SessionManager(context);
            dbHelper.updateCustomProgressStatus(PrefsHelper.getIntPref("habit_id_alarm", 0, context), "Yes", sessionManager.describeIndex(), sessionManager.formatToday());
            sessionManager.startNextSession();
        } else if (customNotify == 2) {
            SessionManager sessionManager = new SessionManager(context);
            sessionManager.startNextSession();
        } else if (totalSeconds == 0 && intensity == 2 && fabFlag == 2 && challengeId == 2) {
            // A completed challenge session in this mode also records this exercise as done and
            // opens the Bhramari screen.
            Intent i = new Intent(context, BhramariPranayama_Activity.class);
            PrefsHelper.putIntPref("totaltime", totalTime, context);
            PrefsHelper.putStringPref("suryabhedana", "Yes", context);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }

        // totalSeconds returns to the full configured length for the next run.
        updateTotalTime();

        // Only sessions with some completed time are saved. The type value 4 is the same one the
        // data button sends to ReportActivity to select this exercise's history.
        if (timeComplete != 0) {
            EDatabaseHelper dbHelper = new EDatabaseHelper(context);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String currentDateandTime = sdf.format(new Date());
            SimpleDateFormat datef = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
            String date = datef.format(new Date());
            dbHelper.insertDetail(inhaleSeconds, holdSeconds, exhaleSeconds, roundCount, 4, sessionTotal, timeComplete, currentDateandTime, date, "null");
        }

        timerState = 0;
        // Collapses the secondary buttons so the fabExpanded state and the margins stay paired.
        if (fabExpanded) {
            hideFabs();
            fabExpanded = false;
        }

        // An interstitial is requested only when ads are enabled in prefs and globally, and the
        // user is not premium.
        if (adsEnabled && PrefsHelper.enabled && premiumUser == 0) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // The ad is shown from onAdLoaded, so it appears only once loading succeeds; a failed
            // load shows nothing.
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
        timerState = 0;

    }

    /**
     * Writes the four current values under the keys setupPickers reads back; every change path
     * calls it before anything reloads.
     */
    public void saveCounts() {

        PrefsHelper.putIntPref("inhalesurya", inhaleSeconds, context);
        PrefsHelper.putIntPref("holdsurya", holdSeconds, context);
        PrefsHelper.putIntPref("exhalesurya", exhaleSeconds, context);
        PrefsHelper.putIntPref("roundsurya", roundCount, context);

    }

    /**
     * Interrupts any running tick thread first. An open drawer is then just closed; otherwise the
     * screen returns to a parent chosen by intensity, unbinds the service and stops the
     * notification.
     */
    @Override
    public void onBackPressed() {
        if (timerState == 1) {
            timerThread.interrupt();
        }

        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } else {
            // intensity 2, 1 and 4 open different parent screens; for 4 the reminder's habit id is
            // passed along. Any other value simply finishes.
            if (intensity == 2) {
                Intent intent = new Intent(this, Category_Activity.class);
                startActivity(intent);
            } else if (intensity == 1) {
                Intent intent = new Intent(this, NewCategoryActivity.class);
                startActivity(intent);
            } else if (intensity == 4) {
                int id = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                Intent customPranayamaIntent = new Intent(context, CustomPranayamaActivity.class);
                customPranayamaIntent.putExtra("habitId", id);
                startActivity(customPranayamaIntent);
            }
            // The left-side animation pair reverses the forward transitions used elsewhere on this
            // screen.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
            // Callbacks are cleared before unbinding so the service stops referring to this
            // finishing activity; the flag prevents a second unbind in onDestroy.
            if (serviceBound == true) {
                notificationService.setCallbacks(null);
                unbindService(serviceConnection);
                serviceBound = false;

            }
            Intent notificationIntent = new Intent(SuryaBhedna_Activity.this, NotificationServices.class);
            notificationIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(notificationIntent);
        }
    }

    /**
     * Sets up the window, analytics, views and stored settings, applies the language and pickers,
     * may auto-start a reminder session, and wires every click handler and the drawer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_surya_bhedna_);

        // Hits are sent in batches every 1800 seconds, and exceptions, advertising id and activity
        // views are tracked automatically.
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        dataImage = (ImageView) findViewById(R.id.im_data);
        backImage = (ImageView) findViewById(R.id.im_back1);
        forwardImage = (ImageView) findViewById(R.id.im_forward1);
        inhaleImage = (ImageView) findViewById(R.id.im_inhale);
        pauseImage = (ImageView) findViewById(R.id.im_pause);
        backButton = (ImageView) findViewById(R.id.im_backbutton);

        hoursText = (TextView) findViewById(R.id.tv_timerhr);
        minutesText = (TextView) findViewById(R.id.tv_timermin);
        secondsText = (TextView) findViewById(R.id.tv_timersec);

        hours1Text = (TextView) findViewById(R.id.tv_timerhr1);
        minutes1Text = (TextView) findViewById(R.id.tv_timermin1);
        seconds1Text = (TextView) findViewById(R.id.tv_timersec1);

        inhaleChangeText = (TextView) findViewById(R.id.tv_inhalechange);
        inhaleTimerText = (TextView) findViewById(R.id.tv_inhaletimer);
        inhaleLabel = (TextView) findViewById(R.id.tv_inhale_h);
        holdLabel = (TextView) findViewById(R.id.tv_hold_h);
        exhaleLabel = (TextView) findViewById(R.id.tv_exhale_h);
        roundLabel = (TextView) findViewById(R.id.tv_round_h);
        totalLabel = (TextView) findViewById(R.id.tv_totaltime_h);
        actionLabel = (TextView) findViewById(R.id.tv_action_h);
        suryaLabel = (TextView) findViewById(R.id.tv_surya_h);

        startImage = (ImageView) findViewById(R.id.tv_start);
        stopImage = (ImageView) findViewById(R.id.tv_stop);
        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        stopLayout = (LinearLayout) findViewById(R.id.ll_stop);

        helpImage = (ImageView) findViewById(R.id.iv_help);
        totalLayout = (LinearLayout) findViewById(R.id.ll_total);

        instructionLayout = (RelativeLayout) findViewById(R.id.rl_instruction);
        instructionButton = (Button) findViewById(R.id.bt_instruction);

        inhalePicker = (MyNumberPicker) findViewById(R.id.np_inhale);
        holdPicker = (MyNumberPicker) findViewById(R.id.np_hold);
        exhalePicker = (MyNumberPicker) findViewById(R.id.np_exhale);
        roundPicker = (MyNumberPicker) findViewById(R.id.np_rounds);

        contentLayout = (LinearLayout) findViewById(R.id.content_surya);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menu = navigationView.getMenu();
        sittingPoseItem = menu.findItem(R.id.Sitting_Pose);
        sitItem = menu.findItem(R.id.Mudras);
        bandhItem = menu.findItem(R.id.Bandhs);
        settingsItem = menu.findItem(R.id.Settings);
        shareItem = menu.findItem(R.id.nav_share);
        sendItem = menu.findItem(R.id.nav_send);
        bugItem = menu.findItem(R.id.nav_bug);
        requestItem = menu.findItem(R.id.nav_request);
        removeAdsItem = menu.findItem(R.id.nav_remove_ads);
        rateItem = menu.findItem(R.id.nav_rate_us);
        faqItem = menu.findItem(R.id.nav_faq);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab_1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab_2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab_3);

        fab1Show = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
        fab1Hide = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
        fab2Show = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
        fab2Hide = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
        fab3Show = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        fab3Hide = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);

        // The stored day value is kept zero-based by subtracting 1.
        dayIndex = PrefsHelper.getIntPref("day", dayIndex, context) - 1;
        intensity = PrefsHelper.getIntPref("inten", intensity, context);
        totalTime = PrefsHelper.getIntPref("totaltime", totalTime, context);
        fabFlag = PrefsHelper.getIntPref("fabbt", fabFlag, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        // When the "display" preference is set, the screen is kept on for this activity.
        displayOn = PrefsHelper.getBooleanPref("display", context);
        preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        adsEnabled = PrefsHelper.getBooleanPref("adviews", context);
        customNotify = PrefsHelper.getIntPref("custom_noti_arrive", customNotify, context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, context);

        instructionShown = PrefsHelper.getIntPref("instruction_pranayama", instructionShown, context);

        breathPacer = new CuePlayer(context);

        // The overlay stays hidden only after it was dismissed once.
        if (instructionShown == 1) {
            instructionLayout.setVisibility(View.GONE);
        } else {
            instructionLayout.setVisibility(View.VISIBLE);
        }

        if (premiumUser == 1) {
            removeAdsItem.setVisible(false);
        } else {
            removeAdsItem.setVisible(true);
        }

        // Dismissal is persisted, so the overlay is not shown again on later visits.
        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionShown = 1;
                PrefsHelper.putIntPref("instruction_pranayama", instructionShown, context);
                instructionLayout.setVisibility(View.GONE);
            }
        });


        if (displayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Language is applied before the pickers are set up and before a reminder session might
        // start, so every label is already localised.
        applyLanguage();
        updateTotalTime();
        setupPickers();
        // Opened from a habit reminder: loads that habit's row. With no row, the stored settings
        // stay.
        if (customNotify == 2) {
            int dbid = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
            EDatabaseHelper dbHelper = new EDatabaseHelper(context);
            habitList = dbHelper.getHabitById(dbid);
            habit = habitList.isEmpty() ? null : habitList.get(0);
            // A habit with duration 1 starts at once, using the habit's timeout as preparation
            // seconds. onResume leaves that value in place while customNotify is 2.
            if (habit != null && habit.getDuration() == 1) {
                preparationSeconds = habit.getTimeout();
                Log.e("prepare timeeee", String.valueOf(preparationSeconds));
                startTimer();
            }
        }

        // Steps inhale up by one and keeps the 1:4:2 ratio, making hold four times and exhale
        // twice inhale. At 50 the values are only recomputed; inhale 50 gives exhale 100 and hold
        // 200, exactly the picker maximums.
        forwardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleSeconds < 50) {
                    inhaleSeconds++;
                } else if (inhaleSeconds != 50) {
                    return;
                }
                // Example: inhale raised from 3 to 4 gives exhale 8 and hold 16.
                exhaleSeconds = inhaleSeconds * 2;
                holdSeconds = exhaleSeconds * 2;
                updateTotalTime();
                saveCounts();
                // The arrow flag is stored before setupPickers, so that call loads these saved
                // values instead of the defaults.
                PrefsHelper.putIntPref("btnsurya", 2, context);
                setupPickers();
            }
        });

        // Mirror of the forward arrow with a floor of 1, where the values become 1, 4 and 2.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleSeconds > 1) {
                    inhaleSeconds--;
                } else if (inhaleSeconds != 1) {
                    return;
                }
                exhaleSeconds = inhaleSeconds * 2;
                holdSeconds = exhaleSeconds * 2;
                updateTotalTime();
                saveCounts();
                PrefsHelper.putIntPref("btnsurya", 2, context);
                setupPickers();
            }
        });

        // This button restores the defaults; it does not open help.
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDefaults();
            }
        });
        // Starts or resumes only when stopped; resumeFlag decides which one.
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerState == 0) {
                    startTimer();
                }
            }
        });

        // Stops and resets whether running or paused; stopSession also clears timerState, and it
        // is set again here.
        stopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerState == 1) {
                    timerThread.interrupt();
                }
                stopSession();
                resumeFlag = 0;
                timerState = 0;
            }
        });

        // Pause ends the tick thread but keeps every countdown, so the next start resumes where it
        // left off.
        pauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerState == 1) {
                    timerThread.interrupt();
                }
                stopImage.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
                resumeFlag = 1;
                timerState = 0;
            }
        });

        // Opens the history report for this exercise, using type 4, the same value stopSession
        // saves.
        dataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIntent = new Intent(context, ReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                reportIntent.putExtras(bundle);
                startActivity(reportIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the total-time area collapses the secondary buttons if they are open.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded) {
                    hideFabs();
                    fabExpanded = false;
                }
            }
        });

        // Toggles the secondary buttons; fabExpanded keeps showFabs and hideFabs strictly
        // alternating.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fabExpanded) {
                    showFabs();
                    fabExpanded = true;
                } else {
                    hideFabs();
                    fabExpanded = false;
                }
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutIntent = new Intent(context, AboutSurya_Activity.class);
                startActivity(aboutIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent benefitIntent = new Intent(context, BenefitSurya_Activity.class);
                startActivity(benefitIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpIntent = new Intent(context, Help_SuryaBhedana_Activity.class);
                startActivity(helpIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        // Only the slide callback does work: it moves the main content so the drawer pushes it
        // instead of covering it.
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // The drawer opens from the end side, so the content moves left by drawer width
                // times offset; a 300 px drawer half open moves it -150 px.
                float moveFactor = (navigationView.getWidth() * slideOffset);
                contentLayout.setTranslationX(-moveFactor);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

        };

        drawerLayout.setDrawerListener(drawerListener);

        // A transparent scrim leaves the pushed content undimmed.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

    }

    /**
     * Stops any tick thread so it cannot post to a destroyed activity, and unbinds the service if
     * onBackPressed has not already done so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timerThread != null) {
            timerThread.interrupt();
        }

        if (serviceBound == true) {
            notificationService.setCallbacks(null);
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Home toggles the end drawer. result is never set, so the method returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.closeDrawer(GravityCompat.END);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Rereads settings that may have changed on another screen and rebuilds the cue player and
     * labels. Preparation time is not reloaded for reminder sessions, so the habit's timeout is
     * kept.
     */
    @Override
    public void onResume() {
        super.onResume();

        displayOn = PrefsHelper.getBooleanPref("display", context);
        if (customNotify != 2) {
            preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        }
        breathPacer = new CuePlayer(context);

        applyLanguage();
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed, and serviceConnection then
     * registers this activity's callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();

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

    /**
     * Splits totalSeconds into hours, minutes and seconds and writes them to both displays; 3725
     * becomes 1, 2 and 5.
     */
    public void updateTimerDisplay() {
        hr = totalSeconds / 3600;
        min = totalSeconds % 3600 / 60;
        sec = totalSeconds % 3600 % 60;
        hoursText.setText(String.valueOf(hr));
        minutesText.setText(String.valueOf(min));
        secondsText.setText(String.valueOf(sec));

        hours1Text.setText(String.valueOf(hr));
        minutes1Text.setText(String.valueOf(min));
        seconds1Text.setText(String.valueOf(sec));
    }

    /**
     * Running-mode controls: help, data and back are hidden but keep their space, and pause
     * appears. showTimerControls reverses this.
     */
    public void showControls() {
        helpImage.setVisibility(View.INVISIBLE);
        dataImage.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        pauseImage.setVisibility(View.VISIBLE);
    }

    public void showTimerControls() {
        backButton.setVisibility(View.VISIBLE);
        helpImage.setVisibility(View.VISIBLE);
        dataImage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Total session length is one round's phases times the round count: the defaults give
     * (1+4+2)*1=7 seconds, and the picker maximums give (50+200+100)*50=17500, shown as 4 h 51 m
     * 40 s.
     */
    public void updateTotalTime() {
        totalSeconds = (inhaleSeconds + holdSeconds + exhaleSeconds) * roundCount;
        hr = totalSeconds / 3600;
        min = totalSeconds % 3600 / 60;
        sec = totalSeconds % 3600 % 60;
        hoursText.setText(String.valueOf(hr));
        minutesText.setText(String.valueOf(min));
        secondsText.setText(String.valueOf(sec));

        hours1Text.setText(String.valueOf(hr));
        minutes1Text.setText(String.valueOf(min));
        seconds1Text.setText(String.valueOf(sec));
    }

    /**
     * Re-sets every static label and drawer item title from resources; applyLanguage calls it
     * after changing the locale.
     */
    public void applyTextLabels() {

        inhaleLabel.setText(R.string.Inhale);
        holdLabel.setText(R.string.Hold);
        exhaleLabel.setText(R.string.Exhale);
        roundLabel.setText(R.string.Rounds);
        totalLabel.setText(R.string.Total_Time);
        actionLabel.setText(R.string.Action);
        suryaLabel.setText(R.string.Surya);

        sittingPoseItem.setTitle(R.string.How_to_sit);
        sitItem.setTitle(R.string.Mudras);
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
