/*
 * Runs a timed Bhastrika breathing session lasting (inhale + exhale) * rounds seconds. The three
 * counts come from number pickers or step buttons and are kept in preferences. Starting spawns a
 * thread that sleeps one second and posts each tick to the UI thread, which plays a cue, runs an
 * optional preparation countdown and then alternating inhale and exhale phases, and sends the
 * current count to NotificationServices. The activity binds that service and gets play, pause and
 * stop calls back from it. Every run ends in stopSession, which logs the practised seconds and
 * updates challenge or habit progress.
 */
package com.valvolia.bhastrika;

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
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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
import com.valvolia.callbacks.UpdateCallbacks;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.ujjayi.Ujjayi_Activity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Besides the drawer item listener it implements UpdateCallbacks, so once serviceConnection
 * registers it, the bound service can play, pause or stop the session.
 */
public class BhstrikaActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, UpdateCallbacks {
    /**
     * Static, so shared by every instance; onCreate replaces both each time, and the tracker
     * reports exceptions and activity starts by itself.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    /**
     * helpFab, aboutFab and benefitFab are the satellite buttons that showFabMenu and hideFabMenu
     * move; mainFab only toggles them.
     */
    FloatingActionButton helpFab;
    Animation fab3ShowAnim, fab3HideAnim;
    FloatingActionButton mainFab, aboutFab, benefitFab;
    /**
     * 1 while a session is paused, which makes startSession keep the phase counters and remaining
     * total instead of reloading them; the stop paths set it back to 0.
     */
    int pausedState = 0;
    /**
     * Set in onServiceConnected and used only while serviceBound is true.
     */
    private NotificationServices mService;
    Animation fab1ShowAnim, fab1HideAnim;
    Animation fab2ShowAnim, fab2HideAnim;
    Button instructionButton;
    TextView phaseLabel;
    TextView phaseTimer;
    int inhaleRemaining;
    /**
     * The tick loop loads this from exhaleCount whenever an inhale phase reaches 0, and on a fresh
     * start the inhale branch runs first, so the starting 3 is not read by the exhale branch.
     */
    int exhaleRemaining = 3;
    /**
     * Set to 1 by each inhale or exhale tick and cleared once totalSeconds has been decremented,
     * so preparation ticks do not use up session time.
     */
    int phaseChanged = 0;
    /**
     * Preparation countdown in seconds, from the "preparation" preference, or from the habit row's
     * timeout when a habit alarm opened the screen.
     */
    int preparationSeconds;

    /**
     * Field initializers run in order while preparationSeconds is still 0, so this starts at 0;
     * startSession and stopSession load the real value.
     */
    int preparationRemaining = preparationSeconds;
    /**
     * Copy of the "valuechangebhastrika" preference; a picker listener sets it to 2.
     */
    int pickerValueInhale;
    TextView inhaleHeading;
    TextView exhaleHeading;
    TextView roundHeading;
    TextView totalTimeHeading;
    TextView actionHeading;
    TextView titleHeading;
    ImageView helpButton;

    LinearLayout startLayout;
    LinearLayout stopLayout;

    ImageView dataButton;

    ImageView startButton;
    ImageView stopButton;

    LinearLayout totalLayout;

    /**
     * Instruction overlay, visible until its button is pressed once.
     */
    RelativeLayout instructionLayout;

    TextView hourText;
    TextView minuteText;
    TextView secondText;

    TextView totalHourText;
    TextView totalMinuteText;
    TextView totalSecondText;


    /**
     * Copy of "btnbhastrika"; the step buttons set it to 2, and either this or pickerValueInhale
     * at 2 makes setupPickers load the saved counts.
     */
    int buttonsMode = 0;
    ImageView inhaleImage;

    ImageView pauseButton;

    ImageView backArrow;


    ImageView backButton;
    ImageView forwardButton;


    /**
     * Handled through the NumberPicker API, including the divider reflection in
     * setPickerDividerColor.
     */
    MyNumberPicker inhalePicker;
    MyNumberPicker exhalePicker;

    MyNumberPicker roundsPicker;

    /**
     * Panel that the drawer listener slides sideways as the drawer opens.
     */
    LinearLayout contentLayout;
    DrawerLayout drawerLayout;

    NavigationView navigationView;
    Menu navMenu;
    /**
     * Kept so applyLabels can retitle them after a language change; removeAdsItem is also hidden
     * for premium users.
     */
    MenuItem sittingPoseItem;
    MenuItem mudrasItem;
    MenuItem bandhsItem;
    MenuItem settingsItem;
    MenuItem shareItem;
    MenuItem sendItem;
    MenuItem bugItem;
    MenuItem requestItem;
    MenuItem removeAdsItem;
    MenuItem rateUsItem;
    MenuItem faqItem;
    /**
     * Loaded from preferences in onCreate. dayOfChallenge is the stored one-based "day" minus one,
     * intention picks the screen onBackPressed returns to (1, 2 or 4), and hours, minutes and
     * seconds hold the last split of totalSeconds.
     */
    int challengeId, totalTime, dayOfChallenge, customMode,
            hours, minutes, seconds, intention;
    /**
     * totalSeconds is the breathing time still left, equal to (inhale + exhale) * rounds while
     * idle; customNotifyArrive 2 marks a session opened from a habit alarm.
     */
    int totalSeconds, customNotifyArrive;
    /**
     * Copy of the "fabbt" preference. When it is 2, stopSession and onBackPressed write the step
     * rows for challenges 3, 4 and 6 and then store "fabbt" as 1.
     */
    int fabButtonState;
    /**
     * totalSeconds taken at a fresh start; stopSession subtracts what is left from it to get the
     * seconds practised.
     */
    int initialTotalSeconds;
    int languageIndex;
    /**
     * displayOn keeps the screen on when true; adsEnabled gates the interstitial after a session.
     */
    Boolean displayOn, adsEnabled;
    Locale locale;
    /**
     * Ticker of the current run; a new thread is made on every start or resume, and it ends once
     * interrupted.
     */
    Thread sessionThread;
    Context context;
    InterstitialAd interstitialAd;
    /**
     * Placeholder counts, replaced in onCreate when setupPickers loads the saved or default
     * values.
     */
    int inhaleCount = 1;
    int exhaleCount = 8;
    int roundCount = 1;
    /**
     * 1 while the ticker runs, 0 otherwise; start, play and pause test it so that no second thread
     * is started.
     */
    int runState = 0;
    /**
     * Plays the phase and tone cues; onResume creates a new one each time.
     */
    CuePlayer pranayamaTimer;
    /**
     * True between showFabMenu and hideFabMenu. The margin shifts are cumulative and must
     * alternate, and this flag keeps them paired.
     */
    private boolean fabExpanded = false;
    /**
     * 1 hides the remove-ads item and skips the interstitial after a session.
     */
    int premiumUser = 0;
    ArrayList<ActivityRecord> habitRecords;
    ActivityRecord habitRecord;
    /**
     * True only after onServiceConnected got a non-null service; it guards setCallbacks(null) and
     * unbindService on the way out so each happens once.
     */
    private boolean serviceBound = false;
    /**
     * Filled by collectDeviceInfo just before each support mail. If the package lookup fails,
     * versionName stays empty and versionCode stays -1.
     */
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "", deviceModelManufacturer = "", deviceModel = "", systemVersion = "", systemVersionName = "";
    /**
     * 1 once the instruction overlay has been dismissed, saved as "instruction_pranayama".
     */
    int instructionShown = 0;

    /**
     * Called through the bound NotificationServices. It starts or resumes unless a run is active,
     * and a paused session resumes with its counters because pausedState is still 1.
     */
    @Override
    public void onPlaySession() {

        if (runState != 1) {
            startSession();
        }

    }


    /**
     * Items that open an in-app screen only set notifyIntent, which gets one shared startActivity
     * and slide transition at the end; the share, mail, dialog and rating items act on their own.
     * It returns true in every case, which marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent notifyIntent = null;

        if (id == R.id.Sitting_Pose) {
            notifyIntent = new Intent(context, HowtoSitActivity.class);
        } else if (id == R.id.Mudras) {
            notifyIntent = new Intent(context, Mudras_Activity.class);
        } else if (id == R.id.Bandhs) {
            notifyIntent = new Intent(context, Bandh_activity.class);
        } else if (id == R.id.Settings) {
            notifyIntent = new Intent(context, SettingActivity.class);
        } else if (id == R.id.nav_share) {
            // If no app handles the send action, the exception message is shown as a toast instead
            // of crashing.
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.valvolia");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(context, exception.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_send) {
            // Refreshes the version, device and disk fields so the mail body carries current
            // values.
            collectDeviceInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            // The body opens with a prompt and blank lines for the user's text, then lists version
            // name and code, manufacturer and model, system version and free space.
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered." +
                    "\n\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")"
                    + "\nDevice Model: " + deviceModelManufacturer + " " + deviceModel
                    + "\nSystem Version: " + systemVersion + " " + systemVersionName
                    + "\nFree disk space: " + freeDiskSpace);
            // A chooser lets the user pick which mail app sends it.
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_bug) {
            collectDeviceInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:"
                    + "\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")"
                    + "\nDevice Model: " + deviceModelManufacturer + " " + deviceModel
                    + "\nSystem Version: " + systemVersion + " " + systemVersionName
                    + "\nFree disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_request) {
            collectDeviceInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature.."
                    + "\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")"
                    + "\nDevice Model: " + deviceModelManufacturer + " " + deviceModel
                    + "\nSystem Version: " + systemVersion + " " + systemVersionName
                    + "\nFree disk space: " + freeDiskSpace);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_remove_ads) {
            // Informational dialog whose only button closes it.
            AlertDialog.Builder adsAlert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            adsAlert.setTitle(R.string.Remove);

            adsAlert.setMessage(R.string.RemoveAlert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
            adsAlert.show();

        } else if (id == R.id.nav_rate_us) {

            try {
                // Opens the app's store listing through the market scheme; if no app handles it,
                // the exception message appears as a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));

            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(),
                        Toast.LENGTH_SHORT).show();

            }

        } else if (id == R.id.nav_faq) {
            notifyIntent = new Intent(context, FaqActivity.class);

        }

        // Only the screen-opening items set notifyIntent; for every other item it stays null and
        // nothing more happens.
        if (notifyIntent != null) {
            startActivity(notifyIntent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }


        return true;
    }

    /**
     * Maps the saved "spinnerSelection" index to a language code, and any value outside 1..8,
     * including the starting 0, falls back to English. The code becomes the JVM default locale and
     * goes into the base context's resources, after which applyLabels reloads the visible strings.
     * onCreate and onResume both call it, so a change made on the settings screen applies on
     * return.
     */
    public void applyLanguage() {
        // languageIndex itself is passed as the default, so a missing preference keeps the current
        // index.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        String languageCode;
        switch (languageIndex) {
            case 1:
                languageCode = "hi";
                break;
            case 2:
                languageCode = "ru";
                break;
            case 3:
                languageCode = "fr";
                break;
            case 4:
                languageCode = "de";
                break;
            case 5:
                languageCode = "es";
                break;
            case 6:
                languageCode = "it";
                break;
            case 7:
                languageCode = "pt";
                break;
            case 8:
                languageCode = "en-rGB";
                break;
            default:
                languageCode = "en";
                break;
        }
        // Locale.forLanguageTag does not read the resource-style "-r" region marker, so "en-rGB"
        // is rewritten to "en-GB" first; without this the GB region would be lost.
        locale = Locale.forLanguageTag(languageCode.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Text already on screen does not change when the configuration does, so every label is
        // set again after the switch.
        applyLabels();
    }

    /**
     * Gathers the values appended to support mails. Free space is available blocks times block
     * size on the data partition; for example, 250,000 blocks of 4,096 bytes give 1,024,000,000
     * bytes, which Formatter shows in a readable unit. A failed package lookup is only printed and
     * leaves the version fields as they were.
     */
    public void collectDeviceInfo() {

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both factors are held as long before multiplying, so a large partition does not overflow
        // int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        freeDiskSpace = Formatter.formatFileSize(this, availableBlocks * blockSize);
        deviceModelManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        systemVersionName = SettingActivity.versionCodeName();
    }

    /**
     * The level is dayOfChallenge divided by 21 in integer division, so day 42 gives level 2 and
     * the text names 2 and then 3 as the next level. Share opens a mail chooser with a fixed
     * subject and body; Cancel only closes the dialog.
     */
    public void showCongratsDialog() {
        int challengeLevel = dayOfChallenge / 21;

        String challengeText = getString(R.string.Your_leve)
                .concat(" ")
                .concat(String.valueOf(challengeLevel))
                .concat(" ")
                .concat(getString(R.string.Fitness_regime_21))
                .concat(" ")
                .concat(String.valueOf(challengeLevel + 1))
                .concat(" ")
                .concat(getString(R.string.Share_experience));

        AlertDialog.Builder congratDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        congratDialog.setTitle(R.string.Congrats);
        congratDialog.setMessage(challengeText);
        congratDialog.setPositiveButton(R.string.Share, (dialog, which) -> {
            Log.i("Send email", "");
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Experience");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here.");

            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        });

        congratDialog.setNegativeButton(R.string.Cancel_short, (dialog, which) -> dialog.dismiss());

        congratDialog.show();

    }

    /**
     * Shows the position inside the current 21-day block: 23 gives 23 - 21 = 2, while an exact
     * multiple such as 42 leaves remainder 0, shown as 21. OK closes the dialog and opens
     * CalendarReportActivity.
     */
    public void showDayDialog() {

        int tempDay = 0;
        tempDay = dayOfChallenge;
        int multiple = tempDay / 21;
        int remainder = tempDay - (multiple * 21);
        if (remainder == 0) {
            remainder = 21;
        }
        // The title is the localized Day string, a colon and the number, for example Day:2.
        String dayString = getString(R.string.Day).concat(":").concat(String.valueOf(remainder));

        AlertDialog.Builder dayAlert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        dayAlert.setTitle(dayString);
        dayAlert.setMessage(R.string.Come_back_tomorrow)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        Intent reportIntent = new Intent(context, CalendarReportActivity.class);
                        startActivity(reportIntent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    }
                });
        dayAlert.show();

    }

    /**
     * Fans out the three satellite buttons by adding offsets sized from each button to its right
     * and bottom margins. For example, a 56-pixel aboutFab gets 95 more on the right (56 * 1.7 =
     * 95.2, truncated) and 14 on the bottom. The margins keep growing on repeated calls, so
     * callers pair this with hideFabMenu through fabExpanded.
     */
    private void showFabMenu() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        layoutParams.rightMargin += (int) (aboutFab.getWidth() * 1.7);
        layoutParams.bottomMargin += (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(layoutParams);
        // The show animation plays at the new position, and the buttons accept clicks only while
        // fanned out.
        aboutFab.startAnimation(fab1ShowAnim);
        aboutFab.setClickable(true);


        layoutParams = (FrameLayout.LayoutParams) benefitFab.getLayoutParams();
        layoutParams.rightMargin += (int) (benefitFab.getWidth() * 1.3);
        layoutParams.bottomMargin += (int) (benefitFab.getHeight() * 1.3);
        benefitFab.setLayoutParams(layoutParams);
        benefitFab.startAnimation(fab2ShowAnim);
        benefitFab.setClickable(true);

        layoutParams = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        layoutParams.rightMargin += (int) (helpFab.getWidth() * 0.25);
        layoutParams.bottomMargin += (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(layoutParams);
        helpFab.startAnimation(fab3ShowAnim);
        helpFab.setClickable(true);

    }

    /**
     * Subtracts the offsets showFabMenu added, recomputed from each button's current size, so the
     * margins return to where they were as long as the sizes have not changed. It then plays the
     * hide animations and turns off clicks.
     */
    private void hideFabMenu() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        layoutParams.rightMargin -= (int) (aboutFab.getWidth() * 1.7);
        layoutParams.bottomMargin -= (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(layoutParams);
        aboutFab.startAnimation(fab1HideAnim);
        aboutFab.setClickable(false);


        layoutParams = (FrameLayout.LayoutParams) benefitFab.getLayoutParams();
        layoutParams.rightMargin -= (int) (benefitFab.getWidth() * 1.3);
        layoutParams.bottomMargin -= (int) (benefitFab.getHeight() * 1.3);
        benefitFab.setLayoutParams(layoutParams);
        benefitFab.startAnimation(fab2HideAnim);
        benefitFab.setClickable(false);

        layoutParams = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        layoutParams.rightMargin -= (int) (helpFab.getWidth() * 0.25);
        layoutParams.bottomMargin -= (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(layoutParams);
        helpFab.startAnimation(fab3HideAnim);
        helpFab.setClickable(false);
    }

    /**
     * Runs from onCreate, the step buttons and resetDefaults. Each call reloads the counts, resets
     * the picker ranges and values, and replaces all three change listeners.
     */
    public void setupPickers() {

        // The selection dividers are made transparent through setPickerDividerColor before any
        // value is shown.
        setPickerDividerColor(inhalePicker, Color.TRANSPARENT);
        setPickerDividerColor(exhalePicker, Color.TRANSPARENT);
        setPickerDividerColor(roundsPicker, Color.TRANSPARENT);
        pickerValueInhale = PrefsHelper.getIntPref("valuechangebhastrika", pickerValueInhale, context);
        buttonsMode = PrefsHelper.getIntPref("btnbhastrika", buttonsMode, context);

        // Stored counts are used only after the user has changed a picker ("valuechangebhastrika"
        // 2) or used the step buttons ("btnbhastrika" 2). Otherwise 5, 10 and 4 are written back as the
        // defaults, giving (5 + 10) * 4 = 60 seconds.
        if (pickerValueInhale == 2 || buttonsMode == 2) {
            inhaleCount = PrefsHelper.getIntPref("inhalebhastrika", inhaleCount, context);
            exhaleCount = PrefsHelper.getIntPref("exhalebhastrika", exhaleCount, context);
            roundCount = PrefsHelper.getIntPref("roundbhastrika", roundCount, context);

        } else {
            inhaleCount = 5;
            exhaleCount = 10;
            roundCount = 4;
            saveCounts();
        }


        // Ranges are inhale 1..20, exhale 1..40 and rounds 1..50, so the longest session is (20 +
        // 40) * 50 = 3000 seconds, which is 50 minutes.
        inhalePicker.setMinValue(1);
        inhalePicker.setMaxValue(20);
        exhalePicker.setMinValue(1);
        exhalePicker.setMaxValue(40);
        roundsPicker.setMinValue(1);
        roundsPicker.setMaxValue(50);

        // setValue does not fire the change listener, so loading values here does not set the
        // "valuechangebhastrika" flag.
        inhalePicker.setValue(inhaleCount);
        exhalePicker.setValue(exhaleCount);
        roundsPicker.setValue(roundCount);

        // Recomputes totalSeconds from the counts just loaded; 5, 10 and 4 give 60 seconds, shown
        // as 0 h 1 min 0 s.
        updateTotalTime();

        inhalePicker.setWrapSelectorWheel(true);
        // Each listener reads the other two pickers' current values instead of trusting the
        // fields, saves all three counts, and sets the flag so later loads use the stored counts.
        inhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleCount = newVal;
                exhaleCount = exhalePicker.getValue();
                roundCount = roundsPicker.getValue();
                saveCounts();
                PrefsHelper.putIntPref("valuechangebhastrika", 2, context);
                updateTotalTime();

            }
        });


        exhalePicker.setWrapSelectorWheel(true);
        exhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleCount = inhalePicker.getValue();
                exhaleCount = newVal;
                roundCount = roundsPicker.getValue();
                saveCounts();

                PrefsHelper.putIntPref("valuechangebhastrika", 2, context);
                updateTotalTime();

            }
        });

        roundsPicker.setWrapSelectorWheel(true);
        roundsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                inhaleCount = inhalePicker.getValue();
                exhaleCount = exhalePicker.getValue();
                roundCount = newVal;
                saveCounts();
                PrefsHelper.putIntPref("valuechangebhastrika", 2, context);
                updateTotalTime();
            }
        });
    }

    // Replaces the picker's private divider drawable through reflection
    private void setPickerDividerColor(NumberPicker picker, int color) {


        // Scans only the fields declared by NumberPicker itself. If none has the divider's name,
        // the loop ends and the picker keeps its divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                // setAccessible lets the private field be written. A failure is only printed, and
                // the loop still stops at the matching field.
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    /**
     * Switches the UI to running mode and starts a one-second ticker. Counters are reloaded only
     * on a fresh start with pausedState 0; after a pause, the remaining phase counts and
     * totalSeconds carry over. Each tick is posted to the UI thread, so every field update happens
     * there while the background thread only sleeps.
     */
    public void startSession() {
        // The start icon is swapped for stop and the two layouts are exchanged; stopSession
        // reverses each of these.
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        // The drawer stays locked closed for the whole run, including while paused, until
        // stopSession unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        hideControls();

        runState = 1;
        if (pausedState == 0) {
            inhaleRemaining = inhaleCount;
            preparationRemaining = preparationSeconds;
            // Full length of this run, compared in stopSession with what is left.
            initialTotalSeconds = totalSeconds;
        }

        sessionThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!this.isInterrupted()) {
                        // The sleep comes before the first tick, so the first phase appears one
                        // second after starting. An interrupt either ends the sleep with an
                        // exception or is caught by the loop test.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the remaining time before this tick's decrement.
                                updateTimerDisplay();
                                // The branches are tried in order (preparation, inhale, exhale),
                                // so at most one phase advances per tick. With preparation 3,
                                // inhale 5, exhale 10 and rounds 4, ticks 1 to 3 prepare without
                                // touching totalSeconds, the next 60 ticks count it from 60 to 0,
                                // and the tick after that finishes.
                                if (totalSeconds > 0) {
                                    // Preparation runs while its counter is between 1 and
                                    // preparationSeconds, so with preparationSeconds 0 it never
                                    // runs.
                                    if (preparationRemaining <= preparationSeconds && preparationRemaining > 0) {
                                        pranayamaTimer.playToneCue();
                                        phaseLabel.setText(R.string.Prepare);
                                        phaseTimer.setText(String.valueOf(preparationRemaining));

                                        // Every tick sends the foreground-start action with the
                                        // current count, phase name, image and practice name, so
                                        // the service notification can show the same countdown.
                                        Intent serviceIntent = new Intent(BhstrikaActivity.this, NotificationServices.class);
                                        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", preparationRemaining);
                                        bundle.putString("name", "Prepare");
                                        bundle.putInt("Bitmap", R.drawable.logomain);
                                        bundle.putString("pranayama", "Bhastrika");
                                        serviceIntent.putExtras(bundle);
                                        startService(serviceIntent);


                                        preparationRemaining--;
                                        // When preparation ends, the inhale counter is loaded so
                                        // that the next tick begins a full inhale.
                                        if (preparationRemaining == 0) {
                                            inhaleRemaining = inhaleCount;
                                        }
                                    } else if (inhaleRemaining <= inhaleCount && inhaleRemaining > 0) {
                                        // The full-length value marks the first second of a phase
                                        // and plays the inhale cue; later seconds play the plain
                                        // tone.
                                        if (inhaleRemaining == inhaleCount) {
                                            pranayamaTimer.playInhale();
                                        } else {
                                            pranayamaTimer.playToneCue();
                                        }
                                        phaseLabel.setText(R.string.Inhale_force);
                                        phaseTimer.setText(String.valueOf(inhaleRemaining));
                                        inhaleImage.setImageResource(R.drawable.kapal_inhale);

                                        Intent serviceIntent = new Intent(BhstrikaActivity.this, NotificationServices.class);
                                        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", inhaleRemaining);
                                        bundle.putString("name", "Inhale Forcefully");
                                        bundle.putInt("Bitmap", R.drawable.kapal_inhale);

                                        bundle.putString("pranayama", "Bhastrika");
                                        serviceIntent.putExtras(bundle);
                                        startService(serviceIntent);

                                        inhaleRemaining--;
                                        phaseChanged = 1;
                                        // The exhale counter is loaded only when inhale reaches 0,
                                        // which makes the exhale branch eligible on the next tick.
                                        if (inhaleRemaining == 0) {
                                            exhaleRemaining = exhaleCount;
                                        }
                                    } else if (exhaleRemaining <= exhaleCount && exhaleRemaining > 0) {
                                        if (exhaleRemaining == exhaleCount) {
                                            pranayamaTimer.playExhale();
                                        } else {
                                            pranayamaTimer.playToneCue();
                                        }

                                        phaseLabel.setText(R.string.Exhale_force);
                                        phaseTimer.setText(String.valueOf(exhaleRemaining));
                                        inhaleImage.setImageResource(R.drawable.kapal_exhale);

                                        Intent serviceIntent = new Intent(BhstrikaActivity.this, NotificationServices.class);
                                        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("value", exhaleRemaining);
                                        bundle.putString("name", "Exhale Forcefully");
                                        bundle.putInt("Bitmap", R.drawable.kapal_exhale);
                                        bundle.putString("pranayama", "Bhastrika");
                                        serviceIntent.putExtras(bundle);
                                        startService(serviceIntent);

                                        exhaleRemaining--;
                                        phaseChanged = 1;
                                        // Loading the inhale counter starts the next round. Rounds
                                        // are not counted directly; the loop ends when
                                        // totalSeconds reaches 0.
                                        if (exhaleRemaining == 0) {
                                            inhaleRemaining = inhaleCount;
                                        }
                                    }
                                } else {
                                    // Reached on the tick after totalSeconds hits 0: it plays the
                                    // finish cue, stops the ticker and takes the normal stop path.
                                    pranayamaTimer.playFinish();
                                    sessionThread.interrupt();
                                    stopSession();
                                    pausedState = 0;
                                }
                                // Only breathing ticks decrement the total, one per second.
                                if (phaseChanged == 1) {
                                    totalSeconds--;
                                    phaseChanged = 0;
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        sessionThread.start();
    }

    /**
     * Bound to the help icon in onCreate, which hideControls hides while a session runs.
     */
    public void resetDefaults() {
        // The screen's defaults 5, 10 and 4 are saved before setupPickers runs, so it shows them
        // whether or not the counts were customized.
        inhaleCount = 5;
        exhaleCount = 10;
        roundCount = 4;
        updateTotalTime();
        saveCounts();
        setupPickers();
    }

    /**
     * Interrupts any running ticker first. With the end-side drawer open, back only closes the
     * drawer. Otherwise it opens the screen named by intention, records challenge steps when
     * needed, finishes, unbinds from the service and sends it the stop-foreground action.
     */
    @Override
    public void onBackPressed() {
        if (runState == 1) {
            sessionThread.interrupt();
        }
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        } else {
            // intention comes from the "inten" preference. 1 and 2 open category screens, 4 opens
            // the custom routine for the alarmed habit, and any other value only finishes.
            switch (intention) {
                case 1:
                    startActivity(new Intent(context, NewCategoryActivity.class));
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                    break;
                case 2:
                    startActivity(new Intent(context, Category_Activity.class));
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    // Read again from preferences because stopSession may already have stored 1
                    // after a finished session, and the field would still hold 2.
                    fabButtonState = PrefsHelper.getIntPref("fabbt", fabButtonState, context);
                    // For challenges 3, 4 and 6 it writes today's row with "No" where a finished
                    // session in stopSession writes "Yes", then resets the four step flags to
                    // "No".
                    if (fabButtonState == 2 && (challengeId == 3 || challengeId == 4 || challengeId == 6)) {
                        if (challengeId == 3) {
                            String hasthpadasanaStatus = PrefsHelper.getStringPref("Dhanurasana", context);
                            String marjariasanaStatus = PrefsHelper.getStringPref("Balasana", context);
                            String bhramariStatus = PrefsHelper.getStringPref("anuvilom", context);
                            String vamanaStatus = PrefsHelper.getStringPref("kapalbhati", context);
                            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
                            // An English locale keeps the yyyy-MM-dd digits fixed whatever the app
                            // language is.
                            Locale localeName = Locale.ENGLISH;
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", localeName);
                            String str_date = dateFormat.format(new Date());
                            // The same date string is also saved as "str_date" next to the
                            // database row.
                            PrefsHelper.putStringPref("str_date", str_date, context);
                            eDatabaseHelper.insertAsanaPranayama(hasthpadasanaStatus, marjariasanaStatus, bhramariStatus, vamanaStatus, "No", challengeId, str_date);
                            // On this path only challenge 3 saves totaltime.
                            PrefsHelper.putIntPref("totaltime", totalTime, context);
                            PrefsHelper.putStringPref("Balasana", "No", context);
                            PrefsHelper.putStringPref("Dhanurasana", "No", context);
                            PrefsHelper.putStringPref("anuvilom", "No", context);
                            PrefsHelper.putStringPref("kapalbhati", "No", context);
                        } else if (challengeId == 4) {
                            String hasthpadasanaStatus = PrefsHelper.getStringPref("hasthpadasana", context);
                            String marjariasanaStatus = PrefsHelper.getStringPref("marjariasana", context);
                            String bhramariStatus = PrefsHelper.getStringPref("anuvilom", context);
                            String vamanaStatus = PrefsHelper.getStringPref("bhramari", context);
                            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
                            Locale localeName = Locale.ENGLISH;
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", localeName);
                            String str_date = dateFormat.format(new Date());
                            PrefsHelper.putStringPref("str_date", str_date, context);
                            eDatabaseHelper.insertAsanaPranayama(hasthpadasanaStatus, marjariasanaStatus, bhramariStatus, vamanaStatus, "No", challengeId, str_date);
                            PrefsHelper.putStringPref("hasthpadasana", "No", context);
                            PrefsHelper.putStringPref("marjariasana", "No", context);
                            PrefsHelper.putStringPref("anuvilom", "No", context);
                            PrefsHelper.putStringPref("bhramari", "No", context);

                        } else {
                            String hasthpadasanaStatus = PrefsHelper.getStringPref("Sarvangasana", context);
                            String marjariasanaStatus = PrefsHelper.getStringPref("Setu", context);
                            String bhramariStatus = PrefsHelper.getStringPref("anuvilom", context);
                            String vamanaStatus = PrefsHelper.getStringPref("kapalbhati", context);
                            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
                            Locale localeName = Locale.ENGLISH;
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", localeName);
                            String str_date = dateFormat.format(new Date());
                            PrefsHelper.putStringPref("str_date", str_date, context);
                            eDatabaseHelper.insertAsanaPranayama(hasthpadasanaStatus, marjariasanaStatus, bhramariStatus, vamanaStatus, "No", challengeId, str_date);
                            PrefsHelper.putStringPref("Sarvangasana", "No", context);
                            PrefsHelper.putStringPref("Setu", "No", context);
                            PrefsHelper.putStringPref("anuvilom", "No", context);
                            PrefsHelper.putStringPref("kapalbhati", "No", context);
                        }
                        // "fabbt" becomes 1, and challengeid is restored from "temp_challengeid",
                        // with 0 when that was never stored.
                        PrefsHelper.putIntPref("fabbt", 1, context);
                        PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
                    }
                    break;

                case 4:
                    // The habit id stored by the alarm goes to the custom routine screen as the
                    // "habitId" extra.
                    int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                    Intent resultIntent = new Intent(context, CustomPranayamaActivity.class);
                    resultIntent.putExtra("habitId", habitId);
                    startActivity(resultIntent);
                    break;

                default:
                    break;

            }
            // The transition applies to the activity started above, and finish removes this one
            // from the back stack.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
            // Null is passed to setCallbacks before unbinding, and serviceBound is cleared so
            // onDestroy does not unbind a second time.
            if (serviceBound) {
                mService.setCallbacks(null);
                unbindService(serviceConnection);
                serviceBound=false;
            }

            // The stop action is sent through startService, as every other action to this service
            // is.
            Intent serviceIntent = new Intent(BhstrikaActivity.this, NotificationServices.class);
            serviceIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(serviceIntent);

        }
    }


    /**
     * Order matters here. The window feature comes before setContentView, views and menu items are
     * found before applyLanguage (whose applyLabels uses them), and preferences are read before
     * setupPickers and the habit-alarm check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bhstrika);
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are dispatched every 30 * 60 = 1800 seconds.
        analytics.setLocalDispatchPeriod(30 * 60);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;

        dataButton = findViewById(R.id.im_data);
        backButton = findViewById(R.id.im_back1);
        forwardButton = findViewById(R.id.im_forward1);
        inhaleImage = findViewById(R.id.im_inhale);
        pauseButton = findViewById(R.id.im_pause);
        backArrow = findViewById(R.id.im_backbutton);

        hourText = findViewById(R.id.tv_timerhr);
        minuteText = findViewById(R.id.tv_timermin);
        secondText = findViewById(R.id.tv_timersec);

        totalHourText = findViewById(R.id.tv_timerhr1);
        totalMinuteText = findViewById(R.id.tv_timermin1);
        totalSecondText = findViewById(R.id.tv_timersec1);


        phaseLabel = findViewById(R.id.tv_inhalechange);
        phaseTimer = findViewById(R.id.tv_inhaletimer);

        inhaleHeading = findViewById(R.id.tv_inhale_h);
        exhaleHeading = findViewById(R.id.tv_exhale_h);
        roundHeading = findViewById(R.id.tv_round_h);
        totalTimeHeading = findViewById(R.id.tv_totaltime_h);
        actionHeading = findViewById(R.id.tv_action_h);
        titleHeading = findViewById(R.id.tv_bhastrika_h);

        startButton = findViewById(R.id.tv_start);
        stopButton = findViewById(R.id.tv_stop);
        startLayout = findViewById(R.id.ll_start);
        stopLayout = findViewById(R.id.ll_stop);

        helpButton = findViewById(R.id.iv_help);
        totalLayout = findViewById(R.id.ll_total);
        instructionLayout = findViewById(R.id.rl_instruction);
        instructionButton = findViewById(R.id.bt_instruction);


        inhalePicker = findViewById(R.id.np_inhale);
        exhalePicker = findViewById(R.id.np_exhale);
        roundsPicker = findViewById(R.id.np_rounds);

        contentLayout = findViewById(R.id.content_bhastrika);

        navigationView = findViewById(R.id.nav_view);

        drawerLayout = findViewById(R.id.drawer_layout);
        navMenu = navigationView.getMenu();
        sittingPoseItem = navMenu.findItem(R.id.Sitting_Pose);
        mudrasItem = navMenu.findItem(R.id.Mudras);
        bandhsItem = navMenu.findItem(R.id.Bandhs);
        settingsItem = navMenu.findItem(R.id.Settings);
        shareItem = navMenu.findItem(R.id.nav_share);
        sendItem = navMenu.findItem(R.id.nav_send);
        bugItem = navMenu.findItem(R.id.nav_bug);
        requestItem = navMenu.findItem(R.id.nav_request);
        removeAdsItem = navMenu.findItem(R.id.nav_remove_ads);
        rateUsItem = navMenu.findItem(R.id.nav_rate_us);
        faqItem = navMenu.findItem(R.id.nav_faq);

        mainFab = (FloatingActionButton) findViewById(R.id.fab);
        aboutFab = (FloatingActionButton) findViewById(R.id.fab_1);
        benefitFab = (FloatingActionButton) findViewById(R.id.fab_2);
        helpFab = (FloatingActionButton) findViewById(R.id.fab_3);

        fab1ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
        fab1HideAnim = AnimationUtils.loadAnimation(getApplication(),R.anim.fab1_hide);

        fab2ShowAnim = AnimationUtils.loadAnimation(getApplication(),R.anim.fab2_show);
        fab2HideAnim = AnimationUtils.loadAnimation(getApplication(),R.anim.fab2_hide);

        fab3ShowAnim = AnimationUtils.loadAnimation(getApplication(),R.anim.fab3_show);
        fab3HideAnim = AnimationUtils.loadAnimation(getApplication(),R.anim.fab3_hide);

        dayOfChallenge = PrefsHelper.getIntPref("day", dayOfChallenge, context);
        // The stored day is one-based, and the zero-based value is used in the 21-day checks; for
        // example, stored day 22 becomes 21, a multiple of 21.
        dayOfChallenge = dayOfChallenge - 1;
        totalTime = PrefsHelper.getIntPref("totaltime", totalTime, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        fabButtonState = PrefsHelper.getIntPref("fabbt", fabButtonState, context);
        preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        displayOn = PrefsHelper.getBooleanPref("display", context);
        adsEnabled = PrefsHelper.getBooleanPref("adviews", context);
        intention = PrefsHelper.getIntPref("inten", intention, context);
        customMode = PrefsHelper.getIntPref("custom", customMode, context);
        customNotifyArrive = PrefsHelper.getIntPref("custom_noti_arrive", customNotifyArrive, context);
        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, context);
        instructionShown = PrefsHelper.getIntPref("instruction_pranayama", instructionShown, context);
        pranayamaTimer = new CuePlayer(context);

        // Writes the one-based day back under "tempday".
        int temp_days = dayOfChallenge + 1;
        PrefsHelper.putIntPref("tempday", temp_days, context);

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

        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionShown = 1;
                PrefsHelper.putIntPref("instruction_pranayama", 1, context);
                instructionLayout.setVisibility(View.GONE);

            }
        });

        // Keep-screen-on is applied once, here, from the preference.
        if (displayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.
                    FLAG_KEEP_SCREEN_ON);
        }

        applyLanguage();
        // The counts are still the field defaults 1, 8 and 1 here, so this shows 9 seconds until
        // setupPickers loads the real counts and recomputes.
        updateTotalTime();
        setupPickers();
        // customNotifyArrive 2 means a habit alarm opened this screen. The first habit row for the
        // stored id supplies the preparation time, and a duration of 1 starts the session at once.
        // An empty result list leaves the stored settings in place.
        if (customNotifyArrive == 2) {

            int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);

            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
            habitRecords = eDatabaseHelper.getHabitById(habitId);
            habitRecord = habitRecords.isEmpty() ? null : habitRecords.get(0);
            if (habitRecord != null && habitRecord.getDuration() == 1) {
                preparationSeconds = habitRecord.getTimeout();
                Log.e("prepare timeeee", String.valueOf(preparationSeconds));
                // The run starts before the listeners below are attached; they are attached on
                // this same UI thread before the first tick, which comes a second later.
                startSession();
            }

        }


        // Raises inhale by one up to 20 and sets exhale to twice inhale, so 5 becomes 6 with
        // exhale 12; at 20 the values stay 20 and 40, and a count above 20 returns without change.
        // The mode flag is saved before setupPickers runs, so it reloads the counts just saved.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleCount < 20) {
                    inhaleCount++;
                } else if (inhaleCount != 20) {
                    return;
                }
                exhaleCount = inhaleCount * 2;
                updateTotalTime();
                saveCounts();
                buttonsMode = 2;
                PrefsHelper.putIntPref("btnbhastrika", 2, context);
                setupPickers();
            }
        });

        // Mirror of the forward button: at 1 the values stay 1 and 2, and a count below 1 returns
        // without change.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inhaleCount > 1) {
                    inhaleCount--;
                } else if (inhaleCount != 1) {
                    return;
                }
                exhaleCount = inhaleCount * 2;
                updateTotalTime();
                saveCounts();
                buttonsMode = 2;
                PrefsHelper.putIntPref("btnbhastrika", 2, context);
                setupPickers();
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDefaults();
            }
        });

        // runState prevents a second ticker; a paused session also resumes from here.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runState == 0) {
                    startSession();
                }
            }
        });

        // Stop works whether or not a run is active: it interrupts a live ticker, then always runs
        // stopSession and clears both state flags.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runState == 1) {
                    sessionThread.interrupt();
                }
                stopSession();
                pausedState = 0;
                runState = 0;
            }
        });

        // Pause only interrupts the ticker and swaps the buttons. Counters, totalSeconds and the
        // locked drawer stay as they are for the next start.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runState == 1) {
                    sessionThread.interrupt();
                    stopButton.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                    pausedState = 1;
                    runState = 0;

                }
            }
        });

        // Opens the report screen with type 6, the same value stopSession stores in each practice
        // record.
        dataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIntent = new Intent(context, ReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 6);
                reportIntent.putExtras(bundle);

                startActivity(reportIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Tapping the total-time area collapses an open fab menu.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded == true) {
                    hideFabMenu();
                    fabExpanded = false;
                }

            }
        });
        // Alternates showFabMenu and hideFabMenu so the margin offsets always cancel out.
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fabExpanded) {
                    showFabMenu();
                    fabExpanded = true;
                } else {
                    hideFabMenu();
                    fabExpanded = false;
                }
            }
        });


        aboutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notifyIntent = new Intent(context, AboutBhastrika_Activity.class);
                startActivity(notifyIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        benefitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notifyIntent = new Intent(context, BenefitBhastrika_Activity.class);
                startActivity(notifyIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        helpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notifyIntent = new Intent(context, HelpBhastrika_Activity.class);
                startActivity(notifyIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        // Slides the content along with the drawer
        DrawerLayout.DrawerListener toggle = new DrawerLayout.DrawerListener() {


            @Override
            public void onDrawerSlide(View view, float v) {

                // The slide offset runs from 0 when closed to 1 when open, so a 300-pixel drawer
                // half open moves the content 150 pixels left, beside the end-side drawer.
                float moveFactor = (navigationView.getWidth() * v);
                contentLayout.setTranslationX(-moveFactor);

            }

            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
            }
        };
        drawerLayout.setDrawerListener(toggle);
        // A transparent scrim leaves the shifted content undimmed.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

    }

    /**
     * Stops the ticker and releases the binding if onBackPressed has not already done so;
     * serviceBound prevents a second unbindService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sessionThread != null) {
            sessionThread.interrupt();
        }
        if (serviceBound) {
            mService.setCallbacks(null);
            unbindService(serviceConnection);
            serviceBound=false;
        }
    }

    /**
     * The home item toggles the end-side drawer. Every path returns false, the handled one
     * included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {

            switch (item.getItemId()) {
                case android.R.id.home:
                    if (drawerLayout.isDrawerOpen(Gravity.END))
                        drawerLayout.closeDrawer(Gravity.END);
                    else
                        drawerLayout.openDrawer(Gravity.END);
                    return false;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes settings that may have changed on another screen: the display flag, the
     * preparation length (kept from the habit row when a habit alarm opened the screen) and the
     * language. It also makes a new CuePlayer each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        displayOn = PrefsHelper.getBooleanPref("display", context);
        if (customNotifyArrive != 2) {
            preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        }
        pranayamaTimer = new CuePlayer(context);
        applyLanguage();
    }


    /**
     * Binds with BIND_AUTO_CREATE, which creates the service if needed, and serviceConnection then
     * registers this activity for callbacks. onStop does not unbind, so the binding lasts until
     * onBackPressed or onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();

        Intent notifyIntent = new Intent(this, NotificationServices.class);
        bindService(notifyIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    }


    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }

    /**
     * Ends a session; the stop button, the finish tick and the service's stop callback all come
     * here. It restores the idle UI, drops the notification, adds the practised seconds to
     * totalTime and updates challenge or habit progress. It then resets totalSeconds from the
     * counts, stores a practice record when time was spent, and may show an interstitial.
     */
    public void stopSession() {

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        inhaleImage.setImageBitmap(null);
        phaseLabel.setText("");
        phaseTimer.setText("");
        startButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);
        showControls();

        Intent serviceIntent = new Intent(BhstrikaActivity.this, NotificationServices.class);
        serviceIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(serviceIntent);

        // Seconds practised in this run; for example, 60 at the start with 45 left gives 15.
        // totalTime adds up these values across the runs of this activity.
        int presentTime = initialTotalSeconds - totalSeconds;
        totalTime = totalTime + presentTime;
        // A finished session saves the running total for challenges 3, 4, 6 and 7 when
        // fabButtonState is not 2.
        if (totalSeconds == 0 && fabButtonState != 2 && (challengeId == 3 || challengeId == 4 || challengeId == 7 || challengeId == 6)) {
            PrefsHelper.putIntPref("totaltime", totalTime, context);
        }

        // On zero-based days 21, 42 and later multiples of 21 in challenges 3, 4 and 6, a finished
        // session shows the congratulations dialog, stores "fabbt" as 1 and restores challengeid.
        if (totalSeconds == 0 && dayOfChallenge > 0 && (dayOfChallenge % 21 == 0 && (challengeId == 3 || challengeId == 4 || challengeId == 6))) {
            showCongratsDialog();
            PrefsHelper.putIntPref("totaltime", totalTime, context);
            PrefsHelper.putIntPref("fabbt", 1, context);
            PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
        }

        // In a habit-alarm session, a finished run marks the habit "Yes" with SessionManager's
        // index and today's date. Finished or not, SessionManager then moves on to its next
        // session.
        if (customNotifyArrive == 2 && totalSeconds == 0) {

            int habitId = PrefsHelper.getIntPref("habit_id_alarm", 0, context);

            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
            SessionManager sessionManager = new SessionManager(context);
            eDatabaseHelper.updateCustomProgressStatus(habitId, "Yes", sessionManager.describeIndex(), sessionManager.formatToday());
            sessionManager.startNextSession();
        } else if (customNotifyArrive == 2) {
            SessionManager sessionManager = new SessionManager(context);
            sessionManager.startNextSession();
        } else if (totalSeconds == 0 && fabButtonState == 2 && (challengeId == 3 || challengeId == 4 || challengeId == 7 || challengeId == 6)) {
            if (challengeId == 3) {
                String hasthpadasanaStatus = PrefsHelper.getStringPref("Dhanurasana", context);
                String marjariasanaStatus = PrefsHelper.getStringPref("Balasana", context);
                String bhramariStatus = PrefsHelper.getStringPref("anuvilom", context);
                String vamanaStatus = PrefsHelper.getStringPref("kapalbhati", context);
                EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
                Locale localeName = Locale.ENGLISH;
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", localeName);
                String str_date = dateFormat.format(new Date());
                PrefsHelper.putStringPref("str_date", str_date, context);
                eDatabaseHelper.insertAsanaPranayama(hasthpadasanaStatus, marjariasanaStatus, bhramariStatus, vamanaStatus, "Yes", challengeId, str_date);
                PrefsHelper.putIntPref("totaltime", totalTime, context);
                PrefsHelper.putStringPref("Balasana", "No", context);
                PrefsHelper.putStringPref("Dhanurasana", "No", context);
                PrefsHelper.putStringPref("anuvilom", "No", context);
                PrefsHelper.putStringPref("kapalbhati", "No", context);
                if (dayOfChallenge % 21 != 0) {
                    showDayDialog();
                }
                PrefsHelper.putIntPref("fabbt", 1, context);
                PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
            } else if (challengeId == 4) {
                String hasthpadasanaStatus = PrefsHelper.getStringPref("hasthpadasana", context);
                String marjariasanaStatus = PrefsHelper.getStringPref("marjariasana", context);
                String bhramariStatus = PrefsHelper.getStringPref("anuvilom", context);
                String vamanaStatus = PrefsHelper.getStringPref("bhramari", context);
                EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
                Locale localeName = Locale.ENGLISH;
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", localeName);
                String str_date = dateFormat.format(new Date());
                PrefsHelper.putStringPref("str_date", str_date, context);
                eDatabaseHelper.insertAsanaPranayama(hasthpadasanaStatus, marjariasanaStatus, bhramariStatus, vamanaStatus, "Yes", challengeId, str_date);
                PrefsHelper.putStringPref("hasthpadasana", "No", context);
                PrefsHelper.putStringPref("marjariasana", "No", context);
                PrefsHelper.putStringPref("anuvilom", "No", context);
                PrefsHelper.putStringPref("bhramari", "No", context);
                if (dayOfChallenge % 21 != 0) {
                    showDayDialog();
                }
                PrefsHelper.putIntPref("fabbt", 1, context);
                PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);

            } else if (challengeId == 7) {
                PrefsHelper.putIntPref("totaltime", totalTime, context);
                PrefsHelper.putStringPref("bhastrika", "Yes", context);
                startActivity(new Intent(context, Ujjayi_Activity.class));
            } else if (challengeId == 6) {
                String hasthpadasanaStatus = PrefsHelper.getStringPref("Sarvangasana", context);
                String marjariasanaStatus = PrefsHelper.getStringPref("Setu", context);
                String bhramariStatus = PrefsHelper.getStringPref("anuvilom", context);
                String vamanaStatus = PrefsHelper.getStringPref("kapalbhati", context);
                EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
                Locale localeName = Locale.ENGLISH;
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", localeName);
                String str_date = dateFormat.format(new Date());
                PrefsHelper.putStringPref("str_date", str_date, context);
                eDatabaseHelper.insertAsanaPranayama(hasthpadasanaStatus, marjariasanaStatus, bhramariStatus, vamanaStatus, "Yes", challengeId, str_date);
                PrefsHelper.putStringPref("Sarvangasana", "No", context);
                PrefsHelper.putStringPref("Setu", "No", context);
                PrefsHelper.putStringPref("anuvilom", "No", context);
                PrefsHelper.putStringPref("kapalbhati", "No", context);
                if (dayOfChallenge % 21 != 0) {
                    showDayDialog();
                }
                PrefsHelper.putIntPref("fabbt", 1, context);
                PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);

            }
        }

        // Sets totalSeconds back to the full length for the next run; presentTime was taken above.
        updateTotalTime();
        // Records inhale, exhale, rounds, full and practised seconds together with a yyyy-MM-dd
        // date and a timestamp, both formatted in English.
        if (presentTime != 0) {
            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
            Locale localeName = Locale.ENGLISH;
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", localeName);
            String str_date = dateFormat.format(new Date());

            Locale rprt_date_localeName = Locale.ENGLISH;
            // hh together with aa gives a 12-hour clock with an AM/PM marker.
            DateFormat rprt_dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", rprt_date_localeName);
            String rprt_date = rprt_dateFormat.format(new Date());

            String subTitle = "null";
            eDatabaseHelper.insertDetail(inhaleCount, 0, exhaleCount, roundCount, 6, initialTotalSeconds, presentTime, str_date, rprt_date, subTitle);

        }
        runState = 0;
        // The next fresh start counts the full preparation again.
        preparationRemaining = preparationSeconds;

        if (fabExpanded == true) {
            hideFabMenu();
            fabExpanded = false;
        }

        // An interstitial is requested only when the ads preference, PrefsHelper.enabled and a
        // non-premium user all allow it, and it is shown as soon as it has loaded.
        if (adsEnabled) {
            if (PrefsHelper.enabled) {
                if (premiumUser == 0) {
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitialAd.loadAd(adRequest);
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
        runState = 0;
    }

    /**
     * Writes the three counts under the keys setupPickers reads when either mode flag is 2.
     */
    public void saveCounts() {
        PrefsHelper.putIntPref("inhalebhastrika", inhaleCount, context);
        PrefsHelper.putIntPref("exhalebhastrika", exhaleCount, context);
        PrefsHelper.putIntPref("roundbhastrika", roundCount, context);
    }

    /**
     * Splits totalSeconds into hours, minutes and seconds without recomputing it; 3725 gives 1, 2
     * and 5. The same values go to both rows of time views.
     */
    public void updateTimerDisplay() {
        hours = (int) (totalSeconds / 3600);
        minutes = (int) ((totalSeconds % 3600) / 60);
        seconds = (int) (totalSeconds % 60);
        hourText.setText(String.valueOf(hours));
        minuteText.setText(String.valueOf(minutes));
        secondText.setText(String.valueOf(seconds));

        totalHourText.setText(String.valueOf(hours));
        totalMinuteText.setText(String.valueOf(minutes));
        totalSecondText.setText(String.valueOf(seconds));
    }


    /**
     * While a run is active, the back, data and reset icons are hidden so the screen cannot be
     * left or reset through them, and pause becomes visible.
     */
    public void hideControls() {
        backArrow.setVisibility(View.INVISIBLE);
        dataButton.setVisibility(View.INVISIBLE);
        helpButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Stop requested by the service: it interrupts a live ticker and ends the session like the
     * stop button. runState is left for stopSession, which sets it to 0.
     */
    @Override
    public void onStopSession() {
        if (runState == 1) {
            sessionThread.interrupt();
        }
        pausedState = 0;
        stopSession();
    }

    /**
     * Reverse of hideControls, called from stopSession.
     */
    public void showControls() {
        backArrow.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
        dataButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Derives the session length from the counts as (inhale + exhale) * rounds, so (5 + 10) * 4 =
     * 60, and shows it split the way updateTimerDisplay does. Any code that changes a count calls
     * this, because the ticker counts this field down.
     */
    public void updateTotalTime() {
        totalSeconds = (inhaleCount + exhaleCount) * roundCount;

        hours = (int) (totalSeconds / 3600);
        minutes = (int) ((totalSeconds % 3600) / 60);
        seconds = (int) (totalSeconds % 60);
        hourText.setText(String.valueOf(hours));
        minuteText.setText(String.valueOf(minutes));
        secondText.setText(String.valueOf(seconds));

        totalHourText.setText(String.valueOf(hours));
        totalMinuteText.setText(String.valueOf(minutes));
        totalSecondText.setText(String.valueOf(seconds));
    }

    /**
     * Pause requested by the service, the same as the pause button: it acts only on a running
     * session and keeps the counters for resume.
     */
    @Override
    public void onPauseSession() {

        if (runState == 1) {
            sessionThread.interrupt();

            stopButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            pausedState = 1;
            runState = 0;

        }
    }


    /**
     * Reloads every heading and drawer title from resources so they follow the locale set by
     * applyLanguage.
     */
    public void applyLabels() {
        inhaleHeading.setText(R.string.Inhale);
        exhaleHeading.setText(R.string.Exhale);
        roundHeading.setText(R.string.Rounds);
        totalTimeHeading.setText(R.string.Total_Time);
        actionHeading.setText(R.string.Action);
        titleHeading.setText(R.string.Bhastrika);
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
     * On connect it takes the service from its LocalBinder and registers this activity for the
     * play, pause and stop callbacks. A disconnect only clears serviceBound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {

            NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;
            mService = binder.getService();
            if (mService != null) {
                serviceBound = true;
                mService.setCallbacks(BhstrikaActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
        }
    };


}
