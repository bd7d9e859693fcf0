/*
 * Runs a timed breathing exercise with inhale-left, hold and exhale-right phases. Four pickers, or
 * the plus and minus buttons, set the seconds for each phase and the number of rounds; these are
 * saved to preferences and turned into a total time. Starting a session launches a thread that
 * wakes each second and posts one step of a phase state machine to the UI thread, which plays
 * cues, updates the display and sends the current phase to a notification service. The bound
 * service can pause, resume or stop the session through the listener callbacks. Stopping records
 * the completed seconds in the database, advances a habit sequence when one launched this screen,
 * and may show an interstitial ad.
 */
package com.valvolia.chandrabhedana;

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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.valvolia.Bandh_activity;
import com.valvolia.Category_Activity;
import com.valvolia.CuePlayer;
import com.valvolia.SessionManager;
import com.valvolia.HowtoSitActivity;
import com.valvolia.Mudras_Activity;
import com.valvolia.MyNumberPicker;
import com.valvolia.NotificationServices;
import com.valvolia.R;
import com.valvolia.ReportActivity;
import com.valvolia.SessionTracker;
import com.valvolia.SettingActivity;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.listener.SessionControlListener;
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

public class ChandraBhedi_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SessionControlListener {
    /**
     * Static, so every instance of this activity shares them; each onCreate reassigns both.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    TextView actionLabel;
    TextView chandraLabel;
    LinearLayout startLayout;
    LinearLayout stopLayout;
    LinearLayout totalLayout;
    LinearLayout contentLayout;
    RelativeLayout instructionLayout;
    Button instructionButton;
    Context context;
    /**
     * Scratch values that updateTimerText and calculateTotalTime rewrite on every call.
     */
    int hours;
    int minutes;
    int seconds;
    /**
     * remainingTime is the countdown in seconds: calculateTotalTime sets it to the full session
     * length, and each inhale, hold or exhale tick lowers it by one. sessionTotalTime captures it
     * when a fresh, unpaused session starts, so stopSession can work out how much was done.
     */
    int remainingTime;
    int sessionTotalTime;
    /**
     * Each phase counter counts down from its phase length to zero. A phase is active while its
     * counter lies between 1 and that length, and finishing one phase loads the next phase's
     * counter.
     */
    int inhaleCounter;
    int holdCounter;
    /**
     * Seconds of preparation countdown before the first inhale. It comes from the preparation
     * preference, or from the habit record on the auto-start path.
     */
    int preparationTime;
    /**
     * Read from the inten preference; onBackPressed uses the values 1, 2 and 4 to choose the
     * screen to return to.
     */
    int sourceScreen;
    /**
     * Either one reads 2 once the user has moved a picker or used the plus or minus button. Until
     * then, setupPickers writes the defaults instead of loading the stored values.
     */
    int valueChanged;
    int buttonChanged;
    ImageView reportButton;
    ImageView decreaseButton;
    ImageView increaseButton;
    ImageView breathImage;
    ImageView pauseButton;
    ImageView backButton;
    ImageView startButton;
    ImageView stopButton;
    ImageView helpButton;
    TextView phaseText;
    TextView phaseTimerText;
    TextView timerHourText;
    TextView timerMinuteText;
    TextView timerSecondText;
    TextView totalHourText;
    TextView totalMinuteText;
    TextView totalSecondText;
    TextView inhaleLabel;
    TextView exhaleLabel;
    TextView holdLabel;
    TextView roundLabel;
    TextView totalTimeLabel;
    MyNumberPicker inhalePicker;
    MyNumberPicker holdPicker;
    MyNumberPicker exhalePicker;
    MyNumberPicker roundsPicker;
    Thread counterThread;
    /**
     * Taken from the display preference; when true, onCreate sets the window flag that keeps the
     * screen on.
     */
    Boolean keepScreenOn;
    int languageIndex;
    Locale locale;
    DrawerLayout drawer;
    NavigationView navigationView;
    Menu menu;
    MenuItem mudrasItem;
    MenuItem sittingPoseItem;
    MenuItem bandhsItem;
    MenuItem settingsItem;
    MenuItem shareItem;
    MenuItem sendFeedbackItem;
    MenuItem reportBugItem;
    MenuItem requestFeatureItem;
    MenuItem removeAdsItem;
    MenuItem rateUsItem;
    MenuItem faqItem;
    FloatingActionButton fab;
    FloatingActionButton aboutFab;
    FloatingActionButton benefitFab;
    FloatingActionButton helpFab;
    Animation fab1ShowAnim;
    Animation fab1HideAnim;
    Animation fab2ShowAnim;
    Animation fab2HideAnim;
    Animation fab3ShowAnim;
    Animation fab3HideAnim;
    /**
     * Rebuilt in onResume, so cue settings changed on another screen take effect when this one
     * returns.
     */
    CuePlayer cuePlayer;
    InterstitialAd interstitialAd;
    Boolean adsEnabled;
    /**
     * Read from custom_noti_arrive. The value 2 turns on the habit handling in onCreate, onResume
     * and stopSession.
     */
    int customNotification;
    /**
     * The value 1 hides the instruction overlay; the overlay's button sets it and stores it.
     */
    int instructionShown;
    ArrayList<ActivityRecord> habitRecords;
    ActivityRecord habitRecord;
    private NotificationServices notificationServices;
    int inhaleSeconds = 1;
    int holdSeconds = 4;
    int exhaleSeconds = 8;
    int roundCount = 1;
    /**
     * Set to 1 while the counter thread should be running. Start, pause, stop and the service
     * callbacks check it before they interrupt or start anything.
     */
    int counterRunning = 0;
    int exhaleCounter = 3;
    int cycleCounter = 2;
    /**
     * Set to 1 after a pause. The next startSession then keeps the phase counters and
     * sessionTotalTime, so the session resumes mid-phase instead of starting over.
     */
    int pausedFlag = 0;
    /**
     * A phase tick sets this inside the UI runnable, and the end of the same runnable clears it.
     * As a result, remainingTime drops for inhale, hold and exhale seconds but not for preparation
     * seconds.
     */
    int tickFlag = 0;
    int prepareCounter = preparationTime;
    /**
     * Tracks whether the three small buttons are out, so expandFab and collapseFab alternate.
     */
    private boolean fabExpanded = false;
    /**
     * The value 1 hides the remove-ads menu item and suppresses the interstitial in stopSession.
     */
    int premiumUser = 0;
    /**
     * Guards both unbind paths, so unbindService is called only after a successful connection.
     */
    private boolean serviceBound = false;
    /**
     * collectDeviceInfo fills these just before each support mail, and they are pasted into its
     * body. versionName and versionCode keep these initial values if the package lookup fails.
     */
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String systemVersionName = "";
    /**
     * Binding in onStart delivers the service's local binder here. Registering this activity as
     * the callbacks target lets the service reach the SessionControlListener methods below.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            NotificationServices.LocalBinder localBinder = (NotificationServices.LocalBinder) binder;
            notificationServices = localBinder.getService();
            // Only a non-null service marks the connection as bound.
            if (notificationServices != null) {
                serviceBound = true;
                notificationServices.setCallbacks(ChandraBhedi_Activity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only clears the flag, so the later unbind paths skip unbindService.
            serviceBound = false;
        }
    };

    /**
     * Pushes the three small buttons out from the main one by growing their right and bottom
     * margins in multiples of their own size, which lays them out in an arc. About moves mostly
     * sideways (1.7 widths), benefit moves diagonally (1.3 each way), and help moves mostly up
     * (1.7 heights). For a 56 px button, about gains 95 px of right margin and 14 px of bottom
     * margin. Each button then plays its show animation and becomes clickable.
     */
    private void expandFab() {
        FrameLayout.LayoutParams aboutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        aboutParams.rightMargin += (int) (aboutFab.getWidth() * 1.7);
        aboutParams.bottomMargin += (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(aboutParams);
        aboutFab.startAnimation(fab1ShowAnim);
        aboutFab.setClickable(true);
        FrameLayout.LayoutParams benefitParams = (FrameLayout.LayoutParams) benefitFab.getLayoutParams();
        benefitParams.rightMargin += (int) (benefitFab.getWidth() * 1.3);
        benefitParams.bottomMargin += (int) (benefitFab.getHeight() * 1.3);
        benefitFab.setLayoutParams(benefitParams);
        benefitFab.startAnimation(fab2ShowAnim);
        benefitFab.setClickable(true);
        FrameLayout.LayoutParams helpParams = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        helpParams.rightMargin += (int) (helpFab.getWidth() * 0.25);
        helpParams.bottomMargin += (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(helpParams);
        helpFab.startAnimation(fab3ShowAnim);
        helpFab.setClickable(true);
    }

    /**
     * Subtracts exactly the offsets that expandFab added, so the two calls must alternate. Every
     * caller checks and updates fabExpanded to keep that order.
     */
    private void collapseFab() {
        FrameLayout.LayoutParams aboutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        aboutParams.rightMargin -= (int) (aboutFab.getWidth() * 1.7);
        aboutParams.bottomMargin -= (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(aboutParams);
        aboutFab.startAnimation(fab1HideAnim);
        aboutFab.setClickable(false);
        FrameLayout.LayoutParams benefitParams = (FrameLayout.LayoutParams) benefitFab.getLayoutParams();
        benefitParams.rightMargin -= (int) (benefitFab.getWidth() * 1.3);
        benefitParams.bottomMargin -= (int) (benefitFab.getHeight() * 1.3);
        benefitFab.setLayoutParams(benefitParams);
        benefitFab.startAnimation(fab2HideAnim);
        benefitFab.setClickable(false);
        FrameLayout.LayoutParams helpParams = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        helpParams.rightMargin -= (int) (helpFab.getWidth() * 0.25);
        helpParams.bottomMargin -= (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(helpParams);
        helpFab.startAnimation(fab3HideAnim);
        helpFab.setClickable(false);
    }

    // Replaces the picker's private selection divider through reflection.
    private void setDividerColor(NumberPicker picker, int color) {
        // Scans NumberPicker's own declared fields by name. If no field is called
        // mSelectionDivider, the loop ends without changing anything; otherwise the first match is
        // replaced and the loop stops.
        Field[] declaredFields = NumberPicker.class.getDeclaredFields();
        for (Field field : declaredFields) {
            if (!field.getName().equals("mSelectionDivider")) {
                continue;
            }
            // The field is private to NumberPicker, so access has to be opened before set can
            // write it.
            field.setAccessible(true);
            try {
                field.set(picker, new ColorDrawable(color));
            } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public void onPauseSession() {
        if (counterRunning == 1) {
            // Interrupting ends the counter thread. The counters keep their values, and pausedFlag
            // tells startSession to resume from them.
            counterThread.interrupt();
            stopButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            pausedFlag = 1;
            counterRunning = 0;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.Sitting_Pose) {
            startActivity(new Intent(context, HowtoSitActivity.class));
            // Slides the new screen in from the right; the other screen launches use the same
            // pair.
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        }
        if (itemId == R.id.Mudras) {
            startActivity(new Intent(context, Mudras_Activity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        }
        if (itemId == R.id.Bandhs) {
            startActivity(new Intent(context, Bandh_activity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        }
        if (itemId == R.id.Settings) {
            startActivity(new Intent(context, SettingActivity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        }
        if (itemId == R.id.nav_share) {
            // Shares the store link as plain text. If no app handles SEND, the exception message
            // is shown in a toast instead.
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT",
                        "https://play.google.com/store/apps/details?id=com.valvolia");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (itemId == R.id.nav_send) {
            // collectDeviceInfo has to run first, because the mail body reads the version and
            // device fields it fills. The three mail items differ only in subject and opening
            // text.
            collectDeviceInfo();
            String[] to = {"support@mail.example"};
            String[] cc = {""};
            Intent mailIntent = new Intent("android.intent.action.SEND");
            mailIntent.setType("text/plain");
            mailIntent.putExtra("android.intent.extra.EMAIL", to);
            mailIntent.putExtra("android.intent.extra.CC", cc);
            mailIntent.putExtra("android.intent.extra.SUBJECT", "Help");
            mailIntent.putExtra("android.intent.extra.TEXT",
                    "Mail us for any query or problem encountered.\n\n\n\n\n\n\nVersion Name: " + versionName + " ("
                    + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel
                    + "\nSystem Version: " + systemVersion + " " + systemVersionName
                    + "\nFree disk space: " + freeDiskSpace);
            // The chooser lets the user pick which SEND app composes the mail.
            startActivity(Intent.createChooser(mailIntent, "Send mail"));
            return true;
        }
        if (itemId == R.id.nav_bug) {
            // Same steps as the support mail, with a bug-report subject.
            collectDeviceInfo();
            String[] to = {"support@mail.example"};
            String[] cc = {""};
            Intent mailIntent = new Intent("android.intent.action.SEND");
            mailIntent.setType("text/plain");
            mailIntent.putExtra("android.intent.extra.EMAIL", to);
            mailIntent.putExtra("android.intent.extra.CC", cc);
            mailIntent.putExtra("android.intent.extra.SUBJECT", "Report a bug");
            mailIntent.putExtra("android.intent.extra.TEXT",
                    "This app contains the bug as follows:\n\n\n\n\n\nVersion Name: " + versionName + " ("
                    + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel
                    + "\nSystem Version: " + systemVersion + " " + systemVersionName
                    + "\nFree disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(mailIntent, "Send mail"));
            return true;
        }
        if (itemId == R.id.nav_request) {
            // Same steps as the support mail, with a feature-request subject.
            collectDeviceInfo();
            String[] to = {"support@mail.example"};
            String[] cc = {""};
            Intent mailIntent = new Intent("android.intent.action.SEND");
            mailIntent.setType("text/plain");
            mailIntent.putExtra("android.intent.extra.EMAIL", to);
            mailIntent.putExtra("android.intent.extra.CC", cc);
            mailIntent.putExtra("android.intent.extra.SUBJECT", "Feature Request");
            mailIntent.putExtra("android.intent.extra.TEXT",
                    "Request to add following feature..\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode
                    + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel
                    + "\nSystem Version: " + systemVersion + " " + systemVersionName
                    + "\nFree disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(mailIntent, "Send mail"));
            return true;
        }
        if (itemId == R.id.nav_remove_ads) {
            // Only shows a message with an OK button that dismisses it; nothing here changes
            // premiumUser.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(R.string.Remove);
            builder.setMessage(R.string.RemoveAlert);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        if (itemId == R.id.nav_rate_us) {
            try {
                // The market scheme opens the store app. Without one, the exception message
                // appears in a toast.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.valvolia")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (itemId == R.id.nav_faq) {
            // Unlike the other screen items, this one falls through to the shared return true
            // below.
            startActivity(new Intent(context, FaqActivity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return true;
    }

    public void loadLocale() {
        // Index 0, and any value not listed below, selects plain English.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        String language = languageIndex == 1 ? "hi"
                : languageIndex == 2 ? "ru"
                : languageIndex == 3 ? "fr"
                : languageIndex == 4 ? "de"
                : languageIndex == 5 ? "es"
                : languageIndex == 6 ? "it"
                : languageIndex == 7 ? "pt"
                : languageIndex == 8 ? "en-rGB" : "en";
        // Locale.forLanguageTag needs BCP 47 form, so the resource-style en-rGB becomes en-GB
        // here; the other tags pass through unchanged.
        locale = Locale.forLanguageTag(language.replace("-r", "-"));
        // Both the JVM default and the base context's configuration are switched to the new
        // locale. Resources loaded afterwards resolve in the chosen language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources()
                .updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        // Views that were already inflated keep their old text, so every label and menu title is
        // set again from the freshly configured resources.
        updateLabels();
    }

    /**
     * Free space is the available block count on the data partition times the block size,
     * formatted for display. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes.
     */
    public void collectDeviceInfo() {
        try {
            // Flags 0 asks for only the basic package info, which is enough for the version
            // fields.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        File dataDirectory = Environment.getDataDirectory();
        StatFs fs = new StatFs(dataDirectory.getPath());
        long blockSize = fs.getBlockSize();
        freeDiskSpace = Formatter.formatFileSize(this, fs.getAvailableBlocks() * blockSize);
        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        // Takes the release name from SettingActivity's static helper.
        systemVersionName = SettingActivity.versionCodeName();
    }

    /**
     * Loads the phase lengths into the four pickers and wires listeners that keep the fields, the
     * preferences and the total in step with them. A divider color of 0 is fully transparent, so
     * the selection lines vanish. onCreate calls this, and so do the plus, minus and reset
     * buttons; each call reads the preferences again and replaces the listeners.
     */
    public void setupPickers() {
        setDividerColor(inhalePicker, 0);
        setDividerColor(holdPicker, 0);
        setDividerColor(exhalePicker, 0);
        setDividerColor(roundsPicker, 0);
        valueChanged = PrefsHelper.getIntPref("valuechangechandra", valueChanged, context);
        buttonChanged = PrefsHelper.getIntPref("btnchandra", buttonChanged, context);
        // Unless one of the two flags is 2, the defaults of 1, 4 and 2 seconds with 1 round are
        // written back over any stored values. After a user change, the stored values are read
        // instead.
        if (valueChanged != 2 && buttonChanged != 2) {
            inhaleSeconds = 1;
            holdSeconds = 4;
            exhaleSeconds = 2;
            roundCount = 1;
            saveValues();
        } else {
            inhaleSeconds = PrefsHelper.getIntPref("inhalechandra", inhaleSeconds, context);
            holdSeconds = PrefsHelper.getIntPref("holdchandra", holdSeconds, context);
            exhaleSeconds = PrefsHelper.getIntPref("exhalechandra", exhaleSeconds, context);
            roundCount = PrefsHelper.getIntPref("roundchandra", roundCount, context);
        }
        // These ranges match the plus button's ratio. At an inhale of 50, the derived exhale of
        // 100 and hold of 200 land exactly on the exhale and hold maxima.
        inhalePicker.setMinValue(1);
        inhalePicker.setMaxValue(50);
        holdPicker.setMinValue(0);
        holdPicker.setMaxValue(200);
        exhalePicker.setMinValue(1);
        exhalePicker.setMaxValue(100);
        roundsPicker.setMinValue(1);
        roundsPicker.setMaxValue(50);
        inhalePicker.setValue(inhaleSeconds);
        holdPicker.setValue(holdSeconds);
        exhalePicker.setValue(exhaleSeconds);
        roundsPicker.setValue(roundCount);
        // Refreshes remainingTime and both time displays from the values just loaded.
        calculateTotalTime();
        // Scrolling past the maximum wraps to the minimum, and the reverse.
        inhalePicker.setWrapSelectorWheel(true);
        // Each listener reads all four pickers, not just the changed one, so the fields match the
        // screen. It then saves them and sets valuechangechandra to 2, so the next setupPickers
        // loads the stored values instead of the defaults, and recomputes the total.
        inhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleSeconds = newVal;
                holdSeconds = holdPicker.getValue();
                exhaleSeconds = exhalePicker.getValue();
                roundCount = roundsPicker.getValue();
                saveValues();
                PrefsHelper.putIntPref("valuechangechandra", 2, context);
                calculateTotalTime();
            }
        });
        holdPicker.setWrapSelectorWheel(true);
        // Same steps as the inhale listener, taking the hold value from the event.
        holdPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleSeconds = inhalePicker.getValue();
                holdSeconds = newVal;
                exhaleSeconds = exhalePicker.getValue();
                roundCount = roundsPicker.getValue();
                saveValues();
                PrefsHelper.putIntPref("valuechangechandra", 2, context);
                calculateTotalTime();
            }
        });
        exhalePicker.setWrapSelectorWheel(true);
        // Same steps as the inhale listener, taking the exhale value from the event.
        exhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleSeconds = inhalePicker.getValue();
                holdSeconds = holdPicker.getValue();
                exhaleSeconds = newVal;
                roundCount = roundsPicker.getValue();
                saveValues();
                PrefsHelper.putIntPref("valuechangechandra", 2, context);
                calculateTotalTime();
            }
        });
        roundsPicker.setWrapSelectorWheel(true);
        // Same steps as the inhale listener, taking the round count from the event.
        roundsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleSeconds = inhalePicker.getValue();
                holdSeconds = holdPicker.getValue();
                exhaleSeconds = exhalePicker.getValue();
                roundCount = newVal;
                saveValues();
                PrefsHelper.putIntPref("valuechangechandra", 2, context);
                calculateTotalTime();
            }
        });
    }

    /**
     * Switches the screen into running mode, locks the drawer closed and starts a new counter
     * thread. A fresh start reloads the inhale counter, the preparation countdown and
     * sessionTotalTime. After a pause, these keep their values, so the session resumes where it
     * stopped.
     */
    public void startSession() {
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        hideControls();
        counterRunning = 1;
        if (pausedFlag == 0) {
            inhaleCounter = inhaleSeconds;
            prepareCounter = preparationTime;
            // Captured from remainingTime, which calculateTotalTime set to the full length;
            // stopSession subtracts whatever is left from it.
            sessionTotalTime = remainingTime;
        }
        // Ticks once per second: preparation, then inhale (left), hold and exhale (right) phases.
        counterThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Each wake posts one step to the UI thread, so the counters are read and
                    // written only there. An interrupt during sleep throws and ends the loop; one
                    // arriving between sleeps is caught by the isInterrupted check.
                    while (!isInterrupted()) {
                        Thread.sleep(1000L);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows remainingTime before this tick lowers it, so the display
                                // trails the countdown by one second.
                                updateTimerText();
                                // For inhale 1, hold 4, exhale 2, 1 round and preparation 3,
                                // remainingTime starts at 7. Ticks 1 to 3 prepare (3, 2, 1) and
                                // leave it at 7. Tick 4 inhales, drops it to 6 and loads a hold of
                                // 4. Ticks 5 to 8 hold, bringing it to 2, and load an exhale of 2.
                                // Ticks 9 and 10 exhale down to 0, and tick 11 finishes.
                                if (remainingTime > 0) {
                                    // The else-if chain runs exactly one phase per tick, checked
                                    // in the order preparation, inhale, hold, exhale. With
                                    // preparationTime 0, preparation is skipped.
                                    if (prepareCounter <= preparationTime && prepareCounter > 0) {
                                        cuePlayer.playToneCue();
                                        phaseText.setText(R.string.Prepare);
                                        phaseTimerText.setText(String.valueOf(prepareCounter));
                                        // Every tick restarts the notification service with the
                                        // start-foreground action and the current phase's name,
                                        // count and icon, so the notification mirrors the screen.
                                        Intent intent = new Intent(ChandraBhedi_Activity.this, NotificationServices.class);
                                        intent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", prepareCounter);
                                        bundle.putString("name", "Prepare");
                                        bundle.putInt("Bitmap", R.drawable.logomain);
                                        bundle.putString("pranayama", "Chandra");
                                        intent.putExtras(bundle);
                                        startService(intent);
                                        // Loads the inhale counter as preparation ends, so the
                                        // next tick begins the first inhale.
                                        if (--prepareCounter == 0) {
                                            inhaleCounter = inhaleSeconds;
                                        }
                                    } else if (inhaleCounter <= inhaleSeconds && inhaleCounter > 0) {
                                        // The first second of a phase plays that phase's voice
                                        // cue; later seconds play a tone. Hold and exhale follow
                                        // the same rule.
                                        if (inhaleCounter == inhaleSeconds) {
                                            cuePlayer.playInhale();
                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        phaseText.setText(R.string.Inhale_Left);
                                        phaseTimerText.setText(String.valueOf(inhaleCounter));
                                        breathImage.setImageResource(R.drawable.left_new);
                                        Intent intent = new Intent(ChandraBhedi_Activity.this, NotificationServices.class);
                                        intent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", inhaleCounter);
                                        bundle.putString("name", "Inhale Left");
                                        bundle.putInt("Bitmap", R.drawable.left_new);
                                        bundle.putString("pranayama", "Chandra");
                                        intent.putExtras(bundle);
                                        startService(intent);
                                        int left = --inhaleCounter;
                                        tickFlag = 1;
                                        if (left == 0) {
                                            // With a hold of 0, the hold phase is skipped and
                                            // exhale is loaded straight away.
                                            if (holdSeconds != 0) {
                                                holdCounter = holdSeconds;
                                            } else {
                                                exhaleCounter = exhaleSeconds;
                                            }
                                        }
                                    } else if (holdCounter <= holdSeconds && holdCounter > 0) {
                                        if (holdCounter == holdSeconds) {
                                            cuePlayer.playHold();
                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        phaseText.setText(R.string.Hold_Hold);
                                        phaseTimerText.setText(String.valueOf(holdCounter));
                                        breathImage.setImageResource(R.drawable.hold_new);
                                        Intent intent = new Intent(ChandraBhedi_Activity.this, NotificationServices.class);
                                        intent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", holdCounter);
                                        bundle.putString("name", "Hold");
                                        bundle.putInt("Bitmap", R.drawable.hold_new);
                                        bundle.putString("pranayama", "Chandra");
                                        intent.putExtras(bundle);
                                        startService(intent);
                                        int left = --holdCounter;
                                        tickFlag = 1;
                                        if (left == 0) {
                                            exhaleCounter = exhaleSeconds;
                                        }
                                    } else if (exhaleCounter <= exhaleSeconds && exhaleCounter > 0) {
                                        if (exhaleCounter == exhaleSeconds) {
                                            cuePlayer.playExhale();
                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        phaseText.setText(R.string.Exhale_Right);
                                        phaseTimerText.setText(String.valueOf(exhaleCounter));
                                        breathImage.setImageResource(R.drawable.right_new);
                                        Intent intent = new Intent(ChandraBhedi_Activity.this, NotificationServices.class);
                                        intent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", exhaleCounter);
                                        bundle.putString("name", "Exhale Right");
                                        bundle.putInt("Bitmap", R.drawable.right_new);
                                        bundle.putString("pranayama", "Chandra");
                                        intent.putExtras(bundle);
                                        startService(intent);
                                        int left = --exhaleCounter;
                                        tickFlag = 1;
                                        // Reloads inhale for the next round. Rounds continue while
                                        // remainingTime is above 0, and calculateTotalTime sized
                                        // that as one set of phases times roundCount.
                                        if (left == 0) {
                                            inhaleCounter = inhaleSeconds;
                                            cycleCounter--;
                                        }
                                    }
                                } else {
                                    // Interrupting the sleeping thread ends the loop. stopSession
                                    // then runs with remainingTime at 0, which lets it mark a
                                    // habit done. pausedFlag is cleared so the next start is
                                    // fresh.
                                    cuePlayer.playFinish();
                                    counterThread.interrupt();
                                    stopSession();
                                    pausedFlag = 0;
                                }
                                if (tickFlag == 1) {
                                    remainingTime--;
                                    tickFlag = 0;
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // interrupted when the session is paused or stopped
                }
            }
        };
        counterThread.start();
    }

    /**
     * The help button triggers this. It writes the defaults of 1, 4 and 2 seconds with 1 round.
     * setupPickers then loads the same values, either from the preferences just saved or from its
     * own identical defaults.
     */
    public void resetValues() {
        inhaleSeconds = 1;
        holdSeconds = 4;
        exhaleSeconds = 2;
        roundCount = 1;
        calculateTotalTime();
        saveValues();
        setupPickers();
    }

    /**
     * Returns the screen to setup mode, stops the notification and records the session. The stop
     * button, the service's stop callback and the finish branch of the counter thread all call it.
     */
    public void stopSession() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        breathImage.setImageBitmap(null);
        phaseText.setText("");
        phaseTimerText.setText("");
        startButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);
        cycleCounter = 2;
        prepareCounter = preparationTime;
        showControls();
        // The stop-foreground action tells the notification service to drop its session
        // notification.
        Intent intent = new Intent(this, NotificationServices.class);
        intent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(intent);
        // This must be computed before calculateTotalTime below refills remainingTime. For
        // example, a 21-second session stopped with 9 seconds left gives 12.
        int completedTime = sessionTotalTime - remainingTime;
        // remainingTime still holds the countdown here, so 0 means the session ran to its end.
        // customNotification 2 is the habit path, which reads habit_id_alarm. Only a finished
        // session marks the habit done; any other stop just moves on to the next exercise.
        if (customNotification == 2 && remainingTime == 0) {
            EDatabaseHelper databaseHelper = new EDatabaseHelper(context);
            SessionManager reminder = new SessionManager(context);
            databaseHelper.updateCustomProgressStatus(PrefsHelper.getIntPref("habit_id_alarm", 0, context), "Yes",
                    reminder.describeIndex(), reminder.formatToday());
            reminder.startNextSession();
        } else if (customNotification == 2) {
            new SessionManager(context).startNextSession();
        }
        // Resets remainingTime and the display to the full length for the next run.
        calculateTotalTime();
        // Only sessions that counted at least one phase second are stored. The 5 is the same value
        // the report button passes to ReportActivity as type, and the row carries both the planned
        // and the completed seconds.
        if (completedTime != 0) {
            EDatabaseHelper databaseHelper = new EDatabaseHelper(context);
            // Both formats use an English locale, so the stored date text does not follow the
            // language that loadLocale set as the default.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            String dateTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date());
            databaseHelper.insertDetail(inhaleSeconds, holdSeconds, exhaleSeconds, roundCount, 5, sessionTotalTime,
                    completedTime, date, dateTime, "null");
        }
        counterRunning = 0;
        if (fabExpanded) {
            collapseFab();
            fabExpanded = false;
        }
        // Needs the adviews preference, PrefsHelper.enabled and a non-premium user. The
        // interstitial shows as soon as it finishes loading.
        if (adsEnabled && PrefsHelper.enabled && premiumUser == 0) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
        counterRunning = 0;
    }

    /**
     * Stores the four phase values under the keys that setupPickers reads back.
     */
    public void saveValues() {
        PrefsHelper.putIntPref("inhalechandra", inhaleSeconds, context);
        PrefsHelper.putIntPref("holdchandra", holdSeconds, context);
        PrefsHelper.putIntPref("exhalechandra", exhaleSeconds, context);
        PrefsHelper.putIntPref("roundchandra", roundCount, context);
    }

    @Override
    public void onBackPressed() {
        if (counterRunning == 1) {
            counterThread.interrupt();
        }
        if (drawer.isDrawerOpen(Gravity.END)) {
            DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (layout.isDrawerOpen(Gravity.END)) {
                layout.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        } else {
            if (sourceScreen == 2) {
                startActivity(new Intent(context, Category_Activity.class));
            } else if (sourceScreen == 1) {
                startActivity(new Intent(context, NewCategoryActivity.class));
            } else if (sourceScreen == 4) {
                int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                Intent habitIntent = new Intent(context, CustomPranayamaActivity.class);
                habitIntent.putExtra("habitId", habitId);
                startActivity(habitIntent);
            }
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
            // Callbacks are cleared before unbinding, so the service no longer calls into this
            // finishing activity.
            if (serviceBound) {
                notificationServices.setCallbacks(null);
                unbindService(serviceConnection);
                serviceBound = false;
            }
            Intent stopIntent = new Intent(this, NotificationServices.class);
            stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(stopIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so these two lines come
        // first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chandra_bhedi_);
        analytics = GoogleAnalytics.getInstance(this);
        // Analytics hits are batched locally and sent every 1800 seconds, that is, 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        reportButton = (ImageView) findViewById(R.id.im_data);
        decreaseButton = (ImageView) findViewById(R.id.im_back1);
        increaseButton = (ImageView) findViewById(R.id.im_forward1);
        breathImage = (ImageView) findViewById(R.id.im_inhale);
        pauseButton = (ImageView) findViewById(R.id.im_pause);
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        timerHourText = (TextView) findViewById(R.id.tv_timerhr);
        timerMinuteText = (TextView) findViewById(R.id.tv_timermin);
        timerSecondText = (TextView) findViewById(R.id.tv_timersec);
        totalHourText = (TextView) findViewById(R.id.tv_timerhr1);
        totalMinuteText = (TextView) findViewById(R.id.tv_timermin1);
        totalSecondText = (TextView) findViewById(R.id.tv_timersec1);
        phaseText = (TextView) findViewById(R.id.tv_inhalechange);
        phaseTimerText = (TextView) findViewById(R.id.tv_inhaletimer);
        inhaleLabel = (TextView) findViewById(R.id.tv_inhale_h);
        holdLabel = (TextView) findViewById(R.id.tv_hold_h);
        exhaleLabel = (TextView) findViewById(R.id.tv_exhale_h);
        roundLabel = (TextView) findViewById(R.id.tv_round_h);
        totalTimeLabel = (TextView) findViewById(R.id.tv_totaltime_h);
        actionLabel = (TextView) findViewById(R.id.tv_action_h);
        chandraLabel = (TextView) findViewById(R.id.tv_chandra_h);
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
        roundsPicker = (MyNumberPicker) findViewById(R.id.np_rounds);
        contentLayout = (LinearLayout) findViewById(R.id.content_chandra);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        menu = navigationView.getMenu();
        sittingPoseItem = menu.findItem(R.id.Sitting_Pose);
        mudrasItem = menu.findItem(R.id.Mudras);
        bandhsItem = menu.findItem(R.id.Bandhs);
        settingsItem = menu.findItem(R.id.Settings);
        shareItem = menu.findItem(R.id.nav_share);
        sendFeedbackItem = menu.findItem(R.id.nav_send);
        reportBugItem = menu.findItem(R.id.nav_bug);
        requestFeatureItem = menu.findItem(R.id.nav_request);
        removeAdsItem = menu.findItem(R.id.nav_remove_ads);
        rateUsItem = menu.findItem(R.id.nav_rate_us);
        faqItem = menu.findItem(R.id.nav_faq);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        aboutFab = (FloatingActionButton) findViewById(R.id.fab_1);
        benefitFab = (FloatingActionButton) findViewById(R.id.fab_2);
        helpFab = (FloatingActionButton) findViewById(R.id.fab_3);
        fab1ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
        fab1HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
        fab2ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
        fab2HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
        fab3ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        fab3HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        // Passing the current field as the default keeps its value when the preference is missing.
        preparationTime = PrefsHelper.getIntPref("preparation", preparationTime, context);
        sourceScreen = PrefsHelper.getIntPref("inten", sourceScreen, context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, context);
        adsEnabled = PrefsHelper.getBooleanPref("adviews", context);
        customNotification = PrefsHelper.getIntPref("custom_noti_arrive", customNotification, context);
        instructionShown = PrefsHelper.getIntPref("instruction_pranayama", instructionShown, context);
        cuePlayer = new CuePlayer(context);
        // The instruction overlay appears until its button has been pressed once.
        if (instructionShown == 1) {
            instructionLayout.setVisibility(View.GONE);
        } else {
            instructionLayout.setVisibility(View.VISIBLE);
        }
        // Premium users do not see the remove-ads menu item.
        if (premiumUser == 1) {
            removeAdsItem.setVisible(false);
        } else {
            removeAdsItem.setVisible(true);
        }
        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instructionShown = 1;
                PrefsHelper.putIntPref("instruction_pranayama", 1, context);
                instructionLayout.setVisibility(View.GONE);
            }
        });
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // This runs after the menu items are looked up, because updateLabels sets their titles.
        loadLocale();
        // Fills the time displays first; setupPickers then replaces the phase values and computes
        // the total again.
        calculateTotalTime();
        setupPickers();
        // On the habit path the first record for habit_id_alarm is used, and an empty list leaves
        // the stored settings in place. With auto-start, the habit's preparation time replaces
        // the stored one and the session begins at once.
        if (customNotification == 2) {
            int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
            habitRecords = new EDatabaseHelper(context).getHabitById(habitId);
            habitRecord = habitRecords.isEmpty() ? null : habitRecords.get(0);
            // A duration of 1 in the habit record means the session starts automatically.
            if (habitRecord != null && habitRecord.getDuration() == 1) {
                preparationTime = habitRecord.getTimeout();
                Log.e("prepare timeeee", String.valueOf(preparationTime));
                startSession();
            }
        }
        // Raises inhale by one, up to 50, and rebuilds the 1:4:2 ratio from it: exhale is twice
        // inhale and hold is twice exhale, so going from 3 to 4 gives exhale 8 and hold 16. At 50
        // the branch falls through and just reapplies the ratio. Saving and setting btnchandra to
        // 2 must happen before setupPickers, or it would write its defaults over them.
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inhaleSeconds < 50) {
                    inhaleSeconds++;
                } else if (inhaleSeconds != 50) {
                    return;
                }
                exhaleSeconds = inhaleSeconds * 2;
                holdSeconds = exhaleSeconds * 2;
                calculateTotalTime();
                saveValues();
                PrefsHelper.putIntPref("btnchandra", 2, context);
                setupPickers();
            }
        });
        // Mirrors the plus button with a floor of 1; at 1 it reapplies the ratio, giving 1, 4 and
        // 2.
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inhaleSeconds > 1) {
                    inhaleSeconds--;
                } else if (inhaleSeconds != 1) {
                    return;
                }
                exhaleSeconds = inhaleSeconds * 2;
                holdSeconds = exhaleSeconds * 2;
                calculateTotalTime();
                saveValues();
                PrefsHelper.putIntPref("btnchandra", 2, context);
                setupPickers();
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetValues();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new session or resumes a paused one; while a session runs, the button
                // does nothing.
                if (counterRunning == 0) {
                    startSession();
                }
            }
        });
        // Also works while paused: stopSession still records the seconds already done. Clearing
        // pausedFlag makes the next start fresh.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (counterRunning == 1) {
                    counterThread.interrupt();
                }
                stopSession();
                pausedFlag = 0;
                counterRunning = 0;
            }
        });
        // Unlike onPauseSession, this sets the paused state even when nothing is running.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (counterRunning == 1) {
                    counterThread.interrupt();
                }
                stopButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                pausedFlag = 1;
                counterRunning = 0;
            }
        });
        // Type 5 matches the value stopSession stores with each session row.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Tapping the total area closes the floating menu if it is open.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabExpanded) {
                    collapseFab();
                    fabExpanded = false;
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fabExpanded) {
                    expandFab();
                    fabExpanded = true;
                } else {
                    collapseFab();
                    fabExpanded = false;
                }
            }
        });
        aboutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AboutChandra_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        benefitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BenefitChandra_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        helpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HelpChandra_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        // Slides the content along with the drawer.
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {}

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
                // The drawer opens from the end side, so the content moves the opposite way by the
                // drawer's visible width. An offset of 0.5 on a 300 px drawer moves it 150 px.
                float offset = navigationView.getWidth() * slideOffset;
                contentLayout.setTranslationX(-offset);
            }

            @Override
            public void onDrawerOpened(View view) {}

            @Override
            public void onDrawerClosed(View view) {}
        };
        drawer.setDrawerListener(drawerListener);
        // A transparent scrim leaves the shifted content undimmed.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a running or paused session's thread along with the activity, and unbinds if still
        // bound.
        if (counterThread != null) {
            counterThread.interrupt();
        }
        if (serviceBound) {
            notificationServices.setCallbacks(null);
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the end drawer. False is returned in every case.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                drawer.openDrawer(Gravity.END);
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
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        if (customNotification != 2) {
            preparationTime = PrefsHelper.getIntPref("preparation", preparationTime, context);
        }
        cuePlayer = new CuePlayer(context);
        loadLocale();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
        // Binds on every start. BIND_AUTO_CREATE creates the service if needed, and the binder
        // arrives in serviceConnection.
        bindService(new Intent(this, NotificationServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }

    /**
     * Splits remainingTime into hours, minutes and seconds without changing it. For example, 3725
     * becomes 1, 2 and 5. The same values go to both time rows.
     */
    public void updateTimerText() {
        int total = remainingTime;
        hours = total / 3600;
        int rest = total % 3600;
        minutes = rest / 60;
        seconds = rest % 60;
        timerHourText.setText(String.valueOf(hours));
        timerMinuteText.setText(String.valueOf(minutes));
        timerSecondText.setText(String.valueOf(seconds));
        totalHourText.setText(String.valueOf(hours));
        totalMinuteText.setText(String.valueOf(minutes));
        totalSecondText.setText(String.valueOf(seconds));
    }

    @Override
    public void onPlaySession() {
        if (counterRunning != 1) {
            startSession();
        }
    }

    /**
     * During a session, help, report and back are hidden and pause is shown; showControls reverses
     * this.
     */
    public void hideControls() {
        helpButton.setVisibility(View.INVISIBLE);
        reportButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    public void showControls() {
        backButton.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
        reportButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Multiplies one set of phases by the round count; for example, (1 + 4 + 2) × 3 = 21 seconds,
     * shown as 0, 0 and 21. It also sets remainingTime to this full length, so the countdown
     * starts again from the top.
     */
    public void calculateTotalTime() {
        int total = (inhaleSeconds + holdSeconds + exhaleSeconds) * roundCount;
        remainingTime = total;
        hours = total / 3600;
        int rest = total % 3600;
        minutes = rest / 60;
        seconds = rest % 60;
        timerHourText.setText(String.valueOf(hours));
        timerMinuteText.setText(String.valueOf(minutes));
        timerSecondText.setText(String.valueOf(seconds));
        totalHourText.setText(String.valueOf(hours));
        totalMinuteText.setText(String.valueOf(minutes));
        totalSecondText.setText(String.valueOf(seconds));
    }

    @Override
    public void onStopSession() {
        if (counterRunning == 1) {
            counterThread.interrupt();
        }
        stopSession();
        pausedFlag = 0;
    }

    /**
     * Reapplies every label and menu title from the current resources after a locale change.
     */
    public void updateLabels() {
        inhaleLabel.setText(R.string.Inhale);
        holdLabel.setText(R.string.Hold);
        exhaleLabel.setText(R.string.Exhale);
        roundLabel.setText(R.string.Rounds);
        totalTimeLabel.setText(R.string.Total_Time);
        actionLabel.setText(R.string.Action);
        chandraLabel.setText(R.string.Chandra);
        sittingPoseItem.setTitle(R.string.How_to_sit);
        mudrasItem.setTitle(R.string.Mudras);
        bandhsItem.setTitle(R.string.Bandh);
        settingsItem.setTitle(R.string.Setting);
        shareItem.setTitle(R.string.Share);
        sendFeedbackItem.setTitle(R.string.Email_Support);
        reportBugItem.setTitle(R.string.Bug);
        requestFeatureItem.setTitle(R.string.Request);
        removeAdsItem.setTitle(R.string.Remove);
        rateUsItem.setTitle(R.string.rate_us);
        faqItem.setTitle(R.string.Faq);
    }
}
