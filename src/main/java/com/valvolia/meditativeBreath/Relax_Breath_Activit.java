/*
 * Runs a timed breathing-session screen: a fixed 4-second inhale, 7-second hold and 8-second
 * exhale, repeated for a chosen number of rounds, with a navigation drawer, an expanding button
 * menu and support links. startSession starts a worker thread that wakes each second and posts a
 * tick to the UI thread. Each tick steps an optional preparation countdown and then the three
 * phase countdowns, plays cues, pushes the current phase to NotificationServices and counts
 * totalSeconds down to zero. stopSession is reached from completion, the stop button or the
 * service's stop callback; it resets the screen, works out the seconds practised, updates
 * preferences and database rows for challenge and reminder sessions, and may load an interstitial
 * ad. Pause and resume share the countdown fields, because startSession reinitialises them only
 * when pauseState is 0. The service is bound in onStart with this activity as its callback target,
 * and it is unbound on back navigation or on destruction.
 */
package com.valvolia.meditativeBreath;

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
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.valvolia.callbacks.OpenCallbacks;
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

public class Relax_Breath_Activit extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OpenCallbacks {


    /**
     * Counts down by one at the end of each exhale and goes back to 2 in stopSession; the session
     * ends when totalSeconds reaches zero, not on this value.
     */
    int cycleCount = 2;
    /**
     * Seconds left in the inhale. Any value from 1 up to inhaleDuration makes the inhale branch
     * the active one, as long as no preparation second is pending.
     */
    int inhaleCountdown;
    /**
     * Seconds left in the hold; it is loaded with holdDuration only when the inhale countdown
     * reaches zero, so the hold branch follows an inhale on the next tick.
     */
    int holdCountdown;
    /**
     * Seconds left in the exhale; it is loaded with exhaleDuration when the hold countdown reaches
     * zero.
     */
    int exhaleCountdown = 3;
    /**
     * Lead-in seconds before the first inhale, read from the "preparation" preference, or from the
     * habit's timeout for a reminder session; 0 skips the preparation phase because its branch
     * needs a count above zero.
     */
    int preparationSeconds;
    Context context;
    /**
     * The totalSeconds value captured when a fresh, not resumed, session starts; stopSession
     * subtracts the remaining totalSeconds from it to get the seconds practised.
     */
    int sessionTotal;
    /**
     * Set to 1 by a pause so the next startSession keeps the stored counters instead of
     * reinitialising them; the stop paths and completion set it back to 0.
     */
    int pauseState = 0;
    /**
     * Set to 1 by a tick that ran a breathing phase, so that tick also takes one second off
     * totalSeconds; preparation ticks leave it at 0, so preparation time does not use up session
     * time.
     */
    int tickPending = 0;
    /**
     * Preparation seconds still to count. The initialiser runs before onCreate reads
     * preparationSeconds, so the working value is set in startSession and again in stopSession.
     */
    int remainingPreparation = preparationSeconds;
    int languageIndex;
    /**
     * Placeholder phase lengths; setupRoundsPicker overwrites all three with 4, 7 and 8 during
     * onCreate, before any session can start.
     */
    int exhaleDuration = 8;
    int inhaleDuration = 1;
    int holdDuration = 4;
    /**
     * Rounds chosen in the picker, from 1 to 50, stored under "roundrelax"; totalSeconds is the
     * per-round seconds multiplied by this.
     */
    int roundCount = 1;
    int sessionState = 0;  // 0 = stopped, 1 = running
    /**
     * Running total of practised seconds loaded from "totaltime"; stopSession adds each session's
     * seconds but writes the sum back only in its challenge branches.
     */
    int totalTime;
    /**
     * A new worker is created by each startSession; stopping or pausing interrupts it, which ends
     * its loop through the sleep's InterruptedException or the isInterrupted check.
     */
    Thread timerThread;
    /**
     * Session seconds still to run and their hour, minute and second split; recalculateTotalTime
     * sets totalSeconds and breathing ticks decrement it.
     */
    int hours, minutes, seconds, totalSeconds;


    /**
     * Callback from the bound notification service that mirrors the on-screen pause button: it
     * ends the timer thread but keeps the countdowns, and it sets pauseState so a later start
     * resumes. It does nothing unless a session is running.
     */
    @Override
    public void onPauseSession() {
        if (sessionState == 1)//session running state stoped
        {
            timerThread.interrupt();
            stopImage.setVisibility(View.GONE);
            startImage.setVisibility(View.VISIBLE);
            pauseState = 1;//session is pause
            sessionState = 0;//session running state stoped
        }
    }

    /**
     * Starts only when no session is running; pauseState is left as a pause set it, so this
     * resumes a paused session rather than restarting it.
     */
    @Override
    public void onPlaySession() {
        if (sessionState != 1) {
            startSession();

        }
    }

    /**
     * The timer is interrupted only when it runs, since timerThread is null until the first start.
     * stopSession runs in every case, so stopping from a paused state still resets the screen and
     * records the time.
     */
    @Override
    public void onStopSession() {

        if (sessionState == 1)//session state is running or not
        {
            timerThread.interrupt();
        }
        stopSession();
        pauseState = 0;
    }

    /**
     * A stored 1 for "isPremiumUser" hides the remove-ads item and suppresses the interstitial
     * shown when a session ends.
     */
    int premiumStatus = 0;

    ArrayList<ActivityRecord> habitList;
    ActivityRecord habit;
    /**
     * The value 2 marks a session opened from a habit reminder: onResume then keeps the reminder's
     * preparation time, and stopSession updates the habit record and moves on to the next session.
     */
    int customNotiArrive;
    private NotificationServices notificationService;
    private boolean serviceBound = false;


    /**
     * On connection it takes the service from its local binder and registers this activity as its
     * OpenCallbacks target, so the service can pause, play or stop the session here. serviceBound
     * controls whether a later unbind is needed.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;
            notificationService = binder.getService();
            serviceBound = true;
            notificationService.setCallbacks(Relax_Breath_Activit.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
        }
    };

    Boolean displayOn;
    /**
     * The stored "day" minus one; with challenge id 2, a positive multiple of 21 brings up the
     * congratulations dialog at the end of a completed session.
     */
    int dayCount;

    /**
     * Chooses where back navigation goes: onBackPressed handles 2, 1 and 4 differently, and any
     * other value just closes the screen.
     */
    int intensity;
    /**
     * Copy of the "fabbt" preference, read again before each use; when it is 2 and challengeId is
     * 2, a completed or abandoned session inserts the day's row, and each inserting branch then
     * stores 1.
     */
    int fabButtonState;
    /**
     * The value 2 turns on the challenge bookkeeping in stopSession and onBackPressed.
     */
    int challengeId;
    int customMode;
    Boolean adViewsEnabled;

    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    InterstitialAd interstitialAd;

    Menu menu;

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


    ImageView dataImage;
    ImageView inhaleImage;
    ImageView pauseImage;
    ImageView backButtonImage;
    TextView timerHourText;
    TextView timerMinuteText;
    TextView timerSecondText;
    TextView secondaryHourText;
    TextView secondaryMinuteText;
    TextView secondarySecondText;


    TextView inhaleChangeText;
    TextView inhaleTimerText;
    TextView inhaleLabel;
    TextView holdLabel;
    TextView exhaleLabel;
    TextView roundLabel;
    TextView totalTimeLabel;
    TextView actionLabel;
    TextView suryaLabel;
    ImageView startImage;
    ImageView stopImage;
    LinearLayout startLayout;
    LinearLayout stopLayout;

    ImageView helpImage;

    LinearLayout totalLayout;
    MyNumberPicker roundsPicker;
    LinearLayout suryaLayout;

    DrawerLayout drawerLayout;
    NavigationView navigationView;

    private boolean fabExpanded = false;
    FloatingActionButton mainFab;
    FloatingActionButton aboutFab;
    FloatingActionButton benefitsFab;
    FloatingActionButton helpFab;

    Animation fab1ShowAnimation;
    Animation fab1HideAnimation;

    Animation fab2ShowAnimation;
    Animation fab2HideAnimation;

    Animation fab3ShowAnimation;
    Animation fab3HideAnimation;
    CuePlayer soundPlayer;
    /**
     * Moves the three secondary buttons out by adding margins proportional to each button's own
     * size, then plays its show animation and makes it clickable. For a 56-pixel about button that
     * is +95 on the right margin and +14 on the bottom. collapseFabMenu subtracts the same
     * products, so the two calls must alternate under fabExpanded or the margins drift.
     */
    private void expandFabMenu() {


        //FOR DISTANCE
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        layoutParams.rightMargin += (int) (aboutFab.getWidth() * 1.7);
        layoutParams.bottomMargin += (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(layoutParams);
        aboutFab.startAnimation(fab1ShowAnimation);
        aboutFab.setClickable(true);


        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) benefitsFab.getLayoutParams();
        layoutParams2.rightMargin += (int) (benefitsFab.getWidth() * 1.3);
        layoutParams2.bottomMargin += (int) (benefitsFab.getHeight() * 1.3);
        benefitsFab.setLayoutParams(layoutParams2);
        benefitsFab.startAnimation(fab2ShowAnimation);
        benefitsFab.setClickable(true);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        layoutParams3.rightMargin += (int) (helpFab.getWidth() * 0.25);
        layoutParams3.bottomMargin += (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(layoutParams3);
        helpFab.startAnimation(fab3ShowAnimation);
        helpFab.setClickable(true);


    }

    /**
     * Undoes expandFabMenu by subtracting the same width and height products and makes the buttons
     * unclickable; if a button's size changed in between, it would not return to its starting
     * margins.
     */
    private void collapseFabMenu() {

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
        layoutParams1.rightMargin -= (int) (aboutFab.getWidth() * 1.7);
        layoutParams1.bottomMargin -= (int) (aboutFab.getHeight() * 0.25);
        aboutFab.setLayoutParams(layoutParams1);
        aboutFab.startAnimation(fab1HideAnimation);
        aboutFab.setClickable(false);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) benefitsFab.getLayoutParams();
        layoutParams2.rightMargin -= (int) (benefitsFab.getWidth() * 1.3);
        layoutParams2.bottomMargin -= (int) (benefitsFab.getHeight() * 1.3);
        benefitsFab.setLayoutParams(layoutParams2);
        benefitsFab.startAnimation(fab2HideAnimation);
        benefitsFab.setClickable(false);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
        layoutParams3.rightMargin -= (int) (helpFab.getWidth() * 0.25);
        layoutParams3.bottomMargin -= (int) (helpFab.getHeight() * 1.7);
        helpFab.setLayoutParams(layoutParams3);
        helpFab.startAnimation(fab3HideAnimation);
        helpFab.setClickable(false);

    }

    /**
     * Uses reflection to find the private mSelectionDivider field of NumberPicker and replace its
     * drawable with a solid colour. It stops at the first match, leaves the picker unchanged if
     * the field is absent, and only prints a failed set.
     */
    private void setPickerDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException |
                        Resources.NotFoundException |
                        IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Dispatches drawer items. The first four open screens with a slide transition, share and
     * rate-us hand off to other apps, the three mail items compose a support message with device
     * details, and remove-ads only shows a notice. It returns true for every id, which marks the
     * item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent it;
        int id = item.getItemId();

        if (id == R.id.Sitting_Pose) {
            it = new Intent(context, HowtoSitActivity.class);
            startActivity(it);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Mudras) {
            it = new Intent(context, Mudras_Activity.class);
            startActivity(it);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Bandhs) {
            it = new Intent(context, Bandh_activity.class);
            startActivity(it);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Settings) {
            it = new Intent(context, SettingActivity.class);
            startActivity(it);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.nav_share) {

            // If no installed app can take a plain-text share, the ActivityNotFoundException is
            // caught and its message is shown as a toast.
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                i.setType("text/plain");
                startActivity(i);

            } catch (ActivityNotFoundException e) {
                //display some message here

                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_send) {

            // Refreshes the version, device and free-space fields first, because the mail body
            // below reads them.
            collectAppInfo();
            String[] recipients = {"support@mail.example"};
            String[] recipients1 = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_CC, recipients1);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.\n\n\n" +
                    "\n\n" +
                    "\n\n" +
                    "Version Name: " + versionName + " (" + versionCode + ")\n" +
                    "Device Model: " + deviceManufacturer + " " + deviceModel + "\n" +
                    "System Version: " + systemVersion + " " + sdkName + "\n" +
                    "Free disk space: " + freeDiskSpace);
            // The chooser lets the user pick the mail app on each send instead of relying on a
            // default.
            Intent emailintent = Intent.createChooser(emailIntent, "Send mail");
            startActivity(emailintent);

        } else if (id == R.id.nav_bug) {
            // Same refresh-then-compose order as the support mail; only the subject and the
            // opening line of the body differ.
            collectAppInfo();
            String[] recipients = {"support@mail.example"};
            String[] recipients1 = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_CC, recipients1);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:\n\n" +
                    "\n\n" +
                    "\n\n" +
                    "Version Name: " + versionName + " (" + versionCode + ")\n" +
                    "Device Model: " + deviceManufacturer + " " + deviceModel + "\n" +
                    "System Version: " + systemVersion + " " + sdkName + "\n" +
                    "Free disk space: " + freeDiskSpace);
            Intent emailintent = Intent.createChooser(emailIntent, "Send mail");
            startActivity(emailintent);
        } else if (id == R.id.nav_request) {

            collectAppInfo();
            String[] recipients = {"support@mail.example"};
            String[] recipients1 = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_CC, recipients1);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..\n\n" +
                    "\n\n" +
                    "\n\n" +
                    "Version Name: " + versionName + " (" + versionCode + ")\n" +
                    "Device Model: " + deviceManufacturer + " " + deviceModel + "\n" +
                    "System Version: " + systemVersion + " " + sdkName + "\n" +
                    "Free disk space: " + freeDiskSpace);
            Intent emailintent = Intent.createChooser(emailIntent, "Send mail");
            startActivity(emailintent);

        } else if (id == R.id.nav_remove_ads) {
            // Informational only: the OK button dismisses the dialog, and nothing here changes the
            // premium state.
            AlertDialog.Builder android_app_AlertDialog_Builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            {
                android_app_AlertDialog_Builder.setTitle(R.string.Remove);
                android_app_AlertDialog_Builder.setMessage(R.string.RemoveAlert);
                android_app_AlertDialog_Builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                android_app_AlertDialog_Builder.show();
            }
        } else if (id == R.id.nav_rate_us) {

            try {
                // Opens the store listing through the market scheme; without an app to handle it,
                // the exception message is shown as a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_faq) {
            Intent f = new Intent(this, FaqActivity.class);
            startActivity(f);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);    }

        return true;
    }

    /**
     * Puts the screen into session mode, locks the drawer closed, marks the session running and
     * starts a new timer thread. The callers here check sessionState first, or, in onCreate, run
     * before any session exists, because a second call while running would start a second thread.
     */
    public void startSession() {

        startImage.setVisibility(View.GONE);
        stopImage.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        hideControlsDuringSession();

        sessionState = 1;
        // Only a fresh start resets the counters. For example, 3 rounds give totalSeconds 57, so
        // sessionTotal becomes 57 and the inhale is armed at 4. After a pause the stored
        // countdowns and sessionTotal are kept instead.
        if (pauseState == 0) {
            inhaleCountdown = inhaleDuration;
            remainingPreparation = preparationSeconds;
            sessionTotal = totalSeconds;
        }

        // The worker only sleeps; each tick's state changes run on the UI thread through
        // runOnUiThread, so the fields shared with the click handlers change only on that thread.
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Interruption ends the loop: during sleep through the caught
                    // InterruptedException, and otherwise at the next isInterrupted check.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The display is refreshed before this tick's decrement, so it
                                // shows the seconds remaining as the tick begins.
                                updateTimerDisplay();

                                // Phases are tried in the fixed order preparation, inhale, hold,
                                // exhale, and each tick runs at most one of them; a phase is
                                // active while its countdown lies between 1 and its duration.
                                if (totalSeconds > 0) {
                                    // A preparation tick sounds a tone, shows the count and sends
                                    // it to the service, but it never sets tickPending. With 3
                                    // preparation seconds the screen shows 3, 2 and 1 while the
                                    // session total stays unchanged.
                                    if ((remainingPreparation <= preparationSeconds) && remainingPreparation > 0) {
                                        soundPlayer.playToneCue();


                                        inhaleChangeText.setText(R.string.Prepare);

                                        inhaleTimerText.setText(String.valueOf(remainingPreparation));

                                        // Each tick sends the service its start action with a
                                        // bundle that holds the shown number, a phase label, the
                                        // drawable id to display and the exercise name, keeping
                                        // the notification in step with the screen.
                                        Intent serviceIntent = new Intent(Relax_Breath_Activit.this, NotificationServices.class);
                                        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle b = new Bundle();
                                        b.putInt("value", remainingPreparation);
                                        b.putString("name", "Prepare");
                                        b.putInt("Bitmap", R.drawable.logomain);
                                        b.putString("pranayama", "Meditative");
                                        serviceIntent.putExtras(b);
                                        startService(serviceIntent);
                                        remainingPreparation--;

                                        // Arming the inhale here passes control to the inhale
                                        // branch on the next tick.
                                        if (remainingPreparation == 0) {
                                            inhaleCountdown = inhaleDuration;
                                        }
                                    }

                                    else if (inhaleCountdown <= inhaleDuration && inhaleCountdown > 0) {

                                        // The voice cue plays only on the first second of the
                                        // phase, while the countdown still equals the duration;
                                        // the remaining seconds get the short tone.
                                        if (inhaleCountdown == inhaleDuration) {
                                            soundPlayer.playInhale();

                                        } else {
                                            soundPlayer.playToneCue();
                                        }

                                        inhaleChangeText.setText(R.string.Inhale_both);

                                        inhaleTimerText.setText(String.valueOf(inhaleCountdown));
                                        inhaleImage.setImageResource(R.drawable.inhale_both);

                                        Intent serviceIntent = new Intent(Relax_Breath_Activit.this, NotificationServices.class);
                                        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle b = new Bundle();
                                        b.putInt("value", inhaleCountdown);
                                        b.putString("name", "Inhale");
                                        b.putInt("Bitmap", R.drawable.inhale_both);
                                        b.putString("pranayama", "Meditative");
                                        serviceIntent.putExtras(b);
                                        startService(serviceIntent);

                                        inhaleCountdown--;
                                        tickPending = 1;

                                        // When the inhale reaches zero the hold countdown is
                                        // loaded, which makes the hold branch active on the next
                                        // tick; hold and exhale chain the same way, so one round
                                        // is 4 + 7 + 8 = 19 ticks.
                                        if (inhaleCountdown == 0) {
                                            holdCountdown = holdDuration;
                                        }
                                    } else if (holdCountdown <= holdDuration && holdCountdown > 0) {
                                        if (holdCountdown == holdDuration) {
                                            soundPlayer.playHold();

                                        } else {
                                            soundPlayer.playToneCue();
                                        }

                                        inhaleChangeText.setText(R.string.Hold_Hold);

                                        inhaleTimerText.setText(String.valueOf(holdCountdown));
                                        inhaleImage.setImageResource(R.drawable.hold_new);
                                        Intent serviceIntent = new Intent(Relax_Breath_Activit.this, NotificationServices.class);
                                        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle b = new Bundle();
                                        b.putInt("value", holdCountdown);
                                        b.putString("name", "Hold");
                                        b.putInt("Bitmap", R.drawable.hold_new);
                                        b.putString("pranayama", "Meditative");
                                        serviceIntent.putExtras(b);
                                        startService(serviceIntent);

                                        holdCountdown--;
                                        tickPending = 1;
                                        // Ending the hold loads the exhale countdown, which makes
                                        // the exhale branch active on the next tick.
                                        if (holdCountdown == 0) {
                                            exhaleCountdown = exhaleDuration;
                                        }
                                    } else if (exhaleCountdown <= exhaleDuration && exhaleCountdown > 0) {


                                        if (exhaleCountdown == exhaleDuration) {
                                            soundPlayer.playExhale();

                                        } else {
                                            soundPlayer.playToneCue();
                                        }

                                        inhaleChangeText.setText(R.string.Exhale_mouth);

                                        inhaleTimerText.setText(String.valueOf(exhaleCountdown));
                                        inhaleImage.setImageResource(R.drawable.meditative_exhale);
                                        Intent serviceIntent = new Intent(Relax_Breath_Activit.this, NotificationServices.class);
                                        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle b = new Bundle();
                                        b.putInt("value", exhaleCountdown);
                                        b.putString("name", "Exhale Through Mouth");
                                        b.putInt("Bitmap", R.drawable.meditative_exhale);
                                        b.putString("pranayama", "Meditative");
                                        serviceIntent.putExtras(b);
                                        startService(serviceIntent);


                                        exhaleCountdown--;
                                        tickPending = 1;
                                        // End of a round: re-arming the inhale starts the next
                                        // one. Completion comes from totalSeconds, which starts at
                                        // rounds times 19 and so reaches zero as the last exhale
                                        // ends.
                                        if (exhaleCountdown == 0) {
                                            inhaleCountdown = inhaleDuration;
                                            cycleCount--;
                                        }
                                    }
                                } else

                                {

                                    // Reached on the first tick after totalSeconds hits zero, when
                                    // the display has just shown 0, 0 and 0. The finish cue plays,
                                    // the worker is interrupted from the UI thread, stopSession
                                    // records the completed session, and pauseState is cleared so
                                    // the next start is fresh.
                                    soundPlayer.playFinish();
                                    timerThread.interrupt();
                                    stopSession();
                                    pauseState = 0;
                                }

                                // The decrement comes after the phase work, so each breathing
                                // second costs exactly one second of totalSeconds; clearing the
                                // flag makes the next tick set it again.
                                if(tickPending==1){

                                    totalSeconds--;
                                    tickPending=0;

                                }
                            }
                        });
                    }
                }

                catch(
                        InterruptedException e)
                {

                }
            }

        };
        timerThread.start();

    }

    /**
     * Ends or abandons a session: it restores the idle screen, sends the service its stop action,
     * then does the bookkeeping. totalSeconds still holds the remaining time here, so the
     * seconds-spent figure and every totalSeconds == 0 completion check must come before
     * recalculateTotalTime refills it.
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

        cycleCount = 2;


        remainingPreparation = preparationSeconds;  // <-- Reset countdown

        showControlsAfterSession();

        Intent serviceIntent = new Intent(this, NotificationServices.class);
        serviceIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(serviceIntent);
        // For example, a 57-second session stopped with 20 seconds left records 37, and a
        // completed one records the full 57.
        int timeSpentThisSession = sessionTotal - totalSeconds;
        totalTime += timeSpentThisSession;
        // Read again so the checks use the stored value rather than the copy taken in onCreate;
        // the branches below also write it.
        fabButtonState = PrefsHelper.getIntPref("fabbt", fabButtonState, context);
        // A completed challenge session with fabbt not equal to 2 saves only the running total and
        // sets fabbt to 1.
        if (totalSeconds == 0 && fabButtonState != 2 && challengeId == 2) {
            PrefsHelper.putIntPref("totaltime", totalTime, context);
            PrefsHelper.putIntPref("fabbt", 1, context);
            Log.e("time", String.valueOf(fabButtonState));
        }
        // Reminder sessions: a completed one marks the habit's progress as "Yes" for today before
        // the next session starts, while an incomplete one only starts the next session. In both
        // cases the else chain skips the challenge branch below.
        if (customNotiArrive == 2 && totalSeconds == 0)
        {

            EDatabaseHelper eDatabaseHelpers = new EDatabaseHelper(context);
            SessionManager sessionManager = new SessionManager(context);
            eDatabaseHelpers.updateCustomProgressStatus(PrefsHelper.getIntPref("habit_id_alarm", 0, context), "Yes", sessionManager.describeIndex(), sessionManager.formatToday());
            sessionManager.startNextSession();
        } else if (customNotiArrive == 2) {
            new SessionManager(context).startNextSession();
        }


        else if (totalSeconds == 0 && fabButtonState == 2 && challengeId == 2) {
            String a = PrefsHelper.getStringPref("Paschimothanasana", context);
            String v = PrefsHelper.getStringPref("Vipritkarani", context);
            String s = PrefsHelper.getStringPref("suryabhedana", context);
            String b = PrefsHelper.getStringPref("bhramari", context);
            EDatabaseHelper eDatabaseHelper1 = new EDatabaseHelper(context);
            String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            PrefsHelper.putStringPref("str_date", strDate, context);
            eDatabaseHelper1.insertAsanaPranayama(a, v, s, b, "Yes", challengeId, strDate);
            PrefsHelper.putStringPref("Paschimothanasana", "No", context);
            PrefsHelper.putStringPref("Vipritkarani", "No", context);
            PrefsHelper.putStringPref("suryabhedana", "No", context);
            PrefsHelper.putStringPref("bhramari", "No", context);
            PrefsHelper.putIntPref("fabbt", 1, context);
            if (dayCount % 21 != 0) {
                showComeBackDialog();
            }
            //here the challenge id is set last
            PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
        }
        // This check is separate from the branch above. The challengeId field is not changed by
        // the preference write there, so on a day such as 21 or 42 a completed challenge session
        // can insert its row above and also show the congratulations here.
        if (totalSeconds == 0) {
            if (dayCount > 0 && dayCount % 21 == 0 && challengeId == 2) {
                showCongratsDialog();
                PrefsHelper.putIntPref("totaltime", totalTime, context);
                PrefsHelper.putIntPref("fabbt", 1, context);
                PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
            }
        }
        // Refills totalSeconds from the durations and rounds for the next session; the completion
        // checks above have to run first.
        recalculateTotalTime();
        // A detail row is written only when some time was practised; the 9 here is the same value
        // the data button passes to ReportActivity as "type".
        if (timeSpentThisSession != 0) {

            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
            String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            String strDate_01 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date());
            eDatabaseHelper.insertDetail(inhaleDuration, holdDuration, exhaleDuration, roundCount, 9, sessionTotal, timeSpentThisSession, strDate, strDate_01, "null");

        }

        sessionState = 0;

        // An expanded menu is collapsed so its margins return to their starting values before the
        // idle screen is used again.
        if (fabExpanded) {
            collapseFabMenu();
            fabExpanded = false;
        }

        // Non-premium users with ads enabled get a new interstitial at each session end; it is
        // shown from onAdLoaded only once loading succeeds, so a failed load shows nothing.
        if (adViewsEnabled && PrefsHelper.enabled && premiumStatus == 0) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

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

        sessionState = 0;


    }

    Locale locale;

    /**
     * Maps the stored "spinnerSelection" index 0 to 8 to a language tag, with any other value left
     * as English. It makes that locale the default and pushes it into the base context's resources
     * so later lookups use it. The resource-style "en-rGB" becomes the tag "en-GB" by dropping the
     * "r". applyMenuTexts must follow, or labels already on screen keep their old text.
     */
    public void applyLanguage() {
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        String languageToLoad = "en";
        if (languageIndex == 0) {
            languageToLoad = "en";
        } else if (languageIndex == 1) {
            languageToLoad = "hi";
        } else if (languageIndex == 2) {
            languageToLoad = "ru";
        } else if (languageIndex == 3) {
            languageToLoad = "fr";
        } else if (languageIndex == 4) {
            languageToLoad = "de";
        } else if (languageIndex == 5) {
            languageToLoad = "es";
        } else if (languageIndex == 6) {
            languageToLoad = "it";
        } else if (languageIndex == 7) {
            languageToLoad = "pt";

        } else if (languageIndex == 8) {
            languageToLoad = "en-rGB";
        }

        locale = Locale.forLanguageTag(languageToLoad.replace("-r", "-"));
        Locale.setDefault(locale);

        Configuration conf = new Configuration();
        conf.locale = locale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        applyMenuTexts();
    }

    /**
     * Support-mail details filled in by collectAppInfo; versionName and versionCode keep these
     * defaults if the package lookup fails.
     */
    private String versionName = "";
    private int versionCode = -1;
    private String freeDiskSpace = "";
    private String deviceManufacturer = "";
    private String deviceModel = "";
    private String systemVersion = "";
    private String sdkName = "";

    /**
     * Fills the mail fields from the package manager, the data partition and Build. Free space is
     * available blocks times block size, formatted for display, so 1,000,000 blocks of 4096 bytes
     * show as about 4 GB.
     */
    public void collectAppInfo() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File dataFile = Environment.getDataDirectory();
        StatFs stat = new StatFs(dataFile.getPath());
        long bllockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        freeDiskSpace = android.text.format.Formatter.formatFileSize(this, availableBlocks * bllockSize);

        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        sdkName = SettingActivity.versionCodeName();

    }

    /**
     * Builds the screen in a set order: window flags, layout, view and menu lookups, animations,
     * preference reads, then language, totals and the rounds picker. A reminder-triggered start
     * comes only after that, because it needs all of them ready.
     */
    @Override
    protected void onCreate(Bundle navigation) {
        super.onCreate(navigation);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // the request.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_relax__breath_);

        analytics = GoogleAnalytics.getInstance(this);
        // Queued analytics hits are sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;


        dataImage = (ImageView) findViewById(R.id.im_data);

        inhaleImage = (ImageView) findViewById(R.id.im_inhale);
        pauseImage = (ImageView) findViewById(R.id.im_pause);
        backButtonImage = (ImageView) findViewById(R.id.im_backbutton);
        timerHourText = (TextView) findViewById(R.id.tv_timerhr);
        timerMinuteText = (TextView) findViewById(R.id.tv_timermin);
        timerSecondText = (TextView) findViewById(R.id.tv_timersec);
        secondaryHourText = (TextView) findViewById(R.id.tv_timerhr1);
        secondaryMinuteText = (TextView) findViewById(R.id.tv_timermin1);
        secondarySecondText = (TextView) findViewById(R.id.tv_timersec1);


        inhaleChangeText = (TextView) findViewById(R.id.tv_inhalechange);
        inhaleTimerText = (TextView) findViewById(R.id.tv_inhaletimer);
        inhaleLabel = (TextView) findViewById(R.id.tv_inhale_h);
        holdLabel = (TextView) findViewById(R.id.tv_hold_h);
        exhaleLabel = (TextView) findViewById(R.id.tv_exhale_h);
        roundLabel = (TextView) findViewById(R.id.tv_round_h);
        totalTimeLabel = (TextView) findViewById(R.id.tv_totaltime_h);
        actionLabel = (TextView) findViewById(R.id.tv_action_h);
        suryaLabel = (TextView) findViewById(R.id.tv_surya_h);
        startImage = (ImageView) findViewById(R.id.tv_start);
        stopImage = (ImageView) findViewById(R.id.tv_stop);
        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        stopLayout = (LinearLayout) findViewById(R.id.ll_stop);
        helpImage = (ImageView) findViewById(R.id.iv_help);
        totalLayout = (LinearLayout) findViewById(R.id.ll_total);
        roundsPicker = (MyNumberPicker) findViewById(R.id.np_rounds);

        suryaLayout = (LinearLayout) findViewById(R.id.content_surya);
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


        // Initialize the fab buttons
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

        // dayCount is one less than the stored "day", and "tempday" gets the stored value back by
        // adding one; for example, a stored 22 gives dayCount 21, which is eligible for the
        // congratulations dialog.
        dayCount = PrefsHelper.getIntPref("day", dayCount, context) - 1;
        intensity = PrefsHelper.getIntPref("inten", intensity, context);
        totalTime = PrefsHelper.getIntPref("totaltime", totalTime, context);
        fabButtonState = PrefsHelper.getIntPref("fabbt", fabButtonState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        displayOn = PrefsHelper.getBooleanPref("display", context);
        preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        customNotiArrive = PrefsHelper.getIntPref("custom_noti_arrive", customNotiArrive, context);
        premiumStatus = PrefsHelper.getIntPref("isPremiumUser", premiumStatus, context);
        adViewsEnabled = PrefsHelper.getBooleanPref("adviews", context);
        customMode = PrefsHelper.getIntPref("custom", customMode, context);
        soundPlayer = new CuePlayer(context);

        PrefsHelper.putIntPref("tempday", dayCount+1, context);//here incremented value stored

        // Keep-screen-on is applied only here; onResume reads the preference again but does not
        // change the window flag.
        if (displayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        if (premiumStatus == 1) {
            removeAdsItem.setVisible(false);
        } else {
            removeAdsItem.setVisible(true);
        }

        // applyLanguage needs the labels and menu items found above. The first
        // recalculateTotalTime uses the field defaults, (1 + 4 + 8) times 1 round = 13 seconds,
        // until setupRoundsPicker sets the 4-7-8 lengths and the stored rounds and recalculates.
        applyLanguage();
        recalculateTotalTime();
        setupRoundsPicker();
        // This is a session launched by a reminder. With no habit row the stored settings stay.
        // With duration 1, the habit's timeout becomes the
        // preparation time and the session starts at once, after the rounds picker above has set
        // the total.
        if (customNotiArrive == 2) {
            int habit_id = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
            EDatabaseHelper eDatabaseHelper = new EDatabaseHelper(context);
            habitList = eDatabaseHelper.getHabitById(habit_id);
            habit = habitList.isEmpty() ? null : habitList.get(0);
            // A duration other than 1 leaves the session to be started by hand. Because this start
            // happens before onResume, onResume skips reloading preparationSeconds while
            // customNotiArrive is 2, which keeps the habit's timeout.
            if (habit != null && habit.getDuration() == 1) {
                preparationSeconds = habit.getTimeout();
                Log.e("prepare timeeee", String.valueOf(preparationSeconds));
                startSession();
            }
        }
        // === RESET FUNCTIONALITY ===
        helpImage.setOnClickListener(view -> resetRounds());

        // === START FUNCTIONALITY ===
        startImage.setOnClickListener(view -> {
            // Ignored while a session runs, so a second timer thread is not started.
            if (sessionState == 0) startSession();
        });

        // === STOP FUNCTIONALITY ===
        stopImage.setOnClickListener(view -> {
            // The timer is interrupted only when running, but stopSession runs in either case, so
            // stopping from a pause still records the time and resets the screen.
            if (sessionState == 1) timerThread.interrupt();
            stopSession();
            pauseState = 0;
            sessionState = 0;
        });

        // === PAUSE FUNCTIONALITY ===
        pauseImage.setOnClickListener(view -> {
            // Unlike stop, pause leaves the counters, the locked drawer and the hidden controls as
            // they are, and it sets pauseState so the next start resumes.
            if (sessionState == 1) timerThread.interrupt();
            stopImage.setVisibility(View.GONE);
            startImage.setVisibility(View.VISIBLE);
            pauseState = 1;
            sessionState = 0;
        });

        // === DATA BUTTON ===
        dataImage.setOnClickListener(view -> {
            Intent intent = new Intent(context, ReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 9);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        });

        // === BACK BUTTON ===
        backButtonImage.setOnClickListener(view -> onBackPressed());

        // Tapping the totals area closes an open button menu; the fabExpanded check keeps a
        // collapse from running twice and shifting the margins again.
        totalLayout.

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded == true) {
                    collapseFabMenu();
                    fabExpanded = false;
                }
            }
        });


        // fabExpanded records which of the two margin changes was applied last, so each tap
        // applies the other one.
        mainFab.

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fabExpanded) {
                    expandFabMenu();
                    fabExpanded = true;
                } else {
                    collapseFabMenu();
                    fabExpanded = false;
                }
            }
        });

        // Each secondary button opens its own screen in this package with the same slide
        // transition; collapseFabMenu makes them unclickable again.
        aboutFab.

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //here fab 1 will be called
                Intent it = new Intent(context, About_medatative.class);
                startActivity(it);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        benefitsFab.

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //fab 2 will be called
                Intent it = new Intent(context, Benefits_meditative.class);
                startActivity(it);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        helpFab.

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //fab 3 will be called
                Intent it = new Intent(context, Help_meditative.class);
                startActivity(it);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Drawer selections are handled by onNavigationItemSelected in this activity.
        navigationView.

        setNavigationItemSelectedListener(this);

        // Set listener for drawer
        DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {

            // Moves the content left in step with the drawer: a 300-pixel drawer at offset 0.5
            // shifts it by -150 pixels, so the end-edge drawer pushes the content aside rather
            // than covering it.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                float moveFactor = (navigationView.getWidth() * slideOffset);
                suryaLayout.setTranslationX(-moveFactor);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }
        };

        // With a transparent scrim the pushed content is not dimmed while the drawer is open.
        drawerLayout.

        setDrawerListener(listener);
        // Set drawer view overlap page content
        drawerLayout.setScrimColor(getResources().getColor(
                android.R.color.transparent));
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is interrupted so no tick runs against the destroyed screen.
        if (sessionState == 1) timerThread.interrupt();
        // The service's callback reference is cleared before unbinding so it stops calling into
        // this activity; serviceBound prevents a second unbind after onBackPressed has already
        // unbound.
        if (serviceBound) {
            notificationService.setCallbacks(null);
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
    /**
     * The home item opens or closes the drawer at the end edge; the method returns false even
     * after handling it.
     */
    @Override
    public boolean onOptionsItemSelected(@Nullable MenuItem item) {
        if (item != null) {
            if (item != null && item.getItemId() == android.R.id.home) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        }
        return false;
    }
    /**
     * Reloads settings each time the screen returns. The preparation time is read again except for
     * reminder sessions, whose time came from the habit; the cue player is recreated and the
     * stored language applied again.
     */
    @Override
    public void onResume() {
        super.onResume();
        displayOn = PrefsHelper.getBooleanPref("display", context);
        if (customNotiArrive != 2) {
            preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
        }
        soundPlayer = new CuePlayer(context);
        applyLanguage();
    }
    /**
     * Binds to the notification service on every start, and BIND_AUTO_CREATE creates the service
     * if it is not running; once connected, the connection above registers this activity for the
     * pause, play and stop callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();

        Intent intent = new Intent(this, NotificationServices.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }
    /**
     * Reports only to analytics and the session tracker; the service binding is left in place.
     */
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();

    }




    /**
     * Splits totalSeconds into hours, minutes and seconds and writes them, without zero padding,
     * to both sets of timer texts; 3725 gives 1, 2 and 5.
     */
    public void updateTimerDisplay() {
        hours = totalSeconds / 3600;
        minutes = (totalSeconds % 3600) / 60;
        seconds = totalSeconds % 60;


        timerHourText.setText(String.valueOf(hours));
        timerMinuteText.setText(String.valueOf(minutes));
        timerSecondText.setText(String.valueOf(seconds));

        secondaryHourText.setText(String.valueOf(hours));
        secondaryMinuteText.setText(String.valueOf(minutes));
        secondarySecondText.setText(String.valueOf(seconds));
    }
    /**
     * Hides the back, data and reset controls and shows pause during a session; INVISIBLE keeps
     * their layout space so nothing else moves.
     */
    public void hideControlsDuringSession() {
        helpImage.setVisibility(View.INVISIBLE);
        dataImage.setVisibility(View.INVISIBLE);
        backButtonImage.setVisibility(View.INVISIBLE);
        pauseImage.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses hideControlsDuringSession when a session stops.
     */
    public void showControlsAfterSession() {
        backButtonImage.setVisibility(View.VISIBLE);
        helpImage.setVisibility(View.VISIBLE);
        dataImage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.INVISIBLE);
    }
    /**
     * totalSeconds is one round's inhale, hold and exhale times the rounds, displayed as in
     * updateTimerDisplay: 4 + 7 + 8 = 19 seconds per round, so 10 rounds give 190 seconds, shown
     * as 0, 3 and 10. It overwrites totalSeconds, so calling it mid-session would change the
     * remaining time.
     */
    public void recalculateTotalTime() {
        int totalPerRound = inhaleDuration + holdDuration + exhaleDuration;
        totalSeconds = totalPerRound * roundCount;

        hours = totalSeconds / 3600;
        minutes = (totalSeconds % 3600) / 60;
        seconds = totalSeconds % 60;


        timerHourText.setText(String.valueOf(hours));
        timerMinuteText.setText(String.valueOf(minutes));
        timerSecondText.setText(String.valueOf(seconds));

        secondaryHourText.setText(String.valueOf(hours));
        secondaryMinuteText.setText(String.valueOf(minutes));
        secondarySecondText.setText(String.valueOf(seconds));
    }

    /**
     * Picker bounds for rounds; at 19 seconds per round, 50 rounds run 950 seconds, or 15 minutes
     * 50 seconds.
     */
    private static final int MAX_ROUNDS = 50;
    private static final int MIN_ROUNDS = 1;

    /**
     * Hides the picker divider with colour 0, which is fully transparent, fixes the phases at 4, 7
     * and 8 seconds and loads the stored rounds. A stored 0 is replaced by 1 and written back,
     * keeping the value inside the picker's range.
     */
    public void setupRoundsPicker() {
        setPickerDividerColor(roundsPicker, 0);

        inhaleDuration = 4;
        holdDuration = 7;
        exhaleDuration = 8;

        roundCount = PrefsHelper.getIntPref("roundrelax", roundCount, context);
        if (roundCount == 0) {
            roundCount = 1;
            PrefsHelper.putIntPref("roundrelax", 1, context);
        }

        roundsPicker.setMinValue(MIN_ROUNDS);
        roundsPicker.setMaxValue(MAX_ROUNDS);
        roundsPicker.setValue(roundCount);
        recalculateTotalTime();
        // Wrapping lets scrolling past 50 continue from 1 and the other way round.
        roundsPicker.setWrapSelectorWheel(true);

        // Each change is saved at once under "roundrelax" and the total recalculated, so the
        // stored rounds and the timer always match the picker.
        roundsPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            roundCount = newVal;
            PrefsHelper.putIntPref("roundrelax", roundCount, context);
            recalculateTotalTime();
        });
    }

    /**
     * Goes back to one round. The preference is written before setupRoundsPicker runs, because
     * that method reloads roundCount from it and sets the picker to match.
     */
    public void resetRounds() {

        roundCount = 1;
        recalculateTotalTime();
        PrefsHelper.putIntPref("roundrelax", roundCount, context);
        setupRoundsPicker();
    }

    /**
     * Builds the message from the level dayCount / 21 and the next level, so dayCount 42 gives 2
     * and 3. Share opens a mail chooser with a fixed subject and body; Cancel only dismisses.
     */
    public void showCongratsDialog() {
        int initialDayCount = dayCount;
        int selected_level = initialDayCount / 21;

        String congratulations = getString(R.string.Your_leve)
                .concat(" ")
                .concat(String.valueOf(selected_level))
                .concat(" ")
                .concat(getString(R.string.Fitness_regime_21))
                .concat(" ")
                .concat(String.valueOf(selected_level + 1))
                .concat(" ")
                .concat(getString(R.string.Share_experience));
        AlertDialog.Builder android_app_AlertDialog_Builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        {

            android_app_AlertDialog_Builder.setTitle(R.string.Congrats);
            android_app_AlertDialog_Builder.setMessage(congratulations);
            android_app_AlertDialog_Builder.setPositiveButton(R.string.Share, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.i("Send email", "");
                    String[] recipients = {"support@mail.example"};
                    String[] recipients1 = {""};
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
                    emailIntent.putExtra(android.content.Intent.EXTRA_CC, recipients1);
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Experience");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Email message goes here.");
                    Intent emailintent = Intent.createChooser(emailIntent, "Send mail");
                    startActivity(emailintent);

                }
            });
            android_app_AlertDialog_Builder.setNegativeButton(R.string.Cancel_short, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            android_app_AlertDialog_Builder.show();
        }

    }

    //COME BACK TO TOMORROW
    //here dayCount indicates count value
    public void showComeBackDialog() {
        // The title shows the day within the current block of 21, with a remainder of 0 shown as
        // 21: dayCount 25 gives "Day:4" and dayCount 21 gives "Day:21". The OK button also opens
        // the calendar report screen.
        int progress = dayCount % 21;

        if (progress == 0) {

            progress = 21;

        }


        //showing bottom dialog
        String congratulations = getString(R.string.Day)
                .concat(":")
                .concat(String.valueOf(progress));

        AlertDialog.Builder android_app_AlertDialog_Builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        {
            android_app_AlertDialog_Builder.setTitle(congratulations);
            android_app_AlertDialog_Builder.setMessage(R.string.Come_back_tomorrow);
            android_app_AlertDialog_Builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent meditative = new Intent(context, CalendarReportActivity.class);
                    startActivity(meditative);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
            android_app_AlertDialog_Builder.show();
        }

    }

    /**
     * Interrupts a running timer, then either closes the open drawer or leaves the screen. Leaving
     * picks the destination from intensity: 2 returns to the category screen and, with fabbt and
     * challengeId both 2, records the day with status "No". The value 1 opens the other category
     * screen and 4 reopens the custom session for the reminder's habit id.
     */
    @Override
    public void onBackPressed() {
        if (sessionState == 1)//session state is running or not
        {
            timerThread.interrupt();
        }
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            //here we need to close the drawer
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }

        } else {

            if (intensity == 2) {
                Intent category_intent = new Intent(context, Category_Activity.class);
                startActivity(category_intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                fabButtonState = PrefsHelper.getIntPref("fabbt", fabButtonState, context);
                if (fabButtonState == 2 && challengeId == 2) {
                    //Here date needs to be inserted into the tables
                    String a = PrefsHelper.getStringPref("Paschimothanasana", context);
                    String v = PrefsHelper.getStringPref("Vipritkarani", context);
                    String s = PrefsHelper.getStringPref("suryabhedana", context);
                    String b = PrefsHelper.getStringPref("bhramari", context);
                    EDatabaseHelper eDatabaseHelper1 = new EDatabaseHelper(context);

                    String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                    PrefsHelper.putStringPref("str_date", strDate, context);
                    eDatabaseHelper1.insertAsanaPranayama(a, v, s, b, "No", challengeId, strDate);
                    PrefsHelper.putStringPref("Paschimothanasana", "No", context);
                    PrefsHelper.putStringPref("Vipritkarani", "No", context);
                    PrefsHelper.putStringPref("suryabhedana", "No", context);
                    PrefsHelper.putStringPref("bhramari", "No", context);
                    PrefsHelper.putIntPref("fabbt", 1, context);
                    finish();
                }

                // With intensity 2 the temporary challenge id is copied into "challengeid" whether
                // or not a row was written above.
                PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), this);

            } else if (intensity == 1) {
                Intent category_intent = new Intent(this, NewCategoryActivity.class);
                startActivity(category_intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            } else if (intensity == 4) {
                int id = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
                Intent custom_intent = new Intent(context, CustomPranayamaActivity.class);
                custom_intent.putExtra("habitId", id);
                startActivity(custom_intent);
            }

            // Reached for every intensity value, including ones not matched above, so any other
            // value simply closes this screen.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();

            // Unbinding here sets serviceBound to false, so onDestroy does not unbind again; the
            // stop action that follows ends the notification.
            if (serviceBound) {
                notificationService.setCallbacks(null);
                unbindService(serviceConnection);
                serviceBound = false;
            }

            // Stop the notification service if it's running
            Intent serviceIntent = new Intent(this, NotificationServices.class);
            serviceIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(serviceIntent);
        }
    }


    /**
     * Sets every label and drawer title again from resources; applyLanguage calls it after
     * changing the locale so views inflated earlier show the new language.
     */
    public void applyMenuTexts() {
        inhaleLabel.setText(R.string.Inhale);

        holdLabel.setText(R.string.Hold);

        exhaleLabel.setText(R.string.Exhale);

        roundLabel.setText(R.string.Rounds);

        totalTimeLabel.setText(R.string.Total_Time);

        actionLabel.setText(R.string.Action);

        suryaLabel.setText(R.string.Meditative_breath);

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
