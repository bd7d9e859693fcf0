/*
 * Lets the user set inhale seconds, exhale seconds and a round count, then runs a timed breathing
 * session whose ticker thread wakes once a second and hands each tick to the UI thread. Each tick
 * steps through an optional preparation countdown and then alternating inhale and exhale phases,
 * playing cues, vibrating, sounding a hum and sending the current count to NotificationServices.
 * Once bound, that service can play, pause or stop the session through callbacks. The ticker, the
 * buttons and those callbacks share runState, pauseState, mediaState and the phase counters.
 * Ending a session records the seconds used, advances any habit or challenge flow and may show an
 * interstitial ad.
 */
package com.valvolia.bhramari;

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
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.CuePlayer;
import com.valvolia.callbacks.BindCallbacks;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Also acts as the drawer menu listener and as the BindCallbacks target handed to
 * NotificationServices once bound; those callbacks follow the same steps as the on-screen play,
 * pause and stop controls.
 */
public class BhramariPranayama_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BindCallbacks {

    Context activityContext;
    /**
     * Copies of the stored valuechangebhramari and btnbhramari flags; when either is 2,
     * setupNumberPickers loads the saved counts instead of resetting them to 5, 10 and 4.
     */
    int valueChangedFlag, buttonFlag;

    /**
     * Seconds per inhale, seconds per exhale and number of rounds. These starting values never
     * reach the screen, because onCreate calls setupNumberPickers, which replaces them from
     * defaults or preferences.
     */
    int inhaleCount = 1;
    int exhaleCount = 8;
    int roundCount = 1;
    /**
     * Breathing seconds still to run. updateTotalTime sets it to (inhale + exhale) × rounds, each
     * counted inhale or exhale second lowers it by one, and the session finishes on the first tick
     * that finds it at zero. Preparation seconds are not part of it.
     */
    int totalSeconds;

    int hours, minutes, seconds;
    Boolean soundEnabled;
    /**
     * Seconds left in the current inhale; beginSession on a fresh start, the last preparation
     * second and the last exhale second reload it from inhaleCount.
     */
    int inhaleLeft;

    int currentDay;
    int intensity;
    /**
     * 1 while the ticker thread is running; controls check it before interrupting timerThread, and
     * endSession sets it to 0 as its last step.
     */
    int runState = 0;
    /**
     * Seconds left in the current exhale, counting down from exhaleCount. It is reloaded from
     * exhaleCount only when an inhale drops inhaleLeft to 0; on a fresh start the inhale branch
     * runs first, because beginSession reloads inhaleLeft and the ticker tests inhale before
     * exhale.
     */
    int phaseChanged = 3;
    /**
     * 1 after a pause, so the next beginSession keeps inhaleLeft, prepLeft and plannedTotal
     * instead of reloading them; stop and finish set it back to 0.
     */
    int pauseState = 0;
    /**
     * Length of the preparation countdown in seconds, from the preparation preference or, for a
     * habit session started in onCreate, from that habit's timeout.
     */
    int preparationSeconds;
    // set when a breathing second was counted, so the total countdown moves on
    int stepTaken = 0;
    /**
     * The initializer runs while preparationSeconds is still 0, so this starts at 0; beginSession
     * and endSession set it to preparationSeconds.
     */
    int prepLeft = preparationSeconds;
    /**
     * beginSession makes a new thread each time; an interrupted one is not restarted.
     */
    Thread timerThread;
    /**
     * 1 while a hum player is marked as sounding. Pause, stop and back pause mediaPlayer only when
     * it is 1, and onPlaySession will not start a session while it is 1.
     */
    int mediaState = 0;
    MediaPlayer mediaPlayer;
    /**
     * Running sum of session seconds, loaded from the totaltime preference. endSession adds each
     * session's used seconds and writes the sum back only in the challenge cases.
     */
    int totalTimeSaved;
    /**
     * Loaded from the fabbt and challengeid preferences. With intensity 2 and challenge 2 or 4, a
     * finished session either only saves totaltime or, for fab type 2, also opens the next
     * activity.
     */
    int fabButtonType;
    int challengeId;
    Boolean displayOn;
    Vibrator vibrator;

    /**
     * totalSeconds as it was when the session started from scratch; endSession subtracts what is
     * left to get the seconds used.
     */
    int plannedTotal;
    /**
     * Plays the tone, inhale, exhale and finish cues; onResume replaces it with a new instance.
     */
    CuePlayer soundCues;

    Locale locale;

    /**
     * Language choice read by applyLocale: values 1 to 8 pick a language and any other value gives
     * English.
     */
    int spinnerSelection;
    /**
     * Static fields that every onCreate reassigns.
     */
    public static GoogleAnalytics analyticsInstance;
    public static Tracker analyticsTracker;

    ImageView dataButton;
    ImageView backButton1;

    ImageView forwardButton;

    ImageView inhaleImage;
    ImageView pauseImage;
    ImageView backButton;

    TextView timerHours;
    TextView timerMinutes;
    TextView timerSeconds;

    TextView timerHours1;
    TextView timerMinutes1;
    TextView timerSeconds1;
    TextView inhaleChangeText;
    TextView inhaleTimerText;
    TextView inhaleHeader;
    TextView exhaleHeader;
    TextView roundHeader;
    TextView totalTimeHeader;
    TextView actionHeader;
    TextView bhramariHeader;
    RelativeLayout instructionLayout;

    Button instructionButton;
    ImageView startImage;
    ImageView stopImage;

    LinearLayout startLayout;
    LinearLayout stopLayout;
    ImageView helpImage;
    LinearLayout totalLayout;


    MyNumberPicker inhalePicker;
    MyNumberPicker exhalePicker;
    MyNumberPicker roundsPicker;

    LinearLayout contentLayout;
    NavigationView navView;
    DrawerLayout drawerLayout;
    Menu navMenu;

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

    FloatingActionButton mainFab;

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
     * True while the three small buttons are fanned out. showFabs and hideFabs shift margins by
     * fixed amounts, so this flag keeps their calls alternating.
     */
    private boolean fabExpanded = false;

    /**
     * Rows for the stored habit id; onCreate uses only the first.
     */
    ArrayList<ActivityRecord> habitList;
    ActivityRecord habitItem;
    int customFlag;
    /**
     * 2 means the screen serves a stored habit whose id is in habit_id_alarm. In that case
     * onCreate may start at once, onResume keeps the habit's preparation time and endSession hands
     * over to SessionManager.
     */
    int customNotifyArrive;
    /**
     * 1 hides the remove-ads menu item; interstitials are requested only when it is 0.
     */
    int premiumUser;
    Boolean adsEnabled;
    /**
     * 1 once the instruction overlay has been dismissed; onCreate then keeps the overlay hidden.
     */
    int instructionShown;
    InterstitialAd interstitialAd;

    /**
     * True from onServiceConnected until an unbind; it guards unbindService and the
     * setCallbacks(null) call made just before it.
     */
    private boolean isBound = false;
    private NotificationServices notificationService;
    /**
     * Takes the service from NotificationServices.LocalBinder and registers this activity as its
     * callbacks, so the service can call onPlaySession, onPauseSession and onStopSession here.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;
            notificationService = binder.getService();
            if (notificationService != null) {
                isBound = true;
                notificationService.setCallbacks(BhramariPranayama_Activity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; notificationService keeps pointing at the old object, and
            // isBound guards any later use.
            isBound = false;
        }
    };

    /**
     * Fans the three small buttons out from the main one by growing their right and bottom margins
     * in units of each button's own size, then plays the show animation and makes them clickable.
     * For a 56 px button, the about button gains (int)(56 × 1.7) = 95 px right and (int)(56 ×
     * 0.25) = 14 px bottom, the benefit button gains 72 px on both, and the help button gains 14
     * px right and 95 px bottom.
     */
    private void showFabs() {
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        lp1.rightMargin = lp1.rightMargin + (int) (aboutFab.getWidth() * 1.7);
        lp1.bottomMargin = lp1.bottomMargin + (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(lp1);
        aboutFab.startAnimation(fab1ShowAnim);
        aboutFab.setClickable(true);


        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) benefitFab.getLayoutParams();
        lp2.rightMargin = lp2.rightMargin + (int) (benefitFab.getWidth() * 1.3);
        lp2.bottomMargin = lp2.bottomMargin + (int) (benefitFab.getHeight() * 1.3);
        benefitFab.setLayoutParams(lp2);
        benefitFab.startAnimation(fab2ShowAnim);
        benefitFab.setClickable(true);

        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        lp3.rightMargin = lp3.rightMargin + (int) (helpFab.getWidth() * 0.25);
        lp3.bottomMargin = lp3.bottomMargin + (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(lp3);
        helpFab.startAnimation(fab3ShowAnim);
        helpFab.setClickable(true);

    }

    /**
     * Subtracts exactly what showFabs added and makes the buttons unclickable. The margins return
     * to their start only if the two calls alternate and each button still has the size it had
     * when shown.
     */
    private void hideFabs() {
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        lp1.rightMargin = lp1.rightMargin - (int) (aboutFab.getWidth() * 1.7);
        lp1.bottomMargin = lp1.bottomMargin - (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(lp1);
        aboutFab.startAnimation(fab1HideAnim);
        aboutFab.setClickable(false);

        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) benefitFab.getLayoutParams();
        lp2.rightMargin = lp2.rightMargin - (int) (benefitFab.getWidth() * 1.3);
        lp2.bottomMargin = lp2.bottomMargin - (int) (benefitFab.getHeight() * 1.3);
        benefitFab.setLayoutParams(lp2);
        benefitFab.startAnimation(fab2HideAnim);
        benefitFab.setClickable(false);

        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        lp3.rightMargin = lp3.rightMargin - (int) (helpFab.getWidth() * 0.25);
        lp3.bottomMargin = lp3.bottomMargin - (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(lp3);
        helpFab.startAnimation(fab3HideAnim);
        helpFab.setClickable(false);

    }

    /**
     * Uses reflection to find NumberPicker's private mSelectionDivider field and puts a plain
     * color drawable in its place; with Color.TRANSPARENT the selection lines disappear. If no
     * field has that name, the loop ends and nothing changes. A failed set is printed and ignored.
     */
    private void setPickerDividerColor(NumberPicker numberPicker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(numberPicker, colorDrawable);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Same steps as the pause button: stop the ticker, pause the hum and set pauseState so the
     * next beginSession keeps the counters.
     */
    @Override
    public void onPauseSession() {
        if (runState == 1) {
            timerThread.interrupt();
        }
        if (mediaState == 1) {
            mediaPlayer.pause();
            mediaState = 0;
        }
        stopImage.setVisibility(View.GONE);
        startImage.setVisibility(View.VISIBLE);
        pauseState = 1;
        mediaState = 0;
        runState = 0;
    }

    @Override
    public void onStopSession() {
        // Unlike the stop button, this does not clear runState itself; endSession does that as its
        // last step.
        if (runState == 1) {
            timerThread.interrupt();
        }
        if (mediaState == 1) {
            mediaPlayer.pause();
            mediaState = 0;
        }
        endSession();
        pauseState = 0;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.Sitting_Pose) {
            intent = new Intent(activityContext, HowtoSitActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            return true;
        } else if (id == R.id.Mudras) {
            intent = new Intent(activityContext, Mudras_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            return true;
        } else if (id == R.id.Bandhs) {
            intent = new Intent(activityContext, Bandh_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            return true;
        } else if (id == R.id.Settings) {
            intent = new Intent(activityContext, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            return true;
        } else if (id == R.id.nav_share) {
            // If no app can take the share intent, the exception message is shown as a toast
            // instead of crashing.
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                i.setType("text/plain");
                startActivity(i);

            } catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(activityContext, e.getMessage(),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
            return true;

        } else if (id == R.id.nav_send) {

            // Refreshes versionName, freeDiskSpace and the device fields just before they go into
            // the mail body.
            loadDeviceInfo();

            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered." +
                    "\n\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")" +
                    "\nDevice Model: " + deviceManufacturer + " " + deviceModel +
                    "\nSystem Version: " + systemVersion + " " + sdkCodename +
                    "\nFree disk space: " + freeDiskSpace);

            // The chooser wraps the mail intent, so the user picks which mail app sends it.
            Intent intent1 = Intent.createChooser(emailIntent, "Send mail");
            startActivity(intent1);

            return true;

        } else if (id == R.id.nav_bug) {

            loadDeviceInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:" +
                    "\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")" +
                    "\nDevice Model: " + deviceManufacturer + " " + deviceModel +
                    "\nSystem Version: " + systemVersion + " " + sdkCodename +
                    "\nFree disk space: " + freeDiskSpace);

            Intent intent1 = Intent.createChooser(emailIntent, "Send mail");
            startActivity(intent1);


            return true;

        } else if (id == R.id.nav_request) {

            loadDeviceInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature.." +
                    "\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")" +
                    "\nDevice Model: " + deviceManufacturer + " " + deviceModel +
                    "\nSystem Version: " + systemVersion + " " + sdkCodename +
                    "\nFree disk space: " + freeDiskSpace);
            Intent intent1 = Intent.createChooser(emailIntent, "Send mail");
            startActivity(intent1);
            return true;

        } else if (id == R.id.nav_remove_ads) {

            // The dialog only informs; its single button dismisses it and nothing else changes.
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(R.string.Remove);
            builder.setMessage(R.string.RemoveAlert);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            builder.show();
            return true;
        } else if (id == R.id.nav_rate_us) {
            // Same fallback as share: if no app can open the store link, a toast shows the error.
            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.valvolia"));
                startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(activityContext, e.getMessage(),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
            return true;
        } else if (id == R.id.nav_faq) {
            intent = new Intent(activityContext, FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            return true;
        }
        return true;
    }

    /**
     * Filled by loadDeviceInfo and used in the support mail bodies; until that runs they hold
     * empty strings and -1.
     */
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String sdkCodename = "";

    /**
     * Maps spinnerSelection to a language tag, makes it the default locale, pushes it into the
     * base context's resource configuration, then reapplies every label through updateLabels,
     * since views already inflated keep their old text. Option 8 is written in resource-qualifier
     * form, en-rGB; replacing -r with - turns it into the tag en-GB that Locale.forLanguageTag
     * accepts. onCreate and onResume both call this, so a language changed in settings shows on
     * return.
     */
    public void applyLocale() {
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", spinnerSelection, activityContext);

        String language;
        if (spinnerSelection == 1) {
            language = "hi";
        } else if (spinnerSelection == 2) {
            language = "ru";
        } else if (spinnerSelection == 3) {
            language = "fr";
        } else if (spinnerSelection == 4) {
            language = "de";
        } else if (spinnerSelection == 5) {
            language = "es";
        } else if (spinnerSelection == 6) {
            language = "it";
        } else if (spinnerSelection == 7) {
            language = "pt";
        } else if (spinnerSelection == 8) {
            language = "en-rGB";
        } else {
            language = "en";
        }

        locale = Locale.forLanguageTag(language.replace("-r", "-"));
        // This changes default-locale formatting across the process; endSession formats its stored
        // dates with Locale.ENGLISH, so they stay the same in any language chosen here.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        updateLabels();
    }

    /**
     * Collects the values added to support mails. Free space is available blocks times block size
     * on the data partition, shown in readable units: 1,000,000 free blocks of 4096 bytes is
     * 4,096,000,000 bytes. If the package is not found, the error is only printed and versionName
     * and versionCode keep their earlier values.
     */
    public void loadDeviceInfo() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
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
        sdkCodename = SettingActivity.versionCodeName();
    }

    /**
     * Hides the picker dividers, loads the counts, sets ranges and values, refreshes the total and
     * registers the three change listeners; each call replaces the listeners from the previous
     * one. Unless valuechangebhramari or btnbhramari is stored as 2, the counts are reset to 5, 10
     * and 4 and written back, so a first visit starts with those values.
     */
    public void setupNumberPickers() {
        setPickerDividerColor(inhalePicker, Color.TRANSPARENT);
        setPickerDividerColor(exhalePicker, Color.TRANSPARENT);
        setPickerDividerColor(roundsPicker, Color.TRANSPARENT);

        valueChangedFlag = PrefsHelper.getIntPref("valuechangebhramari", valueChangedFlag, activityContext);
        buttonFlag = PrefsHelper.getIntPref("btnbhramari", buttonFlag, activityContext);


        if (valueChangedFlag != 2 && buttonFlag != 2) {
            inhaleCount = 5;
            exhaleCount = 10;
            roundCount = 4;
            PrefsHelper.putIntPref("inhalebhar", inhaleCount, activityContext);
            PrefsHelper.putIntPref("exhalebhar", exhaleCount, activityContext);
            PrefsHelper.putIntPref("roundbhar", roundCount, activityContext);
        } else {
            inhaleCount = PrefsHelper.getIntPref("inhalebhar", inhaleCount, activityContext);
            exhaleCount = PrefsHelper.getIntPref("exhalebhar", exhaleCount, activityContext);
            roundCount = PrefsHelper.getIntPref("roundbhar", roundCount, activityContext);
        }

        // Exhale goes to 40, twice the inhale maximum, matching the arrow buttons' exhale = 2 ×
        // inhale. The longest session is (20 + 40) × 50 = 3000 s, or 50 minutes.
        inhalePicker.setMinValue(1);
        inhalePicker.setMaxValue(20);
        exhalePicker.setMinValue(1);
        exhalePicker.setMaxValue(40);
        roundsPicker.setMinValue(1);
        roundsPicker.setMaxValue(50);

        // setValue does not fire the change listeners, so refilling the wheels here neither
        // re-saves the values nor sets the changed flag.
        inhalePicker.setValue(inhaleCount);
        exhalePicker.setValue(exhaleCount);
        roundsPicker.setValue(roundCount);

        updateTotalTime();

        inhalePicker.setWrapSelectorWheel(true);
        // Each listener reads the other two wheels, saves all three counts, sets
        // valuechangebhramari to 2 so later setupNumberPickers calls keep them, and recomputes the
        // total.
        inhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                inhaleCount = newVal;
                exhaleCount = exhalePicker.getValue();
                roundCount = roundsPicker.getValue();
                PrefsHelper.putIntPref("inhalebhar", inhaleCount, activityContext);
                PrefsHelper.putIntPref("exhalebhar", exhaleCount, activityContext);
                PrefsHelper.putIntPref("roundbhar", roundCount, activityContext);
                PrefsHelper.putIntPref("valuechangebhramari", 2, activityContext);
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
                PrefsHelper.putIntPref("inhalebhar", inhaleCount, activityContext);
                PrefsHelper.putIntPref("exhalebhar", exhaleCount, activityContext);
                PrefsHelper.putIntPref("roundbhar", roundCount, activityContext);
                PrefsHelper.putIntPref("valuechangebhramari", 2, activityContext);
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
                PrefsHelper.putIntPref("inhalebhar", inhaleCount, activityContext);
                PrefsHelper.putIntPref("exhalebhar", exhaleCount, activityContext);
                PrefsHelper.putIntPref("roundbhar", roundCount, activityContext);
                PrefsHelper.putIntPref("valuechangebhramari", 2, activityContext);
                updateTotalTime();

            }
        });
    }

    /**
     * Switches the screen to running mode, locks the drawer closed, reads the sound and vibration
     * settings and starts a new ticker thread. On a fresh start (pauseState 0) it reloads
     * inhaleLeft, prepLeft and plannedTotal. After a pause it leaves them and totalSeconds where
     * the pause stopped them, so the session resumes mid-phase. Callers start it only when
     * runState is not 1.
     */
    public void beginSession() {
        startImage.setVisibility(View.GONE);
        stopImage.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Read once per session. The vibration flag is captured as a final local for the tick
        // runnable, while soundEnabled stays a field that onResume can change.
        soundEnabled = PrefsHelper.getBooleanPref("sound", activityContext);
        PrefsHelper.getBooleanPref("second_sound", activityContext);
        final boolean vibrationOn = PrefsHelper.getBooleanPref("vibration", activityContext);

        showRunningControls();
        runState = 1;
        mediaState = 0;
        if (pauseState == 0) {
            inhaleLeft = inhaleCount;
            prepLeft = preparationSeconds;
            plannedTotal = totalSeconds;
        }

        // The thread only sleeps and posts; every counter is read and changed inside the posted
        // runnable on the UI thread. interrupt() breaks the sleep, which lands in the empty catch
        // and ends the loop; a tick already handed to runOnUiThread still runs.
        timerThread = new Thread() {
            @Override
            public void run() {
                try {

                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The display shows totalSeconds before this tick's decrement, so
                                // every tick of a 60-second session up to and including its first
                                // breathing tick shows 0, 1 and 0, and the finishing tick shows 0,
                                // 0 and 0.
                                updateTimerDisplay();
                                if (totalSeconds > 0) {
                                    // Preparation runs first and does not set stepTaken, so its
                                    // seconds are not taken from totalSeconds. With
                                    // preparationSeconds 3, the ticks show 3, 2 and 1, and the
                                    // third tick reloads inhaleLeft for the first inhale.
                                    if (prepLeft <= preparationSeconds && prepLeft > 0) {

                                        soundCues.playToneCue();
                                        inhaleChangeText.setText(R.string.Prepare);
                                        inhaleTimerText.setText(String.valueOf(prepLeft));

                                        // Every counted tick sends the current count, phase name
                                        // and image to NotificationServices with the
                                        // start-foreground action; endSession sends the stop
                                        // action.
                                        Intent notify = new Intent(BhramariPranayama_Activity.this, NotificationServices.class);
                                        notify.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle extras = new Bundle();
                                        extras.putInt("value", prepLeft);
                                        extras.putString("name", "Prepare");
                                        extras.putInt("Bitmap", R.drawable.logomain);
                                        extras.putString("pranayama", "Bhramari");
                                        notify.putExtras(extras);
                                        startService(notify);

                                        prepLeft--;
                                        if (prepLeft == 0) {
                                            inhaleLeft = inhaleCount;
                                        }

                                    } else if (inhaleLeft <= inhaleCount && inhaleLeft > 0) {

                                        // The first inhale second plays the inhale cue and later
                                        // ones play a tone. Every inhale second vibrates for 1000
                                        // ms when vibration is on. When inhaleLeft reaches 0, the
                                        // exhale counter is loaded, so the next tick takes the
                                        // exhale branch.
                                        if (inhaleLeft == inhaleCount) {
                                            soundCues.playInhale();
                                        } else {
                                            soundCues.playToneCue();
                                        }
                                        if (vibrationOn) {
                                            vibrator.vibrate(1000);
                                        }
                                        inhaleChangeText.setText(R.string.Inhale_both);
                                        inhaleTimerText.setText(String.valueOf(inhaleLeft));
                                        inhaleImage.setImageResource(R.drawable.bhramari_inhale);

                                        Intent notify = new Intent(BhramariPranayama_Activity.this, NotificationServices.class);
                                        notify.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle extras = new Bundle();
                                        extras.putInt("value", inhaleLeft);
                                        extras.putString("name", "Inhale");
                                        extras.putInt("Bitmap", R.drawable.bhramari_inhale);
                                        extras.putString("pranayama", "Bhramari");
                                        notify.putExtras(extras);
                                        startService(notify);

                                        inhaleLeft--;
                                        stepTaken = 1;
                                        if (inhaleLeft == 0) {
                                            phaseChanged = exhaleCount;
                                        }

                                    } else if (phaseChanged <= exhaleCount && phaseChanged > 0) {

                                        // The first exhale second plays the exhale cue. Each later
                                        // one, with sound on, builds a new hum player and sets
                                        // mediaState, so pause and stop know to pause it.
                                        if (phaseChanged == exhaleCount) {
                                            soundCues.playExhale();
                                        } else if (soundEnabled) {
                                            prepareMediaPlayer();
                                            mediaState = 1;
                                        }
                                        inhaleChangeText.setText(R.string.Exhale_both);
                                        inhaleTimerText.setText(String.valueOf(phaseChanged));
                                        inhaleImage.setImageResource(R.drawable.bhramari_exhale);

                                        Intent notify = new Intent(BhramariPranayama_Activity.this, NotificationServices.class);
                                        notify.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle extras = new Bundle();
                                        extras.putInt("value", phaseChanged);
                                        extras.putString("name", "Exhale");
                                        extras.putInt("Bitmap", R.drawable.bhramari_exhale);
                                        extras.putString("pranayama", "Bhramari");
                                        notify.putExtras(extras);
                                        startService(notify);

                                        phaseChanged--;
                                        stepTaken = 1;
                                        // The end of an exhale reloads inhaleLeft so the next
                                        // round opens with an inhale. Rounds have no counter of
                                        // their own: with 5, 10 and 4 the loop repeats until the
                                        // 60 breathing seconds are spent.
                                        if (phaseChanged == 0) {
                                            inhaleLeft = inhaleCount;
                                            mediaState = 0;
                                        }
                                    }

                                } else {
                                    // Reached on the first tick after totalSeconds hits 0. It
                                    // plays the finish cue, stops the ticker and ends the session,
                                    // which endSession treats as completed because totalSeconds is
                                    // 0.
                                    soundCues.playFinish();
                                    timerThread.interrupt();
                                    endSession();
                                    pauseState = 0;
                                }

                                // The decrement comes after the phase work, so a tick that counted
                                // an inhale or exhale second lowers the total by one, while a
                                // preparation or finishing tick does not.
                                if (stepTaken == 1) {
                                    totalSeconds--;
                                    stepTaken = 0;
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
     * Creates a new hum player from the bss_3 raw resource on each call. It registers a listener
     * that starts the player on the prepared event when sound is on, and one that releases it on
     * completion. Any exception, including one from a null returned by MediaPlayer.create, is
     * printed and the tick carries on without the hum.
     */
    public void prepareMediaPlayer() {
        try {
            // A hum player left paused is released here; a finished one was released already.
            if (mediaPlayer != null && mediaState == 0) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.bss_3);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    if (soundEnabled && mp != null) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts the counts back to 5, 10 and 4, saves them and rebuilds the pickers. The changed flags
     * stay as they are, so setupNumberPickers either reads back the values just saved or writes
     * the same defaults again; both paths give 5, 10 and 4.
     */
    public void resetDefaults() {
        inhaleCount = 5;
        exhaleCount = 10;
        roundCount = 4;
        updateTotalTime();
        PrefsHelper.putIntPref("inhalebhar", inhaleCount, activityContext);
        PrefsHelper.putIntPref("exhalebhar", exhaleCount, activityContext);
        PrefsHelper.putIntPref("roundbhar", roundCount, activityContext);
        setupNumberPickers();
    }

    /**
     * Shared end path for stop, finish and onStopSession(). It restores the idle UI, stops the foreground
     * notification, records the time used and runs the habit or challenge follow-up.
     */
    public void endSession() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        inhaleImage.setImageBitmap(null);
        inhaleChangeText.setText("");
        inhaleTimerText.setText("");

        startImage.setVisibility(View.VISIBLE);
        stopImage.setVisibility(View.GONE);
        pauseImage.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);
        showIdleControls();

        Intent stop = new Intent(this, NotificationServices.class);
        stop.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(stop);

        // This must run before updateTotalTime below resets totalSeconds. For a 60-second plan
        // stopped with 45 left, 15 seconds are used; a finished session uses all 60.
        int usedSeconds = plannedTotal - totalSeconds;
        totalTimeSaved = totalTimeSaved + usedSeconds;

        // A finished challenge session without fab type 2 only saves the running total here; with
        // fab type 2, the branch below saves it and moves on.
        if (totalSeconds == 0 && intensity == 2 && fabButtonType != 2 && (challengeId == 2 || challengeId == 4)) {
            PrefsHelper.putIntPref("totaltime", totalTimeSaved, activityContext);
        }

        // For a habit session, a finished run marks the stored habit's progress as Yes with
        // SessionManager's index and date before the next session starts; a stopped run only
        // starts the next session.
        if (customNotifyArrive == 2 && totalSeconds == 0) {
            EDatabaseHelper databaseHelper = new EDatabaseHelper(activityContext);
            SessionManager customSessionManager = new SessionManager(activityContext);
            int idd_bhramari = PrefsHelper.getIntPref("habit_id_alarm", 0, activityContext);
            databaseHelper.updateCustomProgressStatus(idd_bhramari, "Yes", customSessionManager.describeIndex(), customSessionManager.formatToday());
            customSessionManager.startNextSession();

        } else if (customNotifyArrive == 2) {
            SessionManager customSessionManager = new SessionManager(activityContext);
            customSessionManager.startNextSession();
        } else if (totalSeconds == 0 && intensity == 2 && fabButtonType == 2 && (challengeId == 2 || challengeId == 4)) {
            Intent specializeIntent = new Intent(activityContext, Relax_Breath_Activit.class);
            Intent bhastrikaIntent = new Intent(activityContext, BhstrikaActivity.class);
            PrefsHelper.putIntPref("totaltime", totalTimeSaved, activityContext);

            PrefsHelper.putStringPref("bhramari", "Yes", activityContext);
            if (challengeId == 2) {
                startActivity(specializeIntent);
            } else if (challengeId == 4) {
                startActivity(bhastrikaIntent);
            }
            overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
        }
        // Restores totalSeconds and the timer views from the counts, ready for the next session.
        updateTotalTime();

        // A session with zero used seconds, such as one stopped during preparation, is not stored.
        // The row holds the counts, a fixed 3, planned and used seconds, and dates formatted with
        // Locale.ENGLISH.
        if (usedSeconds != 0) {
            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(activityContext);
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            String time = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date());
            eDatabaseHelper.insertDetail(inhaleCount, 0, exhaleCount, roundCount, 3, plannedTotal, usedSeconds, date, time, "null");
        }
        prepLeft = preparationSeconds;
        mediaState = 0;
        if (fabExpanded) {
            hideFabs();
            fabExpanded = false;
        }
        // An interstitial is requested only when ads are on, PrefsHelper.enabled is set and the
        // user is not premium; the listener shows it as soon as it loads.
        if (adsEnabled) {
            if (PrefsHelper.enabled && premiumUser == 0) {

                interstitialAd = new InterstitialAd(activityContext);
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
        runState = 0;
    }

    /**
     * The ticker and hum are stopped before the drawer check, so they stop even when back only
     * closes the drawer. Otherwise it opens the screen that fits intensity: 2 opens
     * Category_Activity, 1 NewCategoryActivity, 4 the stored habit's custom screen, and any other
     * value opens nothing. Then it finishes this screen, drops the service binding and stops the
     * foreground notification.
     */
    @Override
    public void onBackPressed() {
        if (runState == 1) {
            timerThread.interrupt();
        }
        if (mediaState == 1) {
            mediaPlayer.pause();
            mediaState = 0;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {

            DrawerLayout rightDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (rightDrawer.isDrawerOpen(GravityCompat.END)) {
                rightDrawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }

        } else {

            if (intensity == 2) {
                Intent in = new Intent(activityContext, Category_Activity.class);
                startActivity(in);
                finish();

            } else if (intensity == 1) {

                Intent backButton_3 = new Intent(activityContext, NewCategoryActivity.class);
                startActivity(backButton_3);

            } else if (intensity == 4) {

                int idd = PrefsHelper.getIntPref("habit_id_alarm", 0, activityContext);

                Intent off = new Intent(activityContext, CustomPranayamaActivity.class);
                off.putExtra("habitId", idd);
                startActivity(off);
            }

            overridePendingTransition(R.anim.pull_in_left,
                    R.anim.push_out_right);
            finish();

            // Callbacks are cleared before unbinding, and isBound is reset so onDestroy does not
            // unbind a second time.
            if (isBound) {
                notificationService.setCallbacks(null);
                unbindService(serviceConnection);
                isBound = false;
            }

            Intent stop = new Intent(this, NotificationServices.class);
            stop.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(stop);
        }
    }

    /**
     * Sets up the window, analytics, every view and menu item and the stored settings, then
     * applies the language and fills the pickers before any click listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView; Android rejects it once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_bhramari_pranayama_);

        // Analytics hits are dispatched every 1800 seconds; exception reporting, advertising id
        // collection and automatic screen tracking are switched on.
        analyticsInstance = GoogleAnalytics.getInstance(this);
        analyticsInstance.setLocalDispatchPeriod(1800);
        analyticsTracker = analyticsInstance.newTracker("UA-XXXXXXXX-X");
        analyticsTracker.enableExceptionReporting(true);
        analyticsTracker.enableAdvertisingIdCollection(true);
        analyticsTracker.enableAutoActivityTracking(true);

        activityContext = this;

        dataButton = (ImageView) findViewById(R.id.im_data);
        backButton1 = (ImageView) findViewById(R.id.im_back1);

        forwardButton = (ImageView) findViewById(R.id.im_forward1);

        inhaleImage = (ImageView) findViewById(R.id.im_inhale);
        pauseImage = (ImageView) findViewById(R.id.im_pause);
        backButton = (ImageView) findViewById(R.id.im_backbutton);

        timerHours = (TextView) findViewById(R.id.tv_timerhr);
        timerMinutes = (TextView) findViewById(R.id.tv_timermin);
        timerSeconds = (TextView) findViewById(R.id.tv_timersec);

        timerHours1 = (TextView) findViewById(R.id.tv_timerhr1);
        timerMinutes1 = (TextView) findViewById(R.id.tv_timermin1);
        timerSeconds1 = (TextView) findViewById(R.id.tv_timersec1);

        inhaleChangeText = (TextView) findViewById(R.id.tv_inhalechange);
        inhaleTimerText = (TextView) findViewById(R.id.tv_inhaletimer);

        inhaleHeader = (TextView) findViewById(R.id.tv_inhale_h);
        exhaleHeader = (TextView) findViewById(R.id.tv_exhale_h);
        roundHeader = (TextView) findViewById(R.id.tv_round_h);
        totalTimeHeader = (TextView) findViewById(R.id.tv_totaltime_h);
        actionHeader = (TextView) findViewById(R.id.tv_action_h);
        bhramariHeader = (TextView) findViewById(R.id.tv_bhramari_h);

        instructionLayout = (RelativeLayout) findViewById(R.id.rl_instruction);
        instructionButton = (Button) findViewById(R.id.bt_instruction);

        startImage = (ImageView) findViewById(R.id.tv_start);
        stopImage = (ImageView) findViewById(R.id.tv_stop);
        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        stopLayout = (LinearLayout) findViewById(R.id.ll_stop);
        helpImage = (ImageView) findViewById(R.id.iv_help);
        totalLayout = (LinearLayout) findViewById(R.id.ll_total);

        inhalePicker = (MyNumberPicker) findViewById(R.id.np_inhale);
        exhalePicker = (MyNumberPicker) findViewById(R.id.np_exhale);
        roundsPicker = (MyNumberPicker) findViewById(R.id.np_rounds);

        contentLayout = (LinearLayout) findViewById(R.id.content_bhramari);
        navView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        navMenu = navView.getMenu();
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
        fab1HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
        fab2ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
        fab2HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
        fab3ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        fab3HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);

        currentDay = PrefsHelper.getIntPref("day", currentDay, activityContext);
        // The stored day is kept one lower here.
        currentDay = currentDay - 1;
        intensity = PrefsHelper.getIntPref("inten", intensity, activityContext);
        totalTimeSaved = PrefsHelper.getIntPref("totaltime", totalTimeSaved, activityContext);

        fabButtonType = PrefsHelper.getIntPref("fabbt", fabButtonType, activityContext);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, activityContext);

        displayOn = PrefsHelper.getBooleanPref("display", activityContext);
        preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, activityContext);

        customFlag = PrefsHelper.getIntPref("custom", customFlag, activityContext);
        customNotifyArrive = PrefsHelper.getIntPref("custom_noti_arrive", customNotifyArrive, activityContext);

        premiumUser = PrefsHelper.getIntPref("isPremiumUser", premiumUser, activityContext);
        adsEnabled = PrefsHelper.getBooleanPref("adviews", activityContext);
        instructionShown = PrefsHelper.getIntPref("instruction_pranayama", instructionShown, activityContext);

        // Created here and again in every onResume.
        soundCues = new CuePlayer(activityContext);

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
            public void onClick(View view) {
                instructionShown = 1;
                PrefsHelper.putIntPref("instruction_pranayama", 1, activityContext);
                instructionLayout.setVisibility(View.GONE);
            }
        });

        // Keeps the screen on while this window is shown.
        if (displayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        applyLocale();
        setupNumberPickers();
        // A habit reminder with duration 1 starts at once, using the habit's timeout as
        // preparation. get(0) needs at least one row for the stored habit id. This beginSession
        // runs after setupNumberPickers, so it snapshots inhaleLeft and plannedTotal from the
        // loaded values. Its first tick only runs after onCreate returns.
        if (customNotifyArrive == 2) {
            int idd = PrefsHelper.getIntPref("habit_id_alarm", 0, activityContext);
            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(activityContext);
            habitList = eDatabaseHelper.getHabitById(idd);
            habitItem = habitList.isEmpty() ? null : habitList.get(0);

            if (habitItem != null && habitItem.getDuration() == 1) {
                preparationSeconds = habitItem.getTimeout();
                Log.e("prepare timeeee", String.valueOf(preparationSeconds));
                beginSession();
            }
        }

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raises inhale by one up to 20 and sets exhale to twice it, so 5 becomes 6 with
                // exhale 12. At 20 it stays 20 but still sets exhale to 40; a value above 20
                // returns without change. Saving btnbhramari as 2 makes setupNumberPickers load
                // these values rather than the defaults.
                if (inhaleCount < 20) {
                    inhaleCount++;
                } else if (inhaleCount != 20) {
                    return;
                }
                exhaleCount = inhaleCount * 2;

                updateTotalTime();
                PrefsHelper.putIntPref("inhalebhar", inhaleCount, activityContext);
                PrefsHelper.putIntPref("exhalebhar", exhaleCount, activityContext);
                PrefsHelper.putIntPref("roundbhar", roundCount, activityContext);
                PrefsHelper.putIntPref("btnbhramari", 2, activityContext);
                setupNumberPickers();
            }
        });

        backButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the forward arrow: lowers inhale down to 1 with exhale twice it, so an
                // inhale of 1 gives exhale 2.
                if (inhaleCount > 1) {
                    inhaleCount--;
                } else if (inhaleCount != 1) {
                    return;
                }
                exhaleCount = inhaleCount * 2;
                updateTotalTime();
                PrefsHelper.putIntPref("inhalebhar", inhaleCount, activityContext);
                PrefsHelper.putIntPref("exhalebhar", exhaleCount, activityContext);
                PrefsHelper.putIntPref("roundbhar", roundCount, activityContext);
                PrefsHelper.putIntPref("btnbhramari", 2, activityContext);
                setupNumberPickers();
            }
        });

        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetDefaults();
            }
        });

        startImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Ignored while running; after a pause this resumes from the kept counters.
                if (runState == 0) {
                    beginSession();
                }
            }

        });

        stopImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A stop with time left passes a non-zero totalSeconds to endSession, so the
                // completion-only steps are skipped and only the used seconds are recorded.
                if (runState == 1) {
                    timerThread.interrupt();
                }
                if (mediaState == 1) {
                    mediaPlayer.pause();
                    mediaState = 0;
                }
                endSession();
                pauseState = 0;
                runState = 0;
            }
        });

        pauseImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leaves the counters and totalSeconds as they are and sets pauseState, so the
                // next start resumes; the drawer stays locked and the pause image stays visible.
                if (runState == 1) {
                    timerThread.interrupt();
                }
                if (mediaState == 1) {
                    mediaPlayer.pause();
                    mediaState = 0;
                }
                stopImage.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
                pauseState = 1;
                runState = 0;
            }
        });

        dataButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The 3 passed here is the same 3 that endSession passes to insertDetail.
                Intent off = new Intent(activityContext, ReportActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("type", 3);
                off.putExtras(extras);
                startActivity(off);
                overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });

        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the total-time area folds an open fan back in.
                if (fabExpanded == true) {
                    hideFabs();
                    fabExpanded = false;
                }
            }
        });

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

        aboutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activityContext, AboutBhramari_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
            }
        });
        benefitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activityContext, BenefitBhramari_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
            }
        });
        helpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activityContext, HelpBhramari_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
            }
        });

        navView.setNavigationItemSelectedListener(this);

        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerSlide(View view, float v) {
                // Slide the content along with the drawer.

                float moveFactor = (navView.getWidth() * v);
                // A 300 px drawer half open (v = 0.5) moves the content 150 px; the negative value
                // pushes it away from the end-side drawer.
                contentLayout.setTranslationX(-moveFactor);

            }

            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }
        };
        drawerLayout.setDrawerListener(drawerListener);
        // A transparent scrim leaves the shifted content undimmed.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Stops the ticker, releases the hum player and, if still bound, clears the callbacks and
     * unbinds.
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
        if (isBound) {
            notificationService.setCallbacks(null);
            unbindService(serviceConnection);
            isBound = false;
        }
    }

    /**
     * The home item toggles the end-side drawer; every path returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null) {
            switch (menuItem.getItemId()) {
                case android.R.id.home:
                    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.closeDrawer(GravityCompat.END);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                    break;

            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rereads settings that may have changed on other screens. For a habit session,
     * preparationSeconds is left alone so the habit's timeout set in onCreate survives. soundCues
     * is recreated and the language reapplied.
     */
    @Override
    public void onResume() {
        super.onResume();
        displayOn = PrefsHelper.getBooleanPref("display", activityContext);

        if (customNotifyArrive != 2) {
            preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, activityContext);
        }

        soundEnabled = PrefsHelper.getBooleanPref("sound", activityContext);
        PrefsHelper.getBooleanPref("second_sound", activityContext);
        PrefsHelper.getBooleanPref("vibration", activityContext);
        soundCues = new CuePlayer(activityContext);
        applyLocale();
    }

    /**
     * Binding happens on each start; unbinding happens only in onBackPressed and onDestroy, and
     * isBound stops them from unbinding twice.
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
     * Splits totalSeconds into hours, minutes and seconds and writes them to both sets of timer
     * views; 3725 s gives 1, 2 and 5.
     */
    public void updateTimerDisplay() {
        hours = totalSeconds / 3600;
        int remainder = totalSeconds % 3600;

        minutes = remainder / 60;
        seconds = remainder % 60;

        timerHours.setText(String.valueOf(hours));
        timerMinutes.setText(String.valueOf(minutes));
        timerSeconds.setText(String.valueOf(seconds));

        timerHours1.setText(String.valueOf(hours));
        timerMinutes1.setText(String.valueOf(minutes));
        timerSeconds1.setText(String.valueOf(seconds));

    }

    /**
     * Hides the data, help and back images and shows pause while a session runs; showIdleControls
     * reverses exactly these four.
     */
    public void showRunningControls() {

        dataButton.setVisibility(View.INVISIBLE);
        helpImage.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        pauseImage.setVisibility(View.VISIBLE);

    }

    public void showIdleControls() {
        backButton.setVisibility(View.VISIBLE);
        dataButton.setVisibility(View.VISIBLE);
        helpImage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.INVISIBLE);

    }

    /**
     * Starts or resumes the session when none is running, except while a hum player is marked as
     * sounding.
     */
    @Override
    public void onPlaySession() {
        if (runState != 1 && mediaState != 1) {
            beginSession();
        }
    }

    /**
     * Recomputes the full session length from the current counts and shows it: 5, 10 and 4 give (5
     * + 10) × 4 = 60 s, shown as 0, 1 and 0. It overwrites totalSeconds, so a call during a
     * session restarts the countdown from the full length.
     */
    public void updateTotalTime() {
        totalSeconds = (inhaleCount + exhaleCount) * roundCount;
        hours = totalSeconds / 3600;
        int remainder = totalSeconds % 3600;

        minutes = remainder / 60;
        seconds = remainder % 60;

        timerHours.setText(String.valueOf(hours));
        timerMinutes.setText(String.valueOf(minutes));
        timerSeconds.setText(String.valueOf(seconds));

        timerHours1.setText(String.valueOf(hours));
        timerMinutes1.setText(String.valueOf(minutes));
        timerSeconds1.setText(String.valueOf(seconds));
    }

    /**
     * Reapplies each header and drawer title from resources, so after applyLocale changes the
     * configuration they show in the chosen language.
     */
    public void updateLabels() {
        inhaleHeader.setText(R.string.Inhale);
        exhaleHeader.setText(R.string.Exhale);
        roundHeader.setText(R.string.Rounds);
        totalTimeHeader.setText(R.string.Total_Time);
        actionHeader.setText(R.string.Action);
        bhramariHeader.setText(R.string.Bhramari);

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

}
