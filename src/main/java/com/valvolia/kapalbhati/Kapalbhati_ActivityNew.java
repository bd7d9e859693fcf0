/*
 * Runs a timed Kapalbhati breathing session. Two number pickers set the minutes and the number of
 * rounds, and Start launches two background threads that sleep and then post a step to the UI
 * thread. The countdown thread ticks once a second, first through the preparation seconds and then
 * down through totalSeconds. The breath thread alternates inhale and exhale steps every
 * breathDelayMs and counts rounds down in breathCount; it waits on the shared prepareRemaining
 * until preparation ends. Pause interrupts both threads and keeps the counters, while
 * stopPranayama resets them, stores any time spent and picks what comes next; a bound
 * NotificationServices can pause, stop or resume through the ViewCallbacks methods.
 */
package com.valvolia.kapalbhati;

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
import com.valvolia.callbacks.ViewCallbacks;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.ujjayi.Ujjayi_Activity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Kapalbhati_ActivityNew extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ViewCallbacks {
    /**
     * Analytics client and tracker are created in onCreate; being static, each new instance of
     * this activity replaces them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    TextView hoursText;
    /**
     * Holds the rounds picker value, the number of inhale+exhale rounds in one session, 60 by
     * default.
     */
    int roundSeconds;
    /**
     * Rounds still to do in the running session. The initialiser runs while roundSeconds is still
     * 0, so the working value is set by startPranayama and stopPranayama.
     */
    int breathCount=roundSeconds;
    /**
     * Session length in minutes: the time picker value, in the range 1 to 20.
     */
    int timeMultiplier=0;
    /**
     * Read from the valuechangekapal pref. A value of 2 means the pickers were changed before, so
     * setupPickers restores the saved values instead of the 60-round, 1-minute default.
     */
    int valueChangeMode;
    TextView roundsReminderLabel;
    TextView minutesText;
    TextView secondsText;
    TextView breathTimerText;
    TextView roundsCountText;
    TextView totalTimeLabel;
    TextView minutesTotalText;
    TextView secondsTotalText;
    TextView instructionText;
    TextView actionLabel;
    TextView hoursTotalText;
    ImageView inhaleImage;
    ImageView pauseButton,stopButton;
    ImageView dataButton,startButton;
    TextView roundsLabel;
    TextView timeLabel ,kapalbhatiLabel;
    ImageView backButton;
    ImageView helpButton;
    RelativeLayout instructionLayout;
    Button instructionButton;
    LinearLayout countdownLayout,startLayout,stopLayout;
    MyNumberPicker roundsPicker;
    MyNumberPicker timePicker;
    LinearLayout contentLayout;
    Context context;
    DrawerLayout drawer;
    NavigationView navigationView;
    Menu nav_Menu;
    MenuItem mi_sitting, mi_mudras, mi_bandh, mi_settings, mi_share, mi_send, mi_bug, mi_request, mi_removeAds, mi_rateus, mi_faq;
    FloatingActionButton helpFab, benefitFab, aboutFab, mainFab;
    /**
     * Loaded from the fabbt pref. In stopPranayama, 2 makes a finished challenge session open the
     * next exercise; any other value only saves the total time.
     */
    int fabState;
    Animation fab1_show, fab1_hide, fab2_show, fab2_hide, fab3_show, fab3_hide;
    /**
     * Background thread that steps the breathing pattern. A new Thread is created on each start or
     * resume, and interrupt() ends it.
     */
    Thread breathThread;
    /**
     * Background thread that ticks the session clock once a second. It is created and interrupted
     * together with breathThread.
     */
    Thread countdownThread;
    /**
     * breathDelayMs is the sleep between breath steps in milliseconds. breathDurationSec holds a
     * rounds-per-minute figure that the time picker listener uses to rescale the round count.
     */
    int breathDelayMs, breathDurationSec;
    /**
     * Ticks spent on each inhale and on each exhale. stopPranayama puts both back to 1, which
     * gives one round per two ticks.
     */
    int inhaleStepCount = 1,exhaleStepCount=1;
    /**
     * Seconds accumulated across sessions. It is loaded from the totaltime pref, increased by each
     * stop's time spent, and written back only on the challenge paths in stopPranayama.
     */
    int totalTime;
    private boolean fabExpanded = false;
    /**
     * Read from the challengeid pref. Only the values 1, 3 and 6 trigger the challenge handling in
     * stopPranayama.
     */
    int challengeId;
    int hours,minutes,seconds;
    /**
     * Seconds left on the session clock. updateTotalTime sets it to timeMultiplier * 60, and the
     * countdown thread decrements it once preparation is over.
     */
    int totalSeconds;
    /**
     * intensity picks the screen that onBackPressed returns to (1, 2 or 4); the value 2 also
     * enables challenge handling in stopPranayama. customState is loaded from the custom pref.
     */
    int intensity,customState;
    int runningState=0;               //0 breath not running and 1 breath running
    /**
     * prepareRemaining counts preparation seconds down. While it lies between 0 and
     * preparationSeconds the breath loop does nothing, and it reaches -1 once preparation is over.
     */
    int pauseFlag,prepareRemaining;   //0 not paused from start and 1 paused in between pranayama
    /**
     * Starts above exhaleStepCount, so the exhale branch is skipped until the first inhale step
     * sets this counter.
     */
    int exhaleRemaining=3;
    /**
     * inhaleRemaining counts the inhale ticks left. startSeconds keeps totalSeconds from the fresh
     * start so stopPranayama can compute the time spent. phaseCount counts finished half-breaths,
     * and two of them make one round.
     */
    int inhaleRemaining,startSeconds,phaseCount = 0,dayCount;
    /**
     * Set to 1 by a pause and cleared by a stop. While it is set, Start resumes with the kept
     * counters instead of reloading breathCount, startSeconds and prepareRemaining.
     */
    int pausedFlag =0;
    /**
     * resumeFlag is set by the pause paths, and while it is 0 startPranayama shows the full round
     * count. preparationSeconds comes from the preparation pref, or from an alarm habit's timeout.
     */
    int resumeFlag =0,preparationSeconds;
    Boolean adsEnabled;
    /**
     * pauseCount counts pauses since the last stop; at 3, startPranayama adds one round back and
     * clears it. notifyArriveState 2 marks a session opened through a custom habit alarm.
     */
    int pauseCount = 0,notifyArriveState;
    Boolean displayOn;
    CuePlayer cuePlayer;
    /**
     * Result of looking up the alarm's habit id; only the first entry is used.
     */
    ArrayList<ActivityRecord> alarmHabits;
    ActivityRecord alarmHabit;
    private NotificationServices notificationService;
    /**
     * Guards every setCallbacks(null) and unbindService call, so they run only while a binding is
     * held.
     */
    private boolean serviceBound = false;
    /**
     * Connection to NotificationServices, bound in onStart. Once it connects, this activity is
     * registered as the service's ViewCallbacks, so the service can pause, stop or resume the
     * session.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // after service connection is established do the usual work in activity
            NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;
            notificationService = binder.getService();
            if (notificationService != null) {
                serviceBound = true;
                // this activity implements ViewCallbacks
                notificationService.setCallbacks(Kapalbhati_ActivityNew.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag keeps onBackPressed and onDestroy from calling setCallbacks or
            // unbindService on the lost connection.
            serviceBound = false;
        }
    };
    /**
     * languageIndex is the saved spinnerSelection that applyLanguage maps to a locale.
     * instructionShown becomes 1 once the instruction overlay has been dismissed.
     */
    int languageIndex,instructionShown;
    Locale myLocale;
    /**
     * Set to 1 for a premium user, which hides the remove-ads menu item and skips the interstitial
     * after a session.
     */
    int premiumFlag =0;
    /**
     * Filled by loadAppInfo just before a support mail is built. The empty value and -1 remain if
     * the package lookup fails.
     */
    String versionName = "";
    int versionCode = -1;


    /**
     * Device details appended to the support, bug and request mails; loadAppInfo refreshes them
     * each time.
     */
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String androidCodename = "";


    /**
     * Fans out the three secondary buttons by adding to their margins in multiples of each
     * button's own size. For example, a 56 px wide aboutFab moves left by (int)(56*1.7) = 95 px.
     * Because the margins are added to rather than set, each call must be undone by exactly one
     * collapseFabs; every call site checks fabExpanded to keep the two alternating.
     */
    private void expandFabs() {
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        layoutParams1.rightMargin += (int) (aboutFab.getWidth() * 1.7);
        layoutParams1.bottomMargin += (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(layoutParams1);
        aboutFab.startAnimation(fab1_show);
        aboutFab.setClickable(true);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) benefitFab.getLayoutParams();
        layoutParams2.rightMargin += (int) (benefitFab.getWidth() * 1.3);
        layoutParams2.bottomMargin += (int) (benefitFab.getHeight() * 1.3);
        benefitFab.setLayoutParams(layoutParams2);
        benefitFab.startAnimation(fab2_show);
        benefitFab.setClickable(true);


        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        layoutParams3.rightMargin += (int) (helpFab.getWidth() * 0.25);
        layoutParams3.bottomMargin += (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(layoutParams3);
        helpFab.startAnimation(fab3_show);
        helpFab.setClickable(true);


    }

    /**
     * Reverses expandFabs by subtracting the same size-based offsets. It then plays the hide
     * animations and disables clicks, so the hidden buttons cannot be tapped.
     */
    private void collapseFabs() {
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        layoutParams1.rightMargin -= (int) (aboutFab.getWidth() * 1.7);
        layoutParams1.bottomMargin -= (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(layoutParams1);
        aboutFab.startAnimation(fab1_hide);
        aboutFab.setClickable(false);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) benefitFab.getLayoutParams();
        layoutParams2.rightMargin -= (int) (benefitFab.getWidth() * 1.3);
        layoutParams2.bottomMargin -= (int) (benefitFab.getHeight() * 1.3);
        benefitFab.setLayoutParams(layoutParams2);
        benefitFab.startAnimation(fab2_hide);
        benefitFab.setClickable(false);


        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        layoutParams3.rightMargin -= (int) (helpFab.getWidth() * 0.25);
        layoutParams3.bottomMargin -= (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(layoutParams3);
        helpFab.startAnimation(fab3_hide);
        helpFab.setClickable(false);
    }

    /**
     * Scans NumberPicker's declared fields for mSelectionDivider and swaps in a ColorDrawable.
     * setupPickers passes 0, a fully transparent colour, so the divider disappears. If no field
     * matches, the loop ends without any change.
     */
    private void setPickerDividerColor(NumberPicker picker, int color) {

        // Recolours the picker's private selection divider through reflection.
        for (Field pf : NumberPicker.class.getDeclaredFields()) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);

                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Only one field can carry this name, so the scan stops at the first match.
                break;
            }
        }
    }

    /**
     * Callback from NotificationServices. When a session is running it pauses it the same way the
     * pause button does, and also marks it not running so onPlaySession() can start it again.
     */
    @Override
    public void onPauseSession() {
        // Does nothing unless a session is running, so a service request that arrives while idle
        // or already paused changes nothing.
        if(runningState==1)
        {
            breathThread.interrupt();
            countdownThread.interrupt();
            stopButton.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.VISIBLE);
            // Shows the rounds left at the moment of pausing; breathCount keeps that value for the
            // resume.
            roundsCountText.setText(String.valueOf(breathCount));
            pausedFlag =1;
            resumeFlag =1;
            pauseCount++;
            runningState=0;

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.Sitting_Pose) {
            Intent i = new Intent(context, HowtoSitActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Mudras) {
            Intent i = new Intent(context, Mudras_Activity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Bandhs) {
            Intent i = new Intent(context,Bandh_activity.class );
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Settings) {
            Intent i = new Intent(context,SettingActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.nav_share) {


            // Share sends the store link as plain text. If no app can handle it, the exception
            // message is shown as a toast.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                intent.setType("text/plain");
                startActivity(intent);
            }

            catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(context,e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (id == R.id.nav_send) {
            // loadAppInfo runs first, so the mail body carries the current version, device and
            // free space details.
            loadAppInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.\n\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")" + "\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + androidCodename +
                    "\nFree disk space: " + freeDiskSpace);
            // A chooser lets the user pick which mail app sends the prefilled message.
            Intent chooser = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooser);
            return true;
        } else if (id == R.id.nav_bug) {

            // Same mail as the support item, with a bug-report subject and opening text.
            loadAppInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")" + "\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + androidCodename +
                    "\nFree disk space: " + freeDiskSpace);
            Intent chooser = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooser);
        } else if (id == R.id.nav_request) {
            // Same mail again, with a feature-request subject and opening text.
            loadAppInfo();
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")" + "\nDevice Model: " + deviceManufacturer + " " + deviceModel + "\nSystem Version: " + systemVersion + " " + androidCodename +
                    "\nFree disk space: " + freeDiskSpace);

            Intent chooser = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooser);
        } else if (id == R.id.nav_remove_ads) {
            // Only shows an informational dialog; OK simply closes it.
            AlertDialog.Builder removeAlert = new AlertDialog.Builder(Kapalbhati_ActivityNew.this, R.style.MyDialogTheme);
            removeAlert.setTitle(R.string.Remove);
            removeAlert.setMessage(R.string.RemoveAlert);
            removeAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            removeAlert.show();
            return true;

        } else if (id == R.id.nav_rate_us) {
            // Opens the store page through a market: URI. A device with no handler for it shows
            // the error as a toast.
            try {
                Intent viewIntent = new
                        Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id="
                                + "com.valvolia"));
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                Toast t = Toast.makeText(context, e.getMessage(),Toast.LENGTH_SHORT);
                t.show();
            }
        } else if (id == R.id.nav_faq) {
            Intent i =new Intent(context,FaqActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;

        }

        return true;
    }

    /**
     * Maps the saved spinnerSelection index to a locale tag, with 0 or any unknown index giving
     * English. It applies that locale to the base context's resources, then relabels the screen so
     * the new strings show without recreating the activity.
     */
    public void applyLanguage() {

        String checkLocale = "en";
        languageIndex = PrefsHelper.getIntPref("spinnerSelection",languageIndex,context);
        if(languageIndex==1)
        {
            checkLocale = "hi";
        }
        else if(languageIndex==2)
        {
            checkLocale = "ru";
        }
        else if(languageIndex==3)
        {
            checkLocale ="fr";
        }
        else if(languageIndex==4)
        {
            checkLocale ="de";
        }
        else if(languageIndex==5)
        {
            checkLocale ="es";
        }
        else if(languageIndex==6)
        {
            checkLocale ="it";
        }
        else if(languageIndex==7)
        {
            checkLocale ="pt";
        }
        else if(languageIndex==8)
        {
            checkLocale ="en-rGB";
        }


        // The resource-style qualifier en-rGB becomes en-GB here, so forLanguageTag reads GB as
        // the region.
        myLocale = Locale.forLanguageTag(checkLocale.replace("-r", "-"));

        // Also sets the JVM default locale, which later Locale.getDefault() callers in the process
        // will see.
        Locale.setDefault(myLocale);

        Configuration config = new Configuration();

        config.locale = myLocale;

        // Updates the base context's resources so that later R.string lookups in this activity
        // resolve in the chosen language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // Labels set earlier were resolved in the old language, so they are set again.
        applyLabels();



    }
    /**
     * Gathers the version, free internal storage and device details into fields for the support
     * mails. A failed package lookup is only logged, and the earlier values stay.
     */
    public void loadAppInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File internalStorageDir = Environment.getDataDirectory();
        StatFs stat = new StatFs(internalStorageDir.getPath());
        // The long cast on the first factor makes the product 64-bit. For example, 4096-byte
        // blocks times 1,000,000 free blocks is 4,096,000,000 bytes, which is beyond int range.
        long bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        // Turns the byte count into a readable size string for the mail text.
        freeDiskSpace = Formatter.formatFileSize(this, bytesAvailable);

        deviceManufacturer = android.os.Build.MANUFACTURER;
        deviceModel = android.os.Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        androidCodename = SettingActivity.versionCodeName();
    }
    /**
     * Hides both picker dividers and restores the saved or default round and minute values. It
     * then sets the ranges and step delay, and installs listeners that keep the delay matched to
     * the chosen rounds and minutes and save every change.
     */
    public void setupPickers(){
        setPickerDividerColor(timePicker, 0);
        setPickerDividerColor(roundsPicker, 0);
        valueChangeMode = PrefsHelper.getIntPref("valuechangekapal", valueChangeMode, context);
        // Any value other than 2 means the pickers were never changed, so the defaults are used
        // and written back to the prefs.
        if (valueChangeMode == 2) {
            roundSeconds = PrefsHelper.getIntPref("roundkapal", roundSeconds, context);
            timeMultiplier = PrefsHelper.getIntPref("tmkapal", timeMultiplier, context);
        } else {
            roundSeconds = 60;
            timeMultiplier = 1;
            PrefsHelper.putIntPref("tmkapal", 1, context);
            PrefsHelper.putIntPref("roundkapal", 60, context);
        }

        timePicker.setMinValue(1);
        timePicker.setMaxValue(20);
        timePicker.setValue(timeMultiplier);
        // Rounds range from 10 to 150 per minute of session, so with 3 minutes the picker spans 30
        // to 450.
        roundsPicker.setMinValue(10 * timeMultiplier);
        roundsPicker.setMaxValue(150 * timeMultiplier);
        roundsPicker.setValue(roundSeconds);
        // each round has two steps, spread over timeMultiplier minutes
        breathDelayMs = 30000 / roundSeconds * timeMultiplier;
        breathDurationSec = roundSeconds;

        updateTotalTime();

        // Wrapping lets the wheel roll past the maximum back to the minimum.
        roundsPicker.setWrapSelectorWheel(true);
        roundsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // i1 is the new round count and the minutes stay unchanged, so only the step delay
                // is recomputed; 90 rounds over 1 minute gives 30000/90*1 = 333 ms. Both values
                // are saved, and the change marker is set to 2 so setupPickers restores them next
                // time.
                roundSeconds = i1;
                timeMultiplier = timePicker.getValue();
                breathDurationSec = roundSeconds / timeMultiplier;
                breathDelayMs = 30000 / roundSeconds * timeMultiplier;

                 PrefsHelper.putIntPref("tmkapal", timeMultiplier,context);
                 PrefsHelper.putIntPref("roundkapal", roundSeconds,context);
                PrefsHelper.putIntPref("valuechangekapal",2,context);
            }
        });
        timePicker.setWrapSelectorWheel(true);
        timePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Changing the minutes keeps the rounds-per-minute rate: the current rounds are
                // divided by the old minutes i and multiplied by the new minutes i1. Going from 60
                // rounds at 1 minute to 2 minutes gives a rate of 60, a delay of 30000/(60*2)*2 =
                // 500 ms, and 120 rounds. Integer division drops remainders, so 75 rounds at 2
                // minutes moved to 3 becomes 37*3 = 111.
                int roundsValue = roundsPicker.getValue();
                roundSeconds = roundsValue;
                breathDurationSec = roundSeconds / i;
                timeMultiplier = i1;
                breathDelayMs = 30000 / (breathDurationSec * i1) * i1;
                roundSeconds = (roundSeconds / i) * i1;
                // The range is widened before setValue, so the old bounds cannot clamp the
                // rescaled count.
                roundsPicker.setMinValue((10 * i1));
                roundsPicker.setMaxValue(150 * i1);
                roundsPicker.setValue(roundSeconds);
                 PrefsHelper.putIntPref("tmkapal", timeMultiplier, context);
                 PrefsHelper.putIntPref("roundkapal", roundSeconds, context);
                 PrefsHelper.putIntPref("valuechangekapal",2,context);

                // The clock display follows the new minutes at once.
                updateTotalTime();


            }
        });
    }
    /**
     * Starts a fresh session or resumes a paused one. It swaps the buttons, locks the drawer, and
     * starts the countdown thread and then a new breath thread. A fresh start (pausedFlag 0)
     * reloads breathCount and startSeconds, while a resume keeps the counters left by the pause.
     */
    public void startPranayama(){

        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        // Locking the drawer closed stops it from being swiped open during a session;
        // stopPranayama unlocks it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The countdown's first step is posted to the UI thread after a one-second sleep, so it
        // always sees the counters set below in this method.
        startCountdown();
        if (resumeFlag == 0)
        {
            roundsCountText.setText(String.valueOf(roundSeconds));
        }
        runningState = 1;
        // On the third pause-and-resume since the last stop, one round is added back to the
        // remaining count and the pause counter starts over; for example, 40 rounds left becomes
        // 41. On a fresh start, the block below overwrites breathCount anyway.
        if(pauseCount==3)
        {
            breathCount=breathCount+1;
            pauseCount = 0;
        }
        //setting view for buttons
        showRunningUi();
        // Runs only on a fresh start. Without preparation, the first tick must go straight to
        // inhale, so inhaleRemaining is primed here; with preparation, the countdown thread primes
        // it when preparation ends.
        if((pausedFlag ==0))
        {
            if (preparationSeconds == 0){
                inhaleRemaining = inhaleStepCount;
            }
            breathCount = roundSeconds;
            startSeconds = totalSeconds;
        }

        // Every counter change happens inside runOnUiThread, so this thread and the countdown
        // thread never change the shared counters at the same time. The background thread itself
        // only sleeps and posts.
        breathThread = new Thread(){
            public void run(){
                try {
                    while (!isInterrupted()){

                        // Calling interrupt() during this sleep throws InterruptedException, which
                        // ends the loop through the empty catch below.
                        Thread.sleep(breathDelayMs);
                        runOnUiThread(new Runnable() {
                            public void run() {

                                // Steps run only while rounds remain. The first tick after
                                // breathCount reaches 0 plays the finish cue and stops the
                                // session.
                                if (breathCount > 0) {
                                    // Still preparing: prepareRemaining stays within
                                    // 0..preparationSeconds until the countdown thread moves it to
                                    // -1, so the breath steps wait.
                                    if(prepareRemaining <= preparationSeconds && prepareRemaining >=0) {
                                        if (prepareRemaining < 0){
                                            inhaleRemaining = inhaleStepCount;
                                        }

                                    }
                                    else if(inhaleRemaining <=  inhaleStepCount && inhaleRemaining>0)	{
                                        instructionText.setText(R.string.Inhale_Normally);
                                        inhaleImage.setImageResource(R.drawable.kapal_inhale);
                                        breathTimerText.setVisibility(View.INVISIBLE);
                                        // Sends the service the rounds left, the step name, its
                                        // image and the exercise tag for the current step.
                                        Intent notificationIntent = new Intent(Kapalbhati_ActivityNew.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle=new Bundle();
                                        bundle.putInt("value",breathCount);
                                        bundle.putString("name","Inhale Normally");
                                        bundle.putInt("Bitmap",R.drawable.kapal_inhale);
                                        bundle.putString("pranayama","Kapal");
                                        notificationIntent.putExtras(bundle);
                                        startService(notificationIntent);
                                        inhaleRemaining--;
                                        if(inhaleRemaining == 0){
                                            exhaleRemaining = exhaleStepCount;
                                        }
                                        // phaseCount rises on every inhale tick but only when an
                                        // exhale phase ends. With both step counts at 1, one
                                        // inhale plus one exhale adds up to 2.
                                        phaseCount++;
                                    }
                                    else if(exhaleRemaining <= exhaleStepCount && exhaleRemaining>=0) {
                                        if (exhaleRemaining == exhaleStepCount) {
                                            cuePlayer.playBasicExhale();

                                        }
                                        instructionText.setText(R.string.Exhale_force);
                                        inhaleImage.setImageResource(R.drawable.kapal_exhale);
                                        Intent notificationIntent = new Intent(Kapalbhati_ActivityNew.this, NotificationServices.class);
                                        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle bundle=new Bundle();
                                        bundle.putInt("value",breathCount);
                                        bundle.putString("name","Exhale Forcefully");
                                        bundle.putInt("Bitmap",R.drawable.kapal_exhale);
                                        bundle.putString("pranayama","Kapal");
                                        notificationIntent.putExtras(bundle);
                                        startService(notificationIntent);


                                        exhaleRemaining--;
                                        // At the end of the exhale phase, inhale is armed again
                                        // for the next tick.
                                        if(exhaleRemaining == 0){
                                            inhaleRemaining = inhaleStepCount;
                                            phaseCount++;
                                        }
                                    }


                                    // A worked round with both step counts at 1: the inhale tick
                                    // sets phaseCount to 1 and exhaleRemaining to 1. The exhale
                                    // tick plays the cue, sets phaseCount to 2 and rearms inhale.
                                    // breathCount then drops by one, for example from 60 to 59,
                                    // and phaseCount restarts at 0.
                                    if(phaseCount==2) {
                                        breathCount--;
                                        roundsCountText.setText(String.valueOf(breathCount));
                                        phaseCount = 0;
                                    }
                                }
                                else {
                                    // Finish: the cue plays, both threads are interrupted, and
                                    // stopPranayama stores the session. pausedFlag is cleared so
                                    // the next Start is a fresh one.
                                    cuePlayer.playFinish();
                                    breathThread.interrupt();
                                    countdownThread.interrupt();
                                    stopPranayama();
                                    pausedFlag = 0;
                                }
                            }
                        });
                    }
                }
                catch (InterruptedException e) {
                }
            }
        };
        breathThread.start();





    }


    /**
     * Puts the pickers and timing back to 60 rounds over 1 minute and saves those values.
     * valuechangekapal is left as it is; either way, setupPickers will next produce the same 60
     * and 1.
     */
    public void resetPickers(){
        roundSeconds = 60;
        timeMultiplier = 1;
        breathDurationSec = roundSeconds;
        breathDelayMs = 30000 / roundSeconds * timeMultiplier;
        updateTotalTime();

        // The range is set before the value, so 60 is accepted even when the old minimum was
        // higher, such as 100 at 10 minutes.
        roundsPicker.setMinValue(10 * timeMultiplier);
        roundsPicker.setMaxValue(150 * timeMultiplier);
        roundsPicker.setValue(roundSeconds);
        // Setting picker values in code does not fire the change listeners, so the fields above
        // are set by hand.
        timePicker.setValue(timeMultiplier);
         PrefsHelper.putIntPref("tmkapal", timeMultiplier, context);
         PrefsHelper.putIntPref("roundkapal", roundSeconds, context);

    }

    /**
     * Ends the session for the stop button, the natural finish and the service's stop request. It
     * restores the idle screen, resets the counters and stores the seconds spent. It then decides
     * what follows: habit progress, the next challenge exercise, or an interstitial ad.
     */
    public void stopPranayama(){
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        inhaleImage.setImageBitmap(null);
        instructionText.setText(null);
        breathTimerText.setText("");
        roundsCountText.setText("");
        startButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.INVISIBLE);

        backButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        roundsCountText.setText(String.valueOf(roundSeconds));
        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);
        countdownLayout.setEnabled(true);
        breathTimerText.setVisibility(View.VISIBLE);
        showIdleUi();

        // The counters go back to their start values, so the next Start begins with the full
        // preparation and a full round count.
        prepareRemaining = preparationSeconds;
        inhaleStepCount = 1;
        exhaleStepCount = 1;
        pauseCount = 0;
        breathCount=roundSeconds;
        // startSeconds was the clock value at the fresh start, so this difference is the seconds
        // actually counted down; a 60 s session stopped at 45 gives 15. It must be taken before
        // updateTotalTime below refills totalSeconds.
        int timeSpent = startSeconds - totalSeconds;
        runningState=0;
        totalTime = totalTime + timeSpent;
        // Sends the service its stop-foreground action whenever a session ends.
        Intent notificationIntent = new Intent(Kapalbhati_ActivityNew.this,NotificationServices.class);
        notificationIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(notificationIntent);
        // A completed challenge session (clock at 0, intensity 2, challenge 1, 3 or 6) with no
        // chaining saves the running total here.
        if((totalSeconds == 0) && (intensity==2)) {
            if (fabState != 2)
            {
                if (challengeId == 1 || challengeId == 3 || challengeId == 6) {
                    PrefsHelper.putIntPref("totaltime", totalTime, context);

                }
            }
        }
        // Habit alarm flow: a completed session marks the stored habit's progress as Yes before
        // moving to the next session, while an incomplete one only moves on.
        if(notifyArriveState==2 && totalSeconds==0)
        {
            EDatabaseHelper db = new EDatabaseHelper(context);
            SessionManager sd = new SessionManager(context);
            int day_id=PrefsHelper.getIntPref("habit_id_alarm",0,context);
            db.updateCustomProgressStatus(day_id, "Yes", sd.describeIndex(), sd.formatToday());
            sd.startNextSession();
        }
        else if(notifyArriveState==2)
        {
            SessionManager sd=new SessionManager(context);
            sd.startNextSession();
        }

        else if(totalSeconds == 0 && intensity == 2 && fabState == 2)
        {

            if((challengeId==1 || challengeId==3 ||  challengeId==6))
            {
                Intent ujjayiIntent = new Intent(context, Ujjayi_Activity.class);
                Intent bhastrikaIntent = new Intent(context, BhstrikaActivity.class);
                Intent bhramariIntent = new Intent(context, BhramariPranayama_Activity.class);
                if(challengeId==1)
                {
                    startActivity(ujjayiIntent);
                }
                else if(challengeId==3 || challengeId==6)
                {
                    startActivity(bhastrikaIntent);
                }
                PrefsHelper.putIntPref("totaltime", totalTime, context);
                PrefsHelper.putStringPref("kapalbhati","Yes",context);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }}
        // Refills totalSeconds and both clock rows for the next session.
        updateTotalTime();
        // Only sessions that counted down at least one second are stored. The record holds the
        // minutes, rounds, start and spent seconds, the date and a full timestamp.
        if(timeSpent !=0){
            EDatabaseHelper db = new EDatabaseHelper( context );
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = new Date();
            String CurrentDate = dateFormat.format(date);

            SimpleDateFormat format = new SimpleDateFormat( "dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
            Date todayDate = new Date();

            db.insertDetail(timeMultiplier, 0, 0, roundSeconds, 2, startSeconds, timeSpent, CurrentDate, format.format(todayDate), "null");

        }
        runningState=0;

        // The fan buttons are folded back, so the idle screen starts collapsed.
        if (fabExpanded )
        {
            collapseFabs();
            fabExpanded = false;
        }





        // An interstitial is requested only when the adviews pref and the PrefsHelper flag are
        // both on and the user is not premium. It is shown from onAdLoaded as soon as loading
        // finishes.
        if (adsEnabled && PrefsHelper.enabled) {
            if(premiumFlag == 0) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener(){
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
    InterstitialAd interstitialAd;

    /**
     * Splits totalSeconds into hours, minutes and seconds for both clock rows; for example, 3725 s
     * shows 1, 2 and 5.
     */
    public void updateTimerDisplay() {
        hours = totalSeconds / 3600;
        minutes = (totalSeconds % 3600) / 60;
        seconds = (totalSeconds % 3600) % 60;
        hoursText.setText(String.valueOf(hours));
        minutesText.setText(String.valueOf(minutes));
        secondsText.setText(String.valueOf(seconds));
        hoursTotalText.setText(String.valueOf(hours));
        minutesTotalText.setText(String.valueOf(minutes));
        secondsTotalText.setText(String.valueOf(seconds));
    }

    /**
     * Hides the back, reset and report buttons during a session and shows pause; showIdleUi undoes
     * exactly these changes.
     */
    public void showRunningUi() {
        countdownLayout.setEnabled(false);
        backButton.setVisibility(View.INVISIBLE);
        helpButton.setVisibility(View.INVISIBLE);
        dataButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A running session's threads are interrupted before any other handling.
        if(runningState==1)
        {
            breathThread.interrupt();
            countdownThread.interrupt();
        }
        // With the drawer open, back only closes it and the activity stays.
        if(drawer.isDrawerOpen(GravityCompat.END))
        {
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if(drawer.isDrawerOpen(GravityCompat.END))
            {
                drawer.closeDrawer(GravityCompat.END);
            }
            else {
                super.onBackPressed();
            }

        }
        else {

            // Otherwise, back goes to the screen that matches intensity. 2 opens the category
            // list, 1 the new category screen, and 4 the custom routine with the saved habit id;
            // any other value just finishes.
            if (intensity == 2) {
                Intent i = new Intent(Kapalbhati_ActivityNew.this, Category_Activity.class);
                startActivity(i);
            }
            else if(intensity == 1) {
                Intent i = new Intent(Kapalbhati_ActivityNew.this, NewCategoryActivity.class);
                startActivity(i);
            }
            else if(intensity==4)
            {
                int id=PrefsHelper.getIntPref("habit_id_alarm",0,context);
                Intent i = new Intent(Kapalbhati_ActivityNew.this,CustomPranayamaActivity.class);
                i.putExtra("habitId",id);
                startActivity(i);
            }
            overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
            finish();
            // The callbacks are cleared before unbinding, and serviceBound is reset so onDestroy
            // does not unbind a second time.
            if(serviceBound){
                notificationService.setCallbacks(null);
                unbindService(serviceConnection);
                serviceBound = false;
            }
            // The stop-foreground action is sent on leaving as well, whether or not a session was
            // running.
            Intent notificationIntent = new Intent(Kapalbhati_ActivityNew.this,NotificationServices.class);
            notificationIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(notificationIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; once content has been added, Android
        // throws an AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_kapalnewpicker);
        analytics = GoogleAnalytics.getInstance(this);
        // Queued analytics hits are dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Kept for the intents, prefs and helpers created inside listeners and thread runnables.
        context = this;

        dataButton = (ImageView) findViewById(R.id.im_data);
        inhaleImage = (ImageView) findViewById(R.id.im_inhale);
        pauseButton = (ImageView) findViewById(R.id.im_pause);
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        hoursText = (TextView) findViewById(R.id.tv_timerhr);
        minutesText = (TextView) findViewById(R.id.tv_timermin);
        secondsText = (TextView) findViewById(R.id.tv_timersec);
        hoursTotalText = (TextView) findViewById(R.id.tv_timerhr1);
        minutesTotalText = (TextView) findViewById(R.id.tv_timermin1);
        secondsTotalText = (TextView) findViewById(R.id.tv_timersec1);


        instructionText = (TextView) findViewById(R.id.tv_inhalechange);
        breathTimerText = (TextView) findViewById(R.id.tv_inhaletimer);
        instructionLayout = (RelativeLayout) findViewById(R.id.rl_instruction);
        instructionButton = (Button) findViewById(R.id.bt_instruction);

        kapalbhatiLabel = (TextView) findViewById(R.id.tv_kapalbh_h);
        roundsLabel = (TextView) findViewById(R.id.tv_round_h);
        timeLabel = (TextView) findViewById(R.id.tv_time_h);
        roundsReminderLabel = (TextView) findViewById(R.id.tv_roundre_h);

        actionLabel = (TextView) findViewById(R.id.tv_action_h);
        totalTimeLabel = (TextView) findViewById(R.id.tv_totaltime_h);
        startButton = (ImageView) findViewById(R.id.tv_start);
        stopButton = (ImageView) findViewById(R.id.tv_stop);

        roundsCountText = (TextView) findViewById(R.id.tv_roundsreminder);
        countdownLayout = (LinearLayout) findViewById(R.id.ll_countdown1);


        startLayout  = (LinearLayout)findViewById(R.id.ll_start);
        stopLayout   = (LinearLayout)findViewById(R.id.ll_stop);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        roundsPicker = (MyNumberPicker) findViewById(R.id.np_rounds);
        timePicker = (MyNumberPicker) findViewById(R.id.np_time);
        contentLayout = (LinearLayout) findViewById(R.id.content_kapal);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_Menu = navigationView.getMenu();

        mi_sitting = nav_Menu.findItem(R.id.Sitting_Pose);
        mi_mudras = nav_Menu.findItem(R.id.Mudras);
        mi_bandh = nav_Menu.findItem(R.id.Bandhs);
        mi_settings = nav_Menu.findItem(R.id.Settings);
        mi_share = nav_Menu.findItem(R.id.nav_share);
        mi_send = nav_Menu.findItem(R.id.nav_send);
        mi_bug = nav_Menu.findItem(R.id.nav_bug);
        mi_request = nav_Menu.findItem(R.id.nav_request);
        mi_removeAds = nav_Menu.findItem(R.id.nav_remove_ads);
        mi_rateus = nav_Menu.findItem(R.id.nav_rate_us);
        mi_faq = nav_Menu.findItem(R.id.nav_faq);
        mainFab = (FloatingActionButton) findViewById(R.id.fab);
        aboutFab = (FloatingActionButton) findViewById(R.id.fab_1);
        benefitFab = (FloatingActionButton) findViewById(R.id.fab_2);
        helpFab = (FloatingActionButton) findViewById(R.id.fab_3);


        fab1_show = AnimationUtils.loadAnimation(this.getApplication(), R.anim.fab1_show);
        fab1_hide = AnimationUtils.loadAnimation(this.getApplication(), R.anim.fab1_hide);
        fab2_show = AnimationUtils.loadAnimation(this.getApplication(), R.anim.fab2_show);
        fab2_hide = AnimationUtils.loadAnimation(this.getApplication(), R.anim.fab2_hide);
        fab3_show = AnimationUtils.loadAnimation(this.getApplication(), R.anim.fab3_show);
        fab3_hide = AnimationUtils.loadAnimation(this.getApplication(), R.anim.fab3_hide);
        dayCount =  PrefsHelper.getIntPref("day",dayCount,context);
        dayCount-=1;

        intensity = PrefsHelper.getIntPref("inten",intensity,context);
        totalTime = PrefsHelper.getIntPref("totaltime",totalTime,context);
        challengeId = PrefsHelper.getIntPref("challengeid",challengeId,context);
        fabState = PrefsHelper.getIntPref("fabbt",fabState,context);
        adsEnabled = PrefsHelper.getBooleanPref("adviews",context);
        notifyArriveState=PrefsHelper.getIntPref("custom_noti_arrive",notifyArriveState,context);
        premiumFlag = PrefsHelper.getIntPref("isPremiumUser",premiumFlag,context);
        instructionShown=PrefsHelper.getIntPref("instruction_pranayama",instructionShown,context);
        customState=PrefsHelper.getIntPref("custom",customState,context);


        cuePlayer = new CuePlayer(context);
        // This preparation length can be replaced below by an alarm habit's timeout.
        preparationSeconds =PrefsHelper.getIntPref("preparation",preparationSeconds,context);

        displayOn = PrefsHelper.getBooleanPref("display",context);

        // The instruction overlay stays visible until its button stores instruction_pranayama = 1.
        if(instructionShown==1)
        {
            instructionLayout.setVisibility(View.GONE);
        }
        else
        {
            instructionLayout.setVisibility(View.VISIBLE);
        }

        if(premiumFlag==1)
        {
            mi_removeAds.setVisible(false);
        }
        else {
            mi_removeAds.setVisible(true);
        }



        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionShown =1;
                PrefsHelper.putIntPref("instruction_pranayama",instructionShown,context);

                instructionLayout.setVisibility(View.GONE);
            }
        });

        // Keeps the screen on for the whole visit when the display pref is set.
        if(displayOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must follow the menu item lookups above, because applyLabels sets their titles;
        // setupPickers likewise needs the pickers and clock views found above.
        applyLanguage();
        setupPickers();

        roundsCountText.setText(String.valueOf(roundSeconds));
        // Opened through a habit alarm: if the stored habit's duration value is 1, its timeout
        // becomes the preparation length. The session then starts at once, before the button
        // listeners below are attached.
        if(notifyArriveState==2)
        {
            int habit_id=PrefsHelper.getIntPref("habit_id_alarm",0,context);
            EDatabaseHelper db=new EDatabaseHelper(context);
            alarmHabits=db.getHabitById(habit_id);
            // An empty lookup leaves alarmHabit null and skips the automatic start.
            alarmHabit=alarmHabits.isEmpty() ? null : alarmHabits.get(0);
            if(alarmHabit != null && alarmHabit.getDuration() == 1)
            {
                preparationSeconds = alarmHabit.getTimeout();
                startPranayama();
            }


        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPranayama();
            }
        });

        // Stop interrupts both threads, stores the session through stopPranayama, and clears
        // pausedFlag so the next Start is fresh.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                breathThread.interrupt();
                countdownThread.interrupt();
                stopPranayama();
                pausedFlag = 0;
            }
        });
        // Pause keeps every counter and only ends the threads, so a later Start resumes from the
        // shown round count with pausedFlag 1. Unlike onPauseSession, it also sets pauseFlag.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                breathThread.interrupt();
                countdownThread.interrupt();
                stopButton.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.VISIBLE);
                roundsCountText.setText(String.valueOf(breathCount));
                pausedFlag =1;
                pauseFlag =1;
                resumeFlag =1;
                pauseCount++;
                runningState=0;
            }
        });

        // Same path as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the report screen with type 2.
        dataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ReportActivity.class);
                Bundle b3=new Bundle();
                b3.putInt("type",2);
                i.putExtras(b3);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // This button resets the pickers to 60 rounds over 1 minute.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPickers();
            }
        });
        // A tap on the timer area folds the fan buttons away if they are open.
        countdownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded ) {

                    collapseFabs();
                    fabExpanded = false;
                }
            }
        });

        // The main button toggles the fan, and fabExpanded keeps expand and collapse strictly
        // alternating.
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fabExpanded) {

                    expandFabs();
                    fabExpanded = true;
                } else {

                    collapseFabs();
                    fabExpanded = false;
                }
            }
        });

        // Each fan button opens its info screen with the forward slide transition.
        aboutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutIntent = new Intent(context, AboutKapal_Activity.class);
                startActivity(aboutIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });

        benefitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent benefitIntent = new Intent(context, BenefitKapal_activity.class);
                startActivity(benefitIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);





            }
        });

        helpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpIntent = new Intent(context, HelpKapalbhati_Activity.class);
                startActivity(helpIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);


        // Only onDrawerSlide does any work; the other callbacks are empty.
        DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // the navigation view sits on the right, so shift the content by its visible width
                float xTranslation = navigationView.getWidth() * slideOffset;
                // apply opposite translation to main view
                contentLayout.setTranslationX(-xTranslation);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        drawer.setDrawerListener(mDrawerListener);
        // A transparent scrim leaves the shifted content undimmed while the drawer is open.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));

    }//onCreate close


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(runningState==1)
        {
            breathThread.interrupt();
            countdownThread.interrupt();
        }

        if(serviceBound){
            notificationService.setCallbacks(null);
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the right-side drawer for the home button. It always returns false, so normal
        // menu processing continues after it.
        if(item == null)
            return false;

        // The action bar home/up action should open or close the drawer.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawer.isDrawerOpen(GravityCompat.END))
                    drawer.closeDrawer(GravityCompat.END);
                else
                    drawer.openDrawer(GravityCompat.END);
                break;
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
        if(notifyArriveState !=2) {
            preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        }
        displayOn = PrefsHelper.getBooleanPref("display",context);
        cuePlayer = new CuePlayer(context);
        applyLanguage();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
        // Binding to communicate with notificationService
        Intent intent = new Intent(this, NotificationServices.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }

    @Override
    public void onStopSession() {
        if(runningState==1)
        {
            breathThread.interrupt();
            countdownThread.interrupt();
        }
        stopPranayama();
        pausedFlag = 0;
    }

    /**
     * Mirror of showRunningUi: it re-enables the timer area and shows the idle buttons again.
     */
    public void showIdleUi() {
        countdownLayout.setEnabled(true);
        backButton.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
        dataButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlaySession() {
        if(runningState!=1){startPranayama();}
    }

    /**
     * Refills the session clock from the minutes value and writes both clock rows; 20 minutes
     * gives 1200 s, shown as 0 h 20 m 0 s.
     */
    public  void updateTotalTime() {
        totalSeconds = timeMultiplier;
        totalSeconds = totalSeconds * 60;
        hours = totalSeconds / 3600;
        minutes = (totalSeconds % 3600) / 60;
        seconds = (totalSeconds % 3600) % 60;
        hoursText.setText(String.valueOf(hours));
        minutesText.setText(String.valueOf(minutes));
        secondsText.setText(String.valueOf(seconds));
        hoursTotalText.setText(String.valueOf(hours));
        minutesTotalText.setText(String.valueOf(minutes));
        secondsTotalText.setText(String.valueOf(seconds));
    }


    /**
     * Starts the one-second clock thread. A fresh start reloads prepareRemaining, while a resume
     * continues from the value left by the pause.
     */
    public void startCountdown()
    {
        if(pausedFlag ==0 )
        {prepareRemaining = preparationSeconds;}
        countdownThread = new Thread(){
            public void run(){
                try {
                    while (!isInterrupted()){
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            public void run() {

                                // The clock shows totalSeconds before this tick's decrement, so
                                // the display trails the counter by one second.
                                updateTimerDisplay();
                                // At 0 the thread interrupts itself, while the breath thread runs
                                // on until its rounds are done.
                                if (totalSeconds > 0 ) {
                                    // Preparation phase: with preparationSeconds 3, the ticks show
                                    // 3, 2 and 1 with a tone each. The next tick moves
                                    // prepareRemaining from 0 to -1 silently and arms inhale.
                                    if (prepareRemaining <= preparationSeconds && prepareRemaining >= 0) {
                                        if(preparationSeconds != 0 && prepareRemaining > 0){
                                            cuePlayer.playToneCue();
                                            instructionText.setText(R.string.Prepare);
                                            breathTimerText.setText(String.valueOf(prepareRemaining));
                                            inhaleImage.setImageBitmap(null);
                                            Intent notificationIntent = new Intent(Kapalbhati_ActivityNew.this, NotificationServices.class);
                                            notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                            Bundle bundle=new Bundle();
                                            bundle.putInt("value",prepareRemaining);
                                            bundle.putString("name","Prepare");
                                            bundle.putInt("Bitmap",R.drawable.logomain);
                                            bundle.putString("pranayama","Kapal");
                                            notificationIntent.putExtras(bundle);
                                            startService(notificationIntent);
                                        }
                                        prepareRemaining--;
                                        if (prepareRemaining <= 0) {
                                            inhaleRemaining = inhaleStepCount;
                                        }


                                    }

                                            // The clock runs only once preparation is over. With
                                            // preparation 0, the first tick already moves
                                            // prepareRemaining to -1 and counts down, for example
                                            // from 60 to 59.
                                            if(prepareRemaining<0) {
                                                totalSeconds--;


                                    }

                                } else {

                                    countdownThread.interrupt();
                                }
                            }
                        });
                    }
                }
                catch (InterruptedException e) {

                }
            } };
        countdownThread.start();

    }


    /**
     * Sets the screen headings and drawer item titles from string resources. applyLanguage calls
     * it after switching locale, so they appear in the new language.
     */
    public void applyLabels()
    {
        kapalbhatiLabel.setText(R.string.Kapal);
        roundsLabel.setText(R.string.Rounds);
        timeLabel.setText(R.string.Time);
        roundsReminderLabel.setText(R.string.Rounds);
        actionLabel.setText(R.string.Action);
        totalTimeLabel.setText(R.string.Total_Time);
        mi_sitting.setTitle(R.string.How_to_sit);
        mi_mudras.setTitle(R.string.Mudras);
        mi_bandh.setTitle(R.string.Bandh);
        mi_settings.setTitle(R.string.Setting);
        mi_share.setTitle(R.string.Share);
        mi_send.setTitle(R.string.Email_Support);
        mi_bug.setTitle(R.string.Bug);
        mi_request.setTitle(R.string.Request);
        mi_removeAds.setTitle(R.string.Remove);
        mi_rateus.setTitle(R.string.rate_us);
        mi_faq.setTitle(R.string.Faq);

    }
}
