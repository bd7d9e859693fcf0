/*
 * Runs a timed breathing session screen: four pickers, or step buttons that keep a fixed ratio,
 * set the inhale, hold and exhale seconds and the number of rounds, and the total is kept in
 * remainingSeconds. The settings persist through PrefsHelper, and every change recomputes the
 * total and redraws the hour, minute and second fields. Starting a session spawns a thread that
 * wakes once a second and posts one step to the UI thread. That step walks a preparation
 * countdown, then the inhale, hold and exhale counters, plays cues and sends each count to
 * NotificationServices. THREAD_STATUS and PAUSE_STATE coordinate start, pause and stop, whether
 * they come from the on-screen buttons or from the InflateCallbacks methods this activity
 * registers with the bound service. Stopping logs the seconds trained, updates habit progress when
 * customNotiMode is 2 and may show an interstitial ad, while a side drawer offers navigation,
 * sharing and support mail.
 */
package com.valvolia.sheetali;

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
import com.valvolia.callbacks.InflateCallbacks;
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

public class SheetaliActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, InflateCallbacks{
    /**
     * Static, so it is shared by every instance of this activity, and each onCreate replaces it
     * with a freshly configured instance.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    ImageView backButtonImage,pauseImage,dataImage,inhaleImage,helpImage,backImage,forwardImage;
    MyNumberPicker inhalePicker,holdPicker,exhalePicker,roundsPicker;
    FloatingActionButton fab,fab1,fab2,fab3;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    LinearLayout contentLayout;
    TextView inhaleChangeText,inhaleTimerText,sideHourText,sideMinText,sideSecText,inhaleHeadingText,holdHeadingText,exhaleHeadingText,roundHeadingText,totalTimeHeadingText,actionHeadingText,sheetaliHeadingText;
    TextView timerHourText,timerMinText,timerSecText;
    ImageView startImage,stopImage;
    Animation fab1ShowAnim,fab1HideAnim,fab2ShowAnim,fab2HideAnim,fab3ShowAnim,fab3HideAnim;
    LinearLayout startLayout,stopLayout,totalLayout;
    RelativeLayout instructionLayout;
    /**
     * remainingSeconds is the planned total while idle and the live countdown while a session
     * runs. intensity picks the screen that back navigation opens (1, 2 or 4). instructionShown
     * set to 1 keeps the instruction overlay hidden.
     */
    int intensity,remainingSeconds,instructionShown;
    /**
     * Snapshot of remainingSeconds taken at a fresh start; stopTimer subtracts the remaining
     * seconds from it to get the seconds actually trained.
     */
    int plannedSeconds;
    int hours;
    int minutes;
    int seconds;
    /**
     * Seconds for each phase and the round count, mirrored from the pickers. These initial values
     * only act as fallbacks when the saved preferences are read.
     */
    int NO_OF_INHALATION=1,NO_OF_HOLD=4,NO_OF_EXHALATION=8,NO_OF_ROUNDS=1;
    /**
     * 1 while a timer thread is running and 0 otherwise. Every start path checks it, so at most
     * one ticking thread is started per session.
     */
    int THREAD_STATUS=0;
    /**
     * Phase countdown. Like INHALATION and HOLDING, a phase is active while its counter lies
     * between 1 and its configured count, and reaching 0 hands over to the next phase.
     */
    int EXHALATION=3;
    int ROUNDS=2;
    /**
     * Set to 1 by a pause so that the next startTimer keeps the phase counters and resumes
     * mid-phase instead of restarting from preparation.
     */
    int PAUSE_STATE=0;
    /**
     * Raised by each breathing tick so that remainingSeconds drops once at the end of that tick.
     * Preparation ticks leave it at 0, so they never count toward the total.
     */
    int SEC_ARRIVED=0;
    /**
     * Seconds of preparation countdown before the first inhale. It comes from the "preparation"
     * preference, or from the habit's timeout when a habit session starts automatically.
     */
    int PREPARE_TIME;
    /**
     * Field initializers run in order while PREPARE_TIME is still 0, so PTIME starts at 0;
     * startTimer loads the real preparation value on a fresh start.
     */
    int PTIME=PREPARE_TIME;
    int INHALATION,HOLDING;
    Thread timerThread;
    /**
     * A value of 2, saved to preferences, records that the user changed the settings through the
     * pickers or the step buttons. It makes setupPickers load the saved values instead of the
     * defaults.
     */
    int valueChangeFlag=0,buttonChangeFlag=0;
    /**
     * customNotiMode 2 marks a session tied to the habit stored under habit_id_alarm; it changes
     * how preparation time is chosen and what stopTimer records.
     */
    int languageIndex,customNotiMode;
    Locale locale;
    ArrayList<ActivityRecord> habitRecords;
    ActivityRecord habitRecord;
    Button instructionButton;
    Boolean displayOn,showAds;
    Context context;
    MenuItem sittingPoseItem,mudrasItem,bandhsItem,settingsItem,shareItem,sendItem,bugItem,requestItem,removeAdsItem,rateUsItem,faqItem;
    CuePlayer cuePlayer;
    /**
     * Valid only while mIsBound is true; it is set and cleared through mConnection.
     */
    private NotificationServices mBoundService;
    private boolean mIsBound = false;
    InterstitialAd interstitialAd;
    /**
     * 1 hides the remove-ads menu item and suppresses the interstitial ad after a session.
     */
    int premiumUser=0;

    /**
     * Filled by collectDeviceInfo just before each support mail body is built. versionCode stays
     * -1 if the package lookup has never succeeded.
     */
    String versionName="";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String systemVersionName = "";


    /**
     * Fans the three secondary buttons out from the main button by growing their margins in
     * multiples of each button's own size. fab1 moves mostly sideways (1.7 widths, 0.25 heights),
     * fab2 moves diagonally (1.3 and 1.3) and fab3 moves mostly upward (0.25 and 1.7). Each button
     * then plays its show animation and becomes clickable.
     */
    private void slideFabsIn() {

        // Button 1
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fab1.getLayoutParams();
        params.rightMargin += (int) (fab1.getWidth() * 1.7);
        params.bottomMargin += (int) (fab1.getHeight() * 0.25);
        fab1.setLayoutParams(params);
        fab1.startAnimation(fab1ShowAnim);
        fab1.setClickable(true);
        // Button 2
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) fab2.getLayoutParams();
        params2.rightMargin += (int) (fab2.getWidth() * 1.3);
        params2.bottomMargin += (int) (fab2.getHeight() * 1.3);
        fab2.setLayoutParams(params2);
        fab2.startAnimation(fab2ShowAnim);
        fab2.setClickable(true);
        // Button 3
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) fab3.getLayoutParams();
        params3.rightMargin += (int) (fab3.getWidth() * 0.25);
        params3.bottomMargin += (int) (fab3.getHeight() * 1.7);
        fab3.setLayoutParams(params3);
        fab3.startAnimation(fab3ShowAnim);
        fab3.setClickable(true);
    }
    /**
     * Subtracts exactly the amounts that slideFabsIn added, so one call undoes one expansion. For
     * this reason every caller checks fabsExpanded first; calling it twice in a row would keep
     * shrinking the margins.
     */
    private void slideFabsOut() {
        // Button 1
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fab1.getLayoutParams();
        params.rightMargin -= (int) (fab1.getWidth() * 1.7);
        params.bottomMargin -= (int) (fab1.getHeight() * 0.25);
        fab1.setLayoutParams(params);
        fab1.startAnimation(fab1HideAnim);
        fab1.setClickable(false);
        // Button 2
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) fab2.getLayoutParams();
        params2.rightMargin -= (int) (fab2.getWidth() * 1.3);
        params2.bottomMargin -= (int) (fab2.getHeight() * 1.3);
        fab2.setLayoutParams(params2);
        fab2.startAnimation(fab2HideAnim);
        fab2.setClickable(false);
        // Button 3
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) fab3.getLayoutParams();
        params3.rightMargin -= (int) (fab3.getWidth() * 0.25);
        params3.bottomMargin -= (int) (fab3.getHeight() * 1.7);
        fab3.setLayoutParams(params3);
        fab3.startAnimation(fab3HideAnim);
        fab3.setClickable(false);
    }
    /**
     * Tracks whether slideFabsIn has run without a matching slideFabsOut. The fab toggle, taps on
     * the total layout and stopTimer all consult it before collapsing the buttons.
     */
    private boolean fabsExpanded = false;

    // Recolors the picker's selection divider through its hidden field
    private void setPickerDividerColor(NumberPicker picker, int color) {
        // Scans the declared fields of NumberPicker by name. If the platform has no field with
        // this name, the loop ends and the picker keeps its own divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Replaces the divider drawable with a plain ColorDrawable; setupPickers
                    // passes transparent, which hides the selection lines.
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Only one field can match, so the scan stops after the first hit, whether or not
                // the assignment succeeded.
                break;
            }
        }
    }

    /**
     * Callback registered with the bound service through setCallbacks. It interrupts the ticking
     * thread if one runs, then does the same full stop as the on-screen stop button: logging,
     * notification stop and UI reset.
     */
    @Override
    public void onStopSession() {
        if(THREAD_STATUS==1) timerThread.interrupt();

        stopTimer();
        PAUSE_STATE=0;
    }

    /**
     * Acts only while a thread is running. PAUSE_STATE is set to 1 so that a later onPlaySession
     * or start tap resumes from the current counters.
     */
    @Override
    public void onPauseSession() {
        if(THREAD_STATUS==1) {
            timerThread.interrupt();
            stopImage.setVisibility(View.GONE);
            startImage.setVisibility(View.VISIBLE);
            PAUSE_STATE=1;
            THREAD_STATUS=0;
        }
    }

    /**
     * Resumes a paused session or starts a new one. The THREAD_STATUS check keeps a second thread
     * from starting while one is ticking.
     */
    @Override
    public void onPlaySession() {
        if(THREAD_STATUS!=1) startTimer();
    }

    /**
     * Every branch either opens another screen with the slide-in transition or builds an outgoing
     * intent. The method always returns true, so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Sitting_Pose:
                Intent intent0 = new Intent(context, HowtoSitActivity.class);
                startActivity(intent0);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            case R.id.Mudras:
                Intent intent1 = new Intent(context, Mudras_Activity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            case R.id.Bandhs:
                Intent intent2 = new Intent(context, Bandh_activity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;

            case R.id.Settings:
                Intent intent3 = new Intent(context, SettingActivity.class);
                startActivity(intent3);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            case R.id.nav_share:
                try{
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                    i.setType("text/plain");
                    startActivity(i);
                }catch (ActivityNotFoundException e){
                    Toast toast = Toast.makeText(context,e.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case R.id.nav_request:
                // Device details are refreshed right before the body is composed, so the mail
                // carries the current free space and version.
                collectDeviceInfo();
                String[] toEmails = {"support@app.example"};
                String[] ccEmails = {""};
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, toEmails);
                intent.putExtra(Intent.EXTRA_CC, ccEmails);
                intent.putExtra(Intent.EXTRA_SUBJECT,"Feature Request");
                intent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..\n\n\n\n\n\nVersion Name: "+versionName+" ("+versionCode+")\nDevice Model: "+deviceManufacturer+" "+deviceModel+"\nSystem Version: "+systemVersion+" "+systemVersionName+"\nFree disk space: "+freeDiskSpace);
                // Wraps the send intent in a chooser, so the user picks the mail app each time.
                Intent mailer=Intent.createChooser(intent, "Send mail");
                startActivity(mailer);
                break;
            case R.id.nav_remove_ads:
                // Only informs the user in a themed dialog; its OK button just dismisses it.
                androidx.appcompat.app.AlertDialog.Builder safety_dialog = new androidx.appcompat.app.AlertDialog.Builder(SheetaliActivity.this,R.style.MyDialogTheme);
                safety_dialog.setTitle(R.string.Remove);
                safety_dialog.setMessage(R.string.RemoveAlert);
                safety_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                safety_dialog.show();
                break;
            case R.id.nav_rate_us:
                try {
                    // Opens the store page through a market URI. If no app can handle it, the
                    // exception message is shown as a toast instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));
                } catch (ActivityNotFoundException anfe) {
                    Toast toast = Toast.makeText(context,anfe.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;

            case R.id.nav_faq:
                Intent intent4 = new Intent(context, FaqActivity.class);
                startActivity(intent4);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            case R.id.nav_send:
                collectDeviceInfo();
                String[] toEmail = {"support@app.example"};
                String[] ccEmail = {""};
                Intent mail_intent=new Intent(Intent.ACTION_SEND);
                mail_intent.setType("text/plain");
                mail_intent.putExtra(Intent.EXTRA_EMAIL, toEmail);
                mail_intent.putExtra(Intent.EXTRA_CC, ccEmail);
                mail_intent.putExtra(Intent.EXTRA_SUBJECT,"Help");
                mail_intent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.\n\n\n\n\n\n\nVersion Name: "+versionName+" ("+versionCode+")\nDevice Model: "+deviceManufacturer+" "+deviceModel+"\nSystem Version: "+systemVersion+" "+systemVersionName+"\nFree disk space: "+freeDiskSpace);
                Intent send_mailer=Intent.createChooser(mail_intent, "Send mail");
                startActivity(send_mailer);
                break;
            case R.id.nav_bug:
                collectDeviceInfo();
                String[] toEmail1 = {"support@app.example"};
                String[] ccEmail1 = {""};
                Intent mail_intent1=new Intent(Intent.ACTION_SEND);
                mail_intent1.setType("text/plain");
                mail_intent1.putExtra(Intent.EXTRA_EMAIL, toEmail1);
                mail_intent1.putExtra(Intent.EXTRA_CC, ccEmail1);
                mail_intent1.putExtra(Intent.EXTRA_SUBJECT,"Report a bug");
                mail_intent1.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:\n\n\n\n\n\nVersion Name: "+versionName+" ("+versionCode+")\nDevice Model: "+deviceManufacturer+" "+deviceModel+"\nSystem Version: "+systemVersion+" "+systemVersionName+"\nFree disk space: "+freeDiskSpace);
                Intent send_mailer1=Intent.createChooser(mail_intent1, "Send mail");
                startActivity(send_mailer1);
                break;
        }
        return true;
    }
    /**
     * Maps the saved index to a language tag: 1 hi, 2 ru, 3 fr, 4 de, 5 es, 6 it, 7 pt, 8 en-rGB,
     * and any other value to en. It then swaps the default locale and the base resources'
     * configuration. The headings and menu titles were inflated earlier, so applyTitles has to set
     * them again to pick up the new strings.
     */
    public void applyLanguage() {
        languageIndex=PrefsHelper.getIntPref("spinnerSelection",languageIndex,context);
        String language;
        if (languageIndex==1) {
            language = "hi";
        }
        else if (languageIndex==2){
            language="ru";
        }
        else if (languageIndex==3){
            language="fr";
        }
        else if (languageIndex==4){
            language="de";
        }
        else if (languageIndex==5){
            language="es";
        }
        else if (languageIndex==6){
            language="it";
        }
        else if (languageIndex==7){
            language="pt";
        }
        else if (languageIndex==8){
            language="en-rGB";
        }
        else {
            language = "en";
        }
        // The "-r" region form is the resource-qualifier spelling, while forLanguageTag expects a
        // BCP 47 tag; for example "en-rGB" becomes "en-GB". The other codes contain no "-r" and
        // pass through unchanged.
        locale = Locale.forLanguageTag(language.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // The change applies to the base context's resources, so strings looked up afterwards,
        // including those in applyTitles, use the new locale.
        getBaseContext().getResources().updateConfiguration(
                configuration, getBaseContext().getResources().getDisplayMetrics());
        applyTitles();
    }
    /**
     * Gathers the version, free internal storage and build details used in the support mail
     * bodies. If the package lookup fails, the stack trace is printed and versionName and
     * versionCode keep their earlier values.
     */
    public void collectDeviceInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException exc) {
            exc.printStackTrace();
        }
        // Returns data directory
        File path = Environment.getDataDirectory();
        // StatFs reports the data partition in blocks. Multiplying available blocks by block size
        // gives bytes; for example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes,
        // which Formatter turns into a human-readable size.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        freeDiskSpace = Formatter.formatFileSize(this, availableBlocks * blockSize);
        deviceManufacturer = android.os.Build.MANUFACTURER;
        deviceModel = android.os.Build.MODEL;
        systemVersion = android.os.Build.VERSION.RELEASE;
        systemVersionName = SettingActivity.versionCodeName();
    }
    /**
     * Hides the picker dividers, loads the settings (saved or default), sets the ranges and
     * values, recomputes the total and attaches one change listener per picker. It runs from
     * onCreate, from resetToDefaults and after every step-button press, and each run re-registers
     * the listeners.
     */
    public void setupPickers(){
        setPickerDividerColor(inhalePicker,Color.TRANSPARENT);
        setPickerDividerColor(holdPicker,Color.TRANSPARENT);
        setPickerDividerColor(exhalePicker,Color.TRANSPARENT);
        setPickerDividerColor(roundsPicker,Color.TRANSPARENT);

        // Either flag reaching 2 means the user has set custom values at some point. Both flags
        // persist, so once one is set, every later call loads from preferences.
        valueChangeFlag=PrefsHelper.getIntPref("valuechangesheetali",valueChangeFlag,context);
        buttonChangeFlag=PrefsHelper.getIntPref("btnsheetali",buttonChangeFlag,context);


        if(valueChangeFlag==2||buttonChangeFlag==2) {
            NO_OF_INHALATION =PrefsHelper.getIntPref("inhalesheetali",NO_OF_INHALATION,context);
            NO_OF_HOLD =PrefsHelper.getIntPref("holdsheetali",NO_OF_HOLD,context);
            NO_OF_EXHALATION =PrefsHelper.getIntPref("exhalesheetali",NO_OF_EXHALATION,context);
            NO_OF_ROUNDS =PrefsHelper.getIntPref("roundsheetali",NO_OF_ROUNDS,context);
        }
        else {
            // With no customization on record, the defaults are 1, 4, 2 and 1, saved at once so
            // the preferences match what the pickers show.
            NO_OF_INHALATION =1;
            NO_OF_HOLD =4;
            NO_OF_EXHALATION =2;
            NO_OF_ROUNDS =1;
            saveSettings();
        }

        // Inhale runs 1 to 50, hold 0 to 200 (0 skips the hold phase), exhale 1 to 100 and rounds
        // 1 to 50. The step buttons cap inhale at 50, which gives exhale 100 and hold 200, exactly
        // these maxima.
        inhalePicker.setMinValue(1);
        inhalePicker.setMaxValue(50);
        holdPicker.setMinValue(0);
        holdPicker.setMaxValue(200);
        exhalePicker.setMinValue(1);
        exhalePicker.setMaxValue(100);
        roundsPicker.setMinValue(1);
        roundsPicker.setMaxValue(50);
        // Values are set only after the ranges, so a saved value within 1 to 50 (for example) is
        // not clamped by the picker's earlier range.
        inhalePicker.setValue(NO_OF_INHALATION);
        holdPicker.setValue(NO_OF_HOLD);
        exhalePicker.setValue(NO_OF_EXHALATION);
        roundsPicker.setValue(NO_OF_ROUNDS);

        // Brings remainingSeconds and the time display in line with the values just loaded.
        computeTotalTime();
        inhalePicker.setWrapSelectorWheel(true);
        // Each listener copies the changed value and reads the other three pickers, so all four
        // fields match the display. It then saves them and sets the value-change flag, so later
        // setupPickers calls reload these values instead of the defaults, and recomputes the
        // total.
        inhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                NO_OF_INHALATION = newVal;
                NO_OF_HOLD =holdPicker.getValue();
                NO_OF_EXHALATION =exhalePicker.getValue();
                NO_OF_ROUNDS =roundsPicker.getValue();
                saveSettings();
                PrefsHelper.putIntPref("valuechangesheetali",2,context);
                computeTotalTime();
            }
        });

        holdPicker.setWrapSelectorWheel(true);
        holdPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                NO_OF_INHALATION = inhalePicker.getValue();
                NO_OF_HOLD =newVal;
                NO_OF_EXHALATION =exhalePicker.getValue();
                NO_OF_ROUNDS =roundsPicker.getValue();
                saveSettings();
                PrefsHelper.putIntPref("valuechangesheetali",2,context);
                computeTotalTime();
            }
        });

        exhalePicker.setWrapSelectorWheel(true);
        exhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                NO_OF_INHALATION = inhalePicker.getValue();
                NO_OF_HOLD =holdPicker.getValue();
                NO_OF_EXHALATION =newVal;
                NO_OF_ROUNDS =roundsPicker.getValue();
                saveSettings();
                PrefsHelper.putIntPref("valuechangesheetali",2,context);
                computeTotalTime();
            }
        });

        roundsPicker.setWrapSelectorWheel(true);
        roundsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                NO_OF_INHALATION = inhalePicker.getValue();
                NO_OF_HOLD =holdPicker.getValue();
                NO_OF_EXHALATION =exhalePicker.getValue();
                NO_OF_ROUNDS =newVal;
                saveSettings();
                PrefsHelper.putIntPref("valuechangesheetali",2,context);
                computeTotalTime();
            }
        });

    }
    /**
     * Switches the UI to running mode, locks the drawer shut and hides navigation controls, then
     * starts the thread. On a fresh start (PAUSE_STATE 0) it reloads the inhale counter and
     * preparation countdown and records plannedSeconds. On a resume it leaves all counters where
     * the pause left them.
     */
    public void startTimer(){
        startImage.setVisibility(View.GONE);
        stopImage.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);

        // The drawer cannot be swiped open mid-session; stopTimer unlocks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        hideControls();

        // The thread is marked as running before it starts, so the start button and onPlaySession() do not
        // launch a second thread.
        THREAD_STATUS=1;
        // Only a fresh start snapshots plannedSeconds, so seconds trained are measured against the
        // whole session even across pauses.
        if(PAUSE_STATE==0) {
            INHALATION = NO_OF_INHALATION;
            PTIME =PREPARE_TIME;
            plannedSeconds = remainingSeconds;
        }
        // The worker only sleeps and posts. All counters, views and sounds are touched inside the
        // posted Runnable on the UI thread, so the fields here are read and written from one
        // thread.
        timerThread=new Thread() {
            @Override
            public void run() {
                try {
                    while(!isInterrupted()) {
                        // An interrupt during this sleep throws InterruptedException, which the
                        // empty catch turns into a normal end of run; an interrupt between sleeps
                        // is caught by the loop condition.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows remainingSeconds before this tick's decrement, so the
                                // display lags one tick behind the count; for example, it still
                                // reads 7 during the first breathing second of a 7-second session.
                                updateTimerDisplay();
                                // At 0 the session is over. Since only breathing ticks decrement,
                                // the finish tick comes one second after the last exhale second.
                                if(remainingSeconds >0) {
                                    // Preparation runs while PTIME is between 1 and PREPARE_TIME.
                                    // A PREPARE_TIME of 0 skips straight to inhaling. Preparation
                                    // ticks do not raise SEC_ARRIVED, so with 3 seconds of
                                    // preparation and a 7-second total the session lasts 3 + 7
                                    // ticks plus the finish tick.
                                    if(PTIME <=PREPARE_TIME && PTIME >0) {
                                        cuePlayer.playToneCue();
                                        inhaleChangeText.setText(R.string.Prepare);
                                        inhaleTimerText.setText(String.valueOf(PTIME));
                                        // The start-foreground action carries the phase name, the
                                        // current count, an image resource and the exercise name
                                        // as extras. A new intent is sent on every tick so the
                                        // notification follows the on-screen count.
                                        Intent startIntent = new Intent(SheetaliActivity.this, NotificationServices.class);
                                        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle _nb=new Bundle();
                                        _nb.putInt("value",PTIME);
                                        _nb.putString("name","Prepare");
                                        _nb.putInt("Bitmap",R.drawable.logomain);
                                        _nb.putString("pranayama","Sheetali");
                                        startIntent.putExtras(_nb);
                                        startService(startIntent);
                                        PTIME--;
                                        // Reloads the inhale counter as preparation ends, so the
                                        // next tick falls through to the inhale branch.
                                        if(PTIME ==0){
                                            INHALATION = NO_OF_INHALATION;
                                        }
                                    }
                                    else if (INHALATION <= NO_OF_INHALATION && INHALATION >0) {
                                        // The first second of a phase (counter equal to its
                                        // setting) plays the spoken cue; the remaining seconds
                                        // play only the tone. The hold and exhale branches follow
                                        // the same rule.
                                        if (INHALATION == NO_OF_INHALATION) {
                                            cuePlayer.playInhale();

                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        inhaleChangeText.setText(com.valvolia.R.string.Inhale_mouth);
                                        inhaleTimerText.setText(String.valueOf(INHALATION));
                                        inhaleImage.setImageResource(R.drawable.sheetali_inhale_new);
                                        Intent startIntent = new Intent(SheetaliActivity.this, NotificationServices.class);
                                        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle _nb=new Bundle();
                                        _nb.putInt("value",INHALATION);
                                        _nb.putString("name","Inhale Through Mouth");
                                        _nb.putInt("Bitmap",R.drawable.sheetali_inhale_new);
                                        _nb.putString("pranayama","Sheetali");
                                        startIntent.putExtras(_nb);
                                        startService(startIntent);
                                        INHALATION--;
                                        SEC_ARRIVED=1;
                                        if (INHALATION == 0) {
                                            // A hold setting of 0 skips the hold branch entirely
                                            // by loading the exhale counter directly. For example,
                                            // with inhale 2, hold 0 and exhale 4 the ticks run
                                            // inhale 2, 1, then exhale 4, 3, 2, 1.
                                            if(NO_OF_HOLD !=0) {
                                                HOLDING = NO_OF_HOLD ;
                                            }
                                            else {
                                                EXHALATION = NO_OF_EXHALATION ;
                                            }
                                        }

                                    }
                                    else if (HOLDING <= NO_OF_HOLD && HOLDING >0) {
                                        // Reached only after inhale has counted down to 0, because
                                        // the inhale branch is tested first. HOLDING stays 0 when
                                        // the hold setting is 0, so this branch never fires in
                                        // that case.
                                        if (HOLDING == NO_OF_HOLD) {
                                            cuePlayer.playHold();
                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        inhaleChangeText.setText(R.string.Hold_Hold);
                                        inhaleTimerText.setText(String.valueOf(HOLDING));
                                        inhaleImage.setImageResource(R.drawable.hold_new);
                                        Intent startIntent = new Intent(SheetaliActivity.this, NotificationServices.class);
                                        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle _nb=new Bundle();
                                        _nb.putInt("value",HOLDING);
                                        _nb.putString("name","Hold");
                                        _nb.putInt("Bitmap",R.drawable.hold_new);
                                        _nb.putString("pranayama","Sheetali");
                                        startIntent.putExtras(_nb);
                                        startService(startIntent);
                                        HOLDING--;
                                        SEC_ARRIVED=1;
                                        // Reaching 0 arms the exhale counter, so the next tick
                                        // enters the exhale branch.
                                        if (HOLDING == 0) {
                                            EXHALATION = NO_OF_EXHALATION;
                                        }
                                    }

                                    else if (EXHALATION <= NO_OF_EXHALATION && EXHALATION >0) {
                                        // Reached once both inhale and hold are at 0. It counts
                                        // the exhale setting down one second per tick.
                                        if (EXHALATION == NO_OF_EXHALATION) {
                                            cuePlayer.playExhale();
                                        } else {
                                            cuePlayer.playToneCue();
                                        }
                                        inhaleChangeText.setText(R.string.Exhale_nose);
                                        inhaleTimerText.setText(String.valueOf(EXHALATION));
                                        inhaleImage.setImageResource(R.drawable.exhale_both);
                                        Intent startIntent = new Intent(SheetaliActivity.this, NotificationServices.class);
                                        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                                        Bundle _nb=new Bundle();
                                        _nb.putInt("value",EXHALATION);
                                        _nb.putString("name","Exhale Through Nose");
                                        _nb.putInt("Bitmap",R.drawable.exhale_both);
                                        _nb.putString("pranayama","Sheetali");
                                        startIntent.putExtras(_nb);
                                        startService(startIntent);
                                        EXHALATION--;
                                        SEC_ARRIVED=1;
                                        // Reloading the inhale counter starts the next round. The
                                        // session still ends when remainingSeconds reaches 0,
                                        // since the rounds are already included in that total.
                                        if (EXHALATION == 0) {
                                            INHALATION = NO_OF_INHALATION;
                                            ROUNDS--;
                                        }
                                    }

                                }
                                else {
                                    // The worker thread is interrupted before the shared stop
                                    // routine runs, so no further ticks are posted. stopTimer then
                                    // sees remainingSeconds at 0 and logs the full planned time.
                                    cuePlayer.playFinish();
                                    timerThread.interrupt();
                                    stopTimer();
                                    PAUSE_STATE=0;
                                }

                                // Breathing ticks count one second each against the total;
                                // preparation ticks are excluded here.
                                if(SEC_ARRIVED ==1) {
                                    remainingSeconds--;
                                    SEC_ARRIVED=0;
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
     * Writes the defaults 1, 4, 2 and 1 and saves them before calling setupPickers. Whichever
     * branch setupPickers takes, the pickers then show these defaults, because the saved values
     * are now the defaults too.
     */
    public void resetToDefaults(){
        NO_OF_INHALATION =1;
        NO_OF_HOLD =4;
        NO_OF_EXHALATION =2;
        NO_OF_ROUNDS =1;
        computeTotalTime();
        saveSettings();
        setupPickers();
    }
    /**
     * Returns the screen to idle, stops the foreground notification, records habit progress and
     * session history, then offers an ad. It runs for a manual stop, for a service stop and for
     * natural completion.
     */
    public void stopTimer(){
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Clears the phase image and the two phase texts, so no stale count remains after the
        // session.
        inhaleImage.setImageBitmap(null);
        inhaleChangeText.setText("");
        inhaleTimerText.setText("");
        startImage.setVisibility(View.VISIBLE);
        stopImage.setVisibility(View.GONE);
        pauseImage.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);

        ROUNDS=2;
        PTIME=PREPARE_TIME;

        showControls();
        // Must be computed before computeTotalTime below resets remainingSeconds to the full
        // total. For example, planned 70 and 25 left gives 45 seconds trained; a finished session
        // gives the full 70.
        int timeTrained= plannedSeconds -remainingSeconds;

        // Sends the stop-foreground action so the service can drop the session notification.
        Intent startIntent = new Intent(this, NotificationServices.class);
        startIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(startIntent);
        // For habit sessions, only a run that reached 0 marks today's progress as "Yes" for the
        // stored habit id. A next session is scheduled either way.
        if(customNotiMode==2) {
            if(remainingSeconds ==0) {
                EDatabaseHelper databaseHelper=new EDatabaseHelper(context);
                SessionManager mSessionManager=new SessionManager(context);
                int habit_id=PrefsHelper.getIntPref("habit_id_alarm",0,context);
                String currentWeek=mSessionManager.describeIndex();
                String currentDate=mSessionManager.formatToday();
                databaseHelper.updateCustomProgressStatus(habit_id,"Yes",currentWeek,currentDate);
                mSessionManager.startNextSession();
            }
            else {
                SessionManager mSessionManager=new SessionManager(context);
                mSessionManager.startNextSession();
            }
        }
        // Resets remainingSeconds and the display to the full planned total, ready for the next
        // start.
        computeTotalTime();

        // A started session stopped during preparation, before any breathing second, keeps
        // remainingSeconds equal to plannedSeconds and writes no record. The type code 7 matches
        // the one the data button passes to ReportActivity.
        if (timeTrained != 0){
            EDatabaseHelper databaseHelper=new EDatabaseHelper(context);
            // A fixed English locale keeps the stored date and time strings independent of the app
            // language chosen in applyLanguage.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String date = df.format(new Date());
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
            String time=df1.format(new Date());

            databaseHelper.insertDetail(NO_OF_INHALATION,NO_OF_HOLD,NO_OF_EXHALATION,NO_OF_ROUNDS,7,plannedSeconds,timeTrained,date,time,"null");
        }
        // Marks the activity idle, so the start button and onPlaySession can start a new thread.
        THREAD_STATUS=0;

        // Collapses the secondary buttons only if they are out, keeping the margin changes paired.
        if(fabsExpanded){
            slideFabsOut();
            fabsExpanded=false;
        }
        // The ad is built and requested fresh after each stop and is shown as soon as it finishes
        // loading. It is shown only when ads are enabled in preferences, PrefsHelper.enabled is
        // set and the user is not premium.
        if(showAds && PrefsHelper.enabled && premiumUser ==0) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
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

        THREAD_STATUS=0;
    }
    /**
     * Persists the four current settings under the keys that setupPickers reads back.
     */
    public void saveSettings(){
        PrefsHelper.putIntPref("inhalesheetali", NO_OF_INHALATION,context);
        PrefsHelper.putIntPref("holdsheetali", NO_OF_HOLD,context);
        PrefsHelper.putIntPref("exhalesheetali", NO_OF_EXHALATION,context);
        PrefsHelper.putIntPref("roundsheetali", NO_OF_ROUNDS,context);
    }

    /**
     * Back first stops any ticking thread, even when it then only closes the drawer. Otherwise it
     * opens the screen matching intensity, finishes this activity, unbinds from the service and
     * stops the session notification. An intensity other than 1, 2 or 4 just finishes.
     */
    @Override
    public void onBackPressed() {

        if(THREAD_STATUS==1) timerThread.interrupt();
        if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if(drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            }
            else {
                super.onBackPressed();
            }
        }
        else {
            // intensity 2 returns to Category_Activity and 1 to NewCategoryActivity; 4 returns to
            // the custom habit screen with the stored habit id.
            if(intensity ==2) {
                Intent intent = new Intent(context, Category_Activity.class);
                startActivity(intent);
            }
            else if(intensity ==1) {
                Intent intent = new Intent(context, NewCategoryActivity.class);
                startActivity(intent);
            }
            else if(intensity==4){
                int habitId = PrefsHelper.getIntPref("habit_id_alarm",0,context);
                Intent backIntent = new Intent(context, com.valvolia.dincharya.CustomPranayamaActivity.class);
                backIntent.putExtra("habitId",habitId);
                startActivity(backIntent);
            }
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
            // Clearing the callbacks before unbinding means the service no longer holds a
            // reference to this finishing activity.
            if(mIsBound) {
                mBoundService.setCallbacks(null);
                unbindService(mConnection);
                mIsBound = false;
            }
            Intent stopIntent = new Intent(this, NotificationServices.class);
            stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
            startService(stopIntent);
        }
    }

    Menu menu;

    /**
     * Builds a full-screen window, finds every view, loads the preferences, applies the language
     * and the picker values, and wires all listeners. In habit mode it may start a session
     * immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these two calls
        // come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sheetali);

        // Analytics hits are batched and dispatched every 1800 seconds; exception reporting,
        // advertising id collection and automatic screen tracking are switched on.
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("YOUR_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        totalLayout = findViewById(R.id.ll_total);
        // Tapping the content area collapses the expanded secondary buttons, like tapping the main
        // button again.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fabsExpanded) {
                    slideFabsOut();
                    fabsExpanded = false;
                }
            }
        });
        // Set before any PrefsHelper read below, all of which pass this context.
        context=this;
        dataImage=(ImageView) findViewById(R.id.im_data);
        backImage=(ImageView) findViewById(R.id.im_back1);
        forwardImage=(ImageView) findViewById(R.id.im_forward1);
        inhaleImage=(ImageView) findViewById(R.id.im_inhale);
        helpImage=(ImageView)findViewById(R.id.iv_help);
        pauseImage=(ImageView)findViewById(R.id.im_pause);
        backButtonImage=(ImageView)findViewById(R.id.im_backbutton);
        timerHourText=(TextView)findViewById(R.id.tv_timerhr);
        timerMinText=(TextView)findViewById(R.id.tv_timermin);
        timerSecText=(TextView)findViewById(R.id.tv_timersec);
        sideHourText=(TextView)findViewById(R.id.tv_timerhr1);
        sideMinText=(TextView)findViewById(R.id.tv_timermin1);
        sideSecText=(TextView)findViewById(R.id.tv_timersec1);

        inhaleChangeText=(TextView)findViewById(R.id.tv_inhalechange);
        inhaleTimerText=(TextView)findViewById(R.id.tv_inhaletimer);
        inhaleHeadingText=(TextView)findViewById(R.id.tv_inhale_h);
        holdHeadingText=(TextView)findViewById(R.id.tv_hold_h);
        exhaleHeadingText=(TextView)findViewById(R.id.tv_exhale_h);
        roundHeadingText=(TextView)findViewById(R.id.tv_round_h);
        totalTimeHeadingText=(TextView)findViewById(R.id.tv_totaltime_h_h);
        actionHeadingText=(TextView)findViewById(R.id.tv_action_h);
        sheetaliHeadingText=(TextView)findViewById(R.id.tv_sheetali_h);
        startImage=(ImageView)findViewById(R.id.tv_start);
        stopImage=(ImageView)findViewById(R.id.tv_stop);
        startLayout=(LinearLayout)findViewById(R.id.ll_start);
        stopLayout=(LinearLayout)findViewById(R.id.ll_stop);

        instructionLayout=(RelativeLayout) findViewById(R.id.rl_instruction);
        instructionButton=(Button) findViewById(R.id.bt_instruction);

        inhalePicker=(MyNumberPicker)findViewById(R.id.np_inhale);
        holdPicker=(MyNumberPicker)findViewById(R.id.np_hold);
        exhalePicker=(MyNumberPicker)findViewById(R.id.np_exhale);
        roundsPicker=(MyNumberPicker)findViewById(R.id.np_rounds);
        contentLayout=(LinearLayout)findViewById(R.id.content_sheetali);

        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        menu= navigationView.getMenu();

        sittingPoseItem=menu.findItem(R.id.Sitting_Pose);
        mudrasItem=menu.findItem(R.id.Mudras);
        bandhsItem=menu.findItem(R.id.Bandhs);
        settingsItem=menu.findItem(R.id.Settings);
        shareItem=menu.findItem(R.id.nav_share);
        sendItem=menu.findItem(R.id.nav_send);
        bugItem=menu.findItem(R.id.nav_bug);
        requestItem=menu.findItem(R.id.nav_request);
        removeAdsItem=menu.findItem(R.id.nav_remove_ads);
        rateUsItem=menu.findItem(R.id.nav_rate_us);
        faqItem=menu.findItem(R.id.nav_faq);

        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab_1);
        fab2 = findViewById(R.id.fab_2);
        fab3 = findViewById(R.id.fab_3);

        fab1ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
        fab1HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
        fab2ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
        fab2HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
        fab3ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        fab3HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);

        // Each read passes the current field value as the fallback, so a missing preference leaves
        // the zero or false default.
        PREPARE_TIME=PrefsHelper.getIntPref("preparation",PREPARE_TIME,context);
        displayOn=PrefsHelper.getBooleanPref("display",context);
        intensity=PrefsHelper.getIntPref("inten",intensity,context);
        customNotiMode=PrefsHelper.getIntPref("custom_noti_arrive",customNotiMode,context);
        premiumUser=PrefsHelper.getIntPref("isPremiumUser",premiumUser,context);
        showAds=PrefsHelper.getBooleanPref("adviews",context);
        instructionShown=PrefsHelper.getIntPref("instruction_pranayama",instructionShown,context);
        cuePlayer=new CuePlayer(context);
        // The overlay stays hidden once the instruction button has been pressed, because that
        // press saves 1.
        if (instructionShown==1){
            instructionLayout.setVisibility(View.GONE);
        }
        else {
            instructionLayout.setVisibility(View.VISIBLE);
        }
        if (premiumUser ==1){
            removeAdsItem.setVisible(false);
        }
        else {
            removeAdsItem.setVisible(true);
        }
        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instructionShown=1;
                PrefsHelper.putIntPref("instruction_pranayama",1,context);
                instructionLayout.setVisibility(View.GONE);
            }
        });
        // Keeps the screen awake for the whole activity when the display preference is on.
        if (displayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Runs only after every view and menu item has been looked up, because applyTitles writes
        // to all of them. setupPickers then sets remainingSeconds before any automatic start
        // below.
        applyLanguage();
        computeTotalTime();
        setupPickers();
        // A habit whose duration field is 1 starts its session immediately, with its own timeout
        // as the preparation time. onResume keeps that value by skipping the preference reload in
        // this mode.
        if(customNotiMode==2) {
            int habitId=PrefsHelper.getIntPref("habit_id_alarm",0,context);
            habitRecords=new EDatabaseHelper(context).getHabitById(habitId);
            habitRecord=habitRecords.isEmpty() ? null : habitRecords.get(0);
            if(habitRecord!=null && habitRecord.getDuration()==1) {
                PREPARE_TIME=habitRecord.getTimeout();
                Log.e("prepare timeeee", String.valueOf(PREPARE_TIME));
                startTimer();
            }
        }

        // Steps the inhale count up by one and derives exhale as twice inhale and hold as twice
        // exhale, a 1:4:2 inhale, hold, exhale pattern; for example, 3 gives exhale 6 and hold 12.
        // At 50, it only re-applies the ratio (exhale 100, hold 200); values above 50 are left
        // untouched.
        forwardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NO_OF_INHALATION <50) {
                    NO_OF_INHALATION++;
                    NO_OF_EXHALATION=NO_OF_INHALATION*2;
                    NO_OF_HOLD=NO_OF_EXHALATION*2;
                }
                else if(NO_OF_INHALATION ==50) {
                    NO_OF_EXHALATION=NO_OF_INHALATION*2;
                    NO_OF_HOLD=NO_OF_EXHALATION*2;
                }
                else {
                    return;
                }

                computeTotalTime();
                saveSettings();
                // The button flag is saved after the values, so the setupPickers call below takes
                // its load-from-preferences branch and shows exactly what was just saved.
                PrefsHelper.putIntPref("btnsheetali",2,context);
                setupPickers();
            }
        });
        // Mirror of the forward step with a floor of 1. At 1 it re-applies the ratio (exhale 2,
        // hold 4), and a value below 1 returns without change.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NO_OF_INHALATION >1) {
                    NO_OF_INHALATION--;
                    NO_OF_EXHALATION=NO_OF_INHALATION*2;
                    NO_OF_HOLD=NO_OF_EXHALATION*2;
                }
                else if(NO_OF_INHALATION ==1) {
                    NO_OF_EXHALATION=NO_OF_INHALATION*2;
                    NO_OF_HOLD=NO_OF_EXHALATION*2;
                }
                else {
                    return;
                }
                computeTotalTime();
                saveSettings();
                PrefsHelper.putIntPref("btnsheetali",2,context);
                setupPickers();
            }
        });
        // The help icon restores the default breathing settings.
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToDefaults();
            }
        });
        // Ignored while a thread is running, so repeated taps cannot start extra threads. After a
        // pause it resumes, because startTimer keeps the counters when PAUSE_STATE is 1.
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(THREAD_STATUS ==0) {
                    startTimer();
                }

            }
        });
        // Performs a full stop whether the session is running, paused or idle. PAUSE_STATE is
        // cleared so the next start begins fresh.
        stopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(THREAD_STATUS ==1) {
                    timerThread.interrupt();
                }
                stopTimer();
                PAUSE_STATE=0;
                THREAD_STATUS=0;

            }
        });

        // Interrupts the ticking thread and swaps the stop icon for the start icon, leaving the
        // counters and remainingSeconds in place for a resume.
        pauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(THREAD_STATUS ==1) {
                    timerThread.interrupt();
                }
                stopImage.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
                PAUSE_STATE=1;
                THREAD_STATUS=0;

            }
        });

               // Opens the report screen with type 7, the same code that stopTimer stores with
               // each session record.
               dataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReportActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("type",7);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });


        backButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Toggles the secondary buttons, keeping fabsExpanded in step with the margin changes.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!fabsExpanded) {
                    slideFabsIn();
                    fabsExpanded = true;
                }
                else {
                    slideFabsOut();
                    fabsExpanded = false;
                }
            }
        });
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AboutSheetali_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BenefitSheetali_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HelpSheetali_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // Drawer item taps are routed to onNavigationItemSelected above.
        navigationView.setNavigationItemSelectedListener(this);
        DrawerLayout.DrawerListener toggle = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The drawer opens from the end side, so the content is shifted left by the drawer
                // width times the slide fraction. For example, a 300-pixel drawer at half open
                // moves the content 150 pixels.
                float moveFactor = (navigationView.getWidth() * slideOffset);
                contentLayout.setTranslationX(-moveFactor);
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
     * On connect it keeps the service instance and registers this activity for the stop, pause and
     * play callbacks; mIsBound marks when mBoundService may be used. A disconnect only clears the
     * flag.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            NotificationServices.LocalBinder b = (NotificationServices.LocalBinder) binder;
            mBoundService = b.getService();
            if(mBoundService!=null) {
                mIsBound = true;
                mBoundService.setCallbacks(SheetaliActivity.this);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mIsBound = false;
        }
    };
    /**
     * Interrupts any remaining thread and, if still bound, detaches the callbacks before
     * unbinding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timerThread != null) timerThread.interrupt();
        if(mIsBound) {
            mBoundService.setCallbacks(null);
            unbindService(mConnection);
            mIsBound = false;
        }

    }
    /**
     * The home button toggles the end-side drawer. The method returns false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null) {

            if (menuItem.getItemId() == android.R.id.home) {
                if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                else {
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
     * Re-reads settings that other screens may have changed and reapplies the language, so a
     * language chosen in settings shows on return. The preparation time is not reloaded in habit
     * mode, which keeps the habit's timeout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(customNotiMode!=2) {
            PREPARE_TIME=PrefsHelper.getIntPref("preparation",PREPARE_TIME,context);
        }
        displayOn=PrefsHelper.getBooleanPref("display",context);
        cuePlayer=new CuePlayer(context);
        applyLanguage();

    }
    /**
     * Binds to the notification service on every start; onServiceConnected then registers the
     * callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
        bindService(new Intent(this, NotificationServices.class), mConnection, Context.BIND_AUTO_CREATE);
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }
    /**
     * Splits remainingSeconds into hours, minutes and seconds for both time displays; for example,
     * 3725 gives 1 h 2 min 5 s.
     */
    public void updateTimerDisplay(){
        hours = remainingSeconds / 3600;
        minutes = (remainingSeconds % 3600) / 60;
        seconds = remainingSeconds % 60;
        timerHourText.setText(String.valueOf(hours));
        timerMinText.setText(String.valueOf(minutes));
        timerSecText.setText(String.valueOf(seconds));
        sideHourText.setText(String.valueOf(hours));
        sideMinText.setText(String.valueOf(minutes));
        sideSecText.setText(String.valueOf(seconds));
    }
    /**
     * Running mode hides the help, data and back icons and shows pause; showControls reverses
     * exactly these four changes.
     */
    public void hideControls(){
        helpImage.setVisibility(View.INVISIBLE);
        dataImage.setVisibility(View.INVISIBLE);
        backButtonImage.setVisibility(View.INVISIBLE);
        pauseImage.setVisibility(View.VISIBLE);
    }
    public void showControls(){
        backButtonImage.setVisibility(View.VISIBLE);
        helpImage.setVisibility(View.VISIBLE);
        dataImage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.INVISIBLE);
    }
    /**
     * The total is the sum of the three phase lengths times the rounds. For example, (1 + 4 + 2) ×
     * 1 = 7 shows 0 h 0 min 7 s, and (10 + 40 + 20) × 5 = 350 shows 0 h 5 min 50 s.
     */
    public void computeTotalTime(){
        remainingSeconds=(NO_OF_INHALATION+ NO_OF_HOLD +NO_OF_EXHALATION)* NO_OF_ROUNDS;
        hours = remainingSeconds / 3600;
        minutes = (remainingSeconds % 3600) / 60;
        seconds = remainingSeconds % 60;
        timerHourText.setText(String.valueOf(hours));
        timerMinText.setText(String.valueOf(minutes));
        timerSecText.setText(String.valueOf(seconds));
        sideHourText.setText(String.valueOf(hours));
        sideMinText.setText(String.valueOf(minutes));
        sideSecText.setText(String.valueOf(seconds));
    }
    /**
     * Sets every heading and drawer title again from resources, so text inflated before a locale
     * change follows the language that applyLanguage just set.
     */
    public void applyTitles() {
        inhaleHeadingText.setText(R.string.Inhale);
        holdHeadingText.setText(R.string.Hold);
        exhaleHeadingText.setText(R.string.Exhale);
        roundHeadingText.setText(R.string.Rounds);
        totalTimeHeadingText.setText(R.string.Total_Time);
        actionHeadingText.setText(R.string.Action);
        sheetaliHeadingText.setText(R.string.Sheetali);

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
