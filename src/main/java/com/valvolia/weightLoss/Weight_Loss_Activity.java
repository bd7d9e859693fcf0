/*
 * Runs the weight-loss programme screen: a set of labels that open related screens, a side drawer
 * of extra options, and a button that starts a 21-day challenge. onCreate binds the views and
 * drawer menu items, loads the challenge state from PrefsHelper and then calls applyLocale, which
 * needs those bindings. onResume reads the state and locale again, so changes made on other
 * screens show on return. Leaving by the back key or the back button may record the day's
 * exercises with EDatabaseHelper, using the day, button-state and challenge values that the
 * challenge button writes.
 */
package com.valvolia.weightLoss;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.valvolia.Bandh_activity;
import com.valvolia.CalendarReportActivity;
import com.valvolia.Category_Activity;
import com.valvolia.HowtoSitActivity;
import com.valvolia.Mudras_Activity;
import com.valvolia.ProblemsActivity;
import com.valvolia.R;
import com.valvolia.SessionTracker;
import com.valvolia.SettingActivity;
import com.valvolia.Yogasana_List;
import com.valvolia.faq.FaqActivity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Weight_Loss_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    MenuItem sittingPoseItem;
    MenuItem mudrasItem;
    MenuItem bandhItem;
    MenuItem settingsItem;
    MenuItem shareItem;
    MenuItem sendItem;
    MenuItem bugItem;
    MenuItem requestItem;
    MenuItem removeAdsItem;
    MenuItem rateUsItem;
    MenuItem faqItem;

    TextView weightLossLabel;
    TextView aboutLabel;
    TextView howLabel;
    TextView asanaLabel;
    TextView breathingLabel;
    TextView progressLabel;
    ImageView backButton;
    DrawerLayout drawerLayout;
    LinearLayout contentLayout;
    Menu menu;
    ImageView drawerIcon;
    NavigationView navigationView;
    Context context;
    Button fab;
    /**
     * Stored "day" value minus one, so a stored 2 gives 1 and passes the "dayCount > 0" test that
     * allows a day's entry to be recorded.
     */
    int dayCount;
    /**
     * Copy of the "fabbt" preference: the challenge button writes 2 and recording an entry writes
     * 1; only 2 allows a new entry.
     */
    int fabState;
    /**
     * Copy of the "challengeid" preference; 6 is the id this screen's challenge button writes and
     * the only value the leave handlers record for.
     */
    int challengeId;
    Boolean displayEnabled;
    int languageIndex;
    Locale locale;
    String versionName = "";
    /**
     * Stays -1 and versionName stays empty if the package lookup fails, so the support mail shows
     * "Version Name:  (-1)".
     */
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemRelease = "";
    String systemVersionName = "";
    /**
     * Copy of "isPremiumUser"; a value of 1 hides the remove-ads drawer item.
     */
    int premiumFlag;

    /**
     * Static, so these hold the instance made by the latest onCreate of any instance of this
     * screen.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Chooses a language from the saved selector index and applies it to this screen's base
     * context resources, then resets every label. Indexes 1 to 8 pick a fixed language, and 0, any
     * other value or an unset preference falls back to "en". It must run after onCreate has bound
     * the views and menu items, because applyLabels uses all of them.
     */
    public void applyLocale(){
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        String value;
        // The order of these branches matches the order of the language choices behind the
        // "spinnerSelection" index, so changing one side means changing the other.
        if (languageIndex == 1) {
            value = "hi";
        } else if (languageIndex == 2) {
            value = "ru";
        } else if (languageIndex == 3) {
            value = "fr";
        } else if (languageIndex == 4) {
            value = "de";
        } else if (languageIndex == 5) {
            value = "es";
        } else if (languageIndex == 6) {
            value = "it";
        } else if (languageIndex == 7) {
            value = "pt";
        }else if (languageIndex == 8) {
            value = "en-rGB";
        } else {
            value = "en";
        }
            // Resource-style tags carry an "-r" before the region, which forLanguageTag does not
            // accept; index 8 gives "en-rGB", which becomes "en-GB" here.
            locale = Locale.forLanguageTag(value.replace("-r", "-"));
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            // Only affects resources read after this call; views already inflated keep their old
            // text until applyLabels sets them again.
            getBaseContext().getResources().updateConfiguration(configuration,
                    getBaseContext().getResources().getDisplayMetrics());
        // Without this the labels and drawer items would keep the previous language until the
        // screen is created again.
        applyLabels();
    }

    /**
     * Collects the details added to the body of each support mail: version name and code, free
     * space on the data partition, manufacturer, model and OS release. The email branches call it
     * just before building the mail, so the values are current when it is sent.
     */
    public void loadAppInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        File Root = Environment.getDataDirectory();
        StatFs Stat = new StatFs(Root.getPath());
        // Free space is the number of available blocks times the block size; for example 1,000,000
        // blocks of 4096 bytes give 4,096,000,000 bytes.
        long BlockSize = Stat.getBlockSize();
        long AvailableBlocks = Stat.getAvailableBlocks();
        // Formatter turns the byte count into a short readable size in units suited to this
        // context's locale.
        freeDiskSpace = Formatter.formatFileSize(this, AvailableBlocks * BlockSize);
        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        systemRelease = Build.VERSION.RELEASE;
        // Name of the VERSION_CODES constant matching the running SDK level
        systemVersionName = SettingActivity.versionCodeName();
    }

    /**
     * Sets each visible label and drawer item from string resources, so they are read in the
     * locale just applied; every field used here must already be bound.
     */
    public void applyLabels(){
        weightLossLabel.setText(R.string.WeightLoss);
        aboutLabel.setText(R.string.The_Basics);
        howLabel.setText(R.string.How);
        asanaLabel.setText(R.string.Yogasana);
        breathingLabel.setText(R.string.Pranayama);
        progressLabel.setText(R.string.Progress);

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
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        String[] to;
        String[] cc;
        Intent emailIntent;

        if (id == R.id.Sitting_Pose) {
           intent = new Intent(context, HowtoSitActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Mudras) {
            intent = new Intent(context , Mudras_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Bandhs) {
            intent = new Intent(context , Bandh_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Settings) {
            intent = new Intent(context , SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.nav_share) {
            // The store page link is shared as plain text through whatever apps handle
            // ACTION_SEND.
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.valvolia");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            }
            catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
                return true;
            }
        } else if (id == R.id.nav_send) {
            // Must run before the body text is built, because the body reads the fields it fills.
            loadAppInfo();
            to = new String[]{"support@mail.example"};
            // The CC list holds one empty string rather than being left out.
            cc = new String[]{""};
            emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(Intent.EXTRA_CC, cc);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.\n" +
                    "\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel +
                    "\nSystem Version: " + systemRelease + " " + systemVersionName + "\nFree disk space: " + freeDiskSpace);
            // The chooser lets the user pick a mail app each time; the bug and feature-request
            // branches differ from this one only in subject and opening line.
            final Intent chooserSend = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooserSend);
            return true;
        } else if (id == R.id.nav_bug) {
            loadAppInfo();
            to = new String[]{"support@mail.example"};
            cc = new String[]{""};
            emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(Intent.EXTRA_CC, cc);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel +
                    "\nSystem Version: " + systemRelease + " " + systemVersionName + "\nFree disk space: " + freeDiskSpace);
            final Intent chooserBug = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooserBug);
            return true;
        } else if (id == R.id.nav_request) {
            loadAppInfo();
            to = new String[]{"support@mail.example"};
            cc = new String[]{""};
            emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(Intent.EXTRA_CC, cc);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..\n\n\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + deviceManufacturer + " " + deviceModel +
                    "\nSystem Version: " + systemRelease + " " + systemVersionName + "\nFree disk space: " + freeDiskSpace);
            final Intent chooser1 = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooser1);
            return true;
        }
        else if (id == R.id.nav_remove_ads) {
            // The dialog only informs: its one button dismisses it, and nothing here changes the
            // premium state.
            AlertDialog.Builder builder = new
                    AlertDialog.Builder(this, R.style.MyDialogTheme);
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
        } else if (id == R.id.nav_rate_us) {
            // Opens the store app through a market URI; on a device with nothing to handle it, the
            // exception's message is shown instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));
                return true;
            } catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
                return true;
            }
        }
        else if (id == R.id.nav_faq) {
            intent = new Intent(context , FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        // Reached by the content items and by any id not matched above.
        return true;
    }

    /**
     * Back first closes the open drawer. With the drawer shut it opens the problem list instead of
     * calling super, so this screen stays in the back stack unless a challenge entry is recorded,
     * in which case it finishes.
     */
    @Override
    public void onBackPressed() {

        // The drawer is attached at Gravity.END, so every open and close call on this screen uses
        // END.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        } else {
            // The problem list is opened before the entry is stored, and "problemtype" is reset to
            // 0 before it reads it.
            Intent intent = new Intent(context, ProblemsActivity.class);
            startActivity(intent);
            PrefsHelper.putIntPref("problemtype", 0, context);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            // Store the day's challenge entry and reset the exercise flags
            if (dayCount > 0 && fabState == 2 && challengeId == 6) {
                String dateString;
                String Setu;
                String Sarvangasana;
                String anuvilom;
                String kapal;
                Setu = PrefsHelper.getStringPref("Setu", context);
                Sarvangasana = PrefsHelper.getStringPref("Sarvangasana", context);
                anuvilom = PrefsHelper.getStringPref("anuvilom", context);
                kapal = PrefsHelper.getStringPref("kapalbhati", context);
                EDatabaseHelper db = new EDatabaseHelper(context);
                // Locale.ENGLISH keeps the digits in the stored date Western whatever language
                // applyLocale picked, so the saved text stays in the same yyyy-MM-dd shape.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date = new Date();
                dateString = dateFormat.format(date);
                PrefsHelper.putStringPref("str_date", dateString, context);
                // The four stored exercise answers are written with a fixed "No" for the fifth
                // field, the challenge id and today's date.
                db.insertAsanaPranayama(Sarvangasana, Setu, anuvilom, kapal, "No", challengeId, dateString);
                PrefsHelper.putStringPref("Setu", "No", context);
                PrefsHelper.putStringPref("Sarvangasana", "No", context);
                PrefsHelper.putStringPref("anuvilom", "No", context);
                PrefsHelper.putStringPref("kapalbhati", "No", context);
                // Setting fabbt to 1 means a later leave does not record a second entry unless the
                // challenge button sets it to 2 again.
                PrefsHelper.putIntPref("fabbt", 1, context);
                // Finishing only on this path means the screen is removed from the stack only when
                // a day has been recorded.
                finish();
            }
            // Runs whether or not an entry was recorded, putting back the challenge id saved under
            // "temp_challengeid", or 0 if none was saved.
            PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
        }
    }


    /**
     * Builds the screen: full-screen window, analytics tracker, view and menu bindings, challenge
     * state from preferences, and then every click and drawer listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so these two calls must stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_weight__loss_);
        analytics = GoogleAnalytics.getInstance(this);
        // Hits collected on the device are sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton = findViewById(R.id.im_backbutton);
        weightLossLabel = findViewById(R.id.tv_weightloss);
        breathingLabel = findViewById(R.id.tv_breathing);
        asanaLabel = findViewById(R.id.tv_asana);
        aboutLabel = findViewById(R.id.tv_aboutweightloss);
        howLabel = findViewById(R.id.tv_how);
        progressLabel = findViewById(R.id.tv_progress);
        drawerIcon = findViewById(R.id.drawer_icon);
        contentLayout = findViewById(R.id.content_weightloss);
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        fab = findViewById(R.id.fab);
        menu = navigationView.getMenu();
        sittingPoseItem = menu.findItem(R.id.Sitting_Pose);
        mudrasItem = menu.findItem(R.id.Mudras);
        bandhItem = menu.findItem(R.id.Bandhs);
        settingsItem = menu.findItem(R.id.Settings);
        shareItem = menu.findItem(R.id.nav_share);
        sendItem = menu.findItem(R.id.nav_send);
        bugItem = menu.findItem(R.id.nav_bug);
        requestItem = menu.findItem(R.id.nav_request);
        removeAdsItem = menu.findItem(R.id.nav_remove_ads);
        rateUsItem = menu.findItem(R.id.nav_rate_us);
        faqItem = menu.findItem(R.id.nav_faq);
        // "day" defaults to the field's initial 0 here, giving -1 when the key is unset, which
        // fails the dayCount > 0 test.
        dayCount = PrefsHelper.getIntPref("day", dayCount, context) - 1;
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        displayEnabled = PrefsHelper.getBooleanPref("display", context);
        premiumFlag = PrefsHelper.getIntPref("isPremiumUser", premiumFlag, context);
        // Writes back the unadjusted "day" value under "tempday" (dayCount + 1 undoes the minus
        // one above).
        PrefsHelper.putIntPref("tempday", dayCount + 1, context);

        // Both branches set visibility, so the item's state depends only on the saved flag and not
        // on the menu resource default.
        if (premiumFlag == 1) {
            removeAdsItem.setVisible(false);
        } else {
            removeAdsItem.setVisible(true);
        }
        // The screen stays on only when the "display" preference is true.
        if (displayEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Runs after every view and menu item is bound, because applyLabels uses all of them.
        applyLocale();

        breathingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Category_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        aboutLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, About_Weightloss.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        asanaLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Yogasana_List.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        howLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Weightloss_Working.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

        });

        // Same steps as onBackPressed, but this screen is not finished after an entry is recorded;
        // instead fabState is set to 1 so a second tap cannot store the day again.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(Gravity.END)) {
                        drawer.closeDrawer(Gravity.END);
                    }
                } else {
                    Intent intent = new Intent(context, ProblemsActivity.class);
                    startActivity(intent);
                    PrefsHelper.putIntPref("problemtype", 0, context);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    // Reads the fields loaded in onCreate or onResume, not the preferences
                    // directly.
                    if (dayCount > 0 && fabState == 2 && challengeId == 6) {
                        String dateString;
                        String Setu;
                        String Sarvangasana;
                        String anuvilom;
                        String kapal;
                        Setu = PrefsHelper.getStringPref("Setu", context);
                        Sarvangasana = PrefsHelper.getStringPref("Sarvangasana", context);
                        anuvilom = PrefsHelper.getStringPref("anuvilom", context);
                        kapal = PrefsHelper.getStringPref("kapalbhati", context);
                        EDatabaseHelper db = new EDatabaseHelper(context);
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date date = new Date();
                        dateString = dateFormat.format(date);
                        PrefsHelper.putStringPref("str_date", dateString, context);


                        db.insertAsanaPranayama(Sarvangasana, Setu, anuvilom, kapal, "No", challengeId, dateString);
                        PrefsHelper.putStringPref("Setu", "No", context);
                        PrefsHelper.putStringPref("Sarvangasana", "No", context);
                        PrefsHelper.putStringPref("anuvilom", "No", context);
                        PrefsHelper.putStringPref("kapalbhati", "No", context);
                        PrefsHelper.putIntPref("fabbt", 1, context);
                        // Keeps the field in step with the "fabbt" value just written, since this
                        // screen may still be shown after the tap.
                        fabState = 1;
                    }
                    // Same challenge id restore as in onBackPressed, run on every tap made while
                    // the drawer is closed.
                    PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
                }
            }

        });

        progressLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CalendarReportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

        });

        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the END drawer, so the icon both opens and closes it.
                if (drawerLayout.isDrawerOpen(Gravity.END))
                    drawerLayout.closeDrawer(Gravity.END);
                else
                    drawerLayout.openDrawer(Gravity.END);
            }

        });

        navigationView.setNavigationItemSelectedListener(this);

        // Moves the main content sideways as the drawer slides; the open, closed and state
        // callbacks do nothing.
        DrawerLayout.DrawerListener actionBarDrawerToggle = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Slide the content out of the way of the drawer
                float moveFactor = (navigationView.getWidth() * slideOffset);
                // The translation is negative because the drawer comes in from the END edge; a 300
                // px drawer at slideOffset 0.5 moves the content 150 px the other way.
                contentLayout.setTranslationX(-moveFactor);
                invalidateOptionsMenu();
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

        // Replaces any drawer listener set before, so this one is the only listener.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // A transparent scrim keeps the shifted content from being dimmed while the drawer is
        // open.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

        // Starts or resumes the challenge and opens its first exercise screen, writing the
        // preferences that the back handlers later test.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first start sets "day" to 2, which onResume turns into dayCount 1, so
                // leaving after the exercises already counts as a recordable day.
                if (PrefsHelper.getIntPref("day", 0, context) == 0) {
                    PrefsHelper.putIntPref("day", 2, context);
                }
                // The start and end dates are set only while "currentdate" holds "0", so pressing
                // again during a challenge keeps the first dates.
                if (PrefsHelper.getStringPref("currentdate", context).equals("0")) {
                    Calendar readableStartingDate = Calendar.getInstance();

                    String currentdate = new SimpleDateFormat("yyyy-MM-dd").format(readableStartingDate.getTime());

                    // The end date is 20 days after the start, so the challenge covers 21 calendar
                    // days; Calendar carries over month ends, e.g. day 15 of a 30-day month gives
                    // day 5 of the next.
                    readableStartingDate.add(Calendar.DATE, 20);
                    String enddate = new SimpleDateFormat("yyyy-MM-dd").format(readableStartingDate.getTime());

                    PrefsHelper.putStringPref("currentdate", currentdate, context);
                    PrefsHelper.putStringPref("enddate", enddate, context);
                }
                // fabbt 2 and challengeid 6 are exactly the values the back handlers need before
                // they record an entry.
                PrefsHelper.putIntPref("fabbt", 2, context);
                PrefsHelper.putIntPref("challengeid", 6, context);
                PrefsHelper.putIntPref("inten", 2, context);
                // No transition override here, unlike the other screen changes, so the default
                // animation is used.
                Intent intent = new Intent(Weight_Loss_Activity.this, Sarvangasana_activity.class);
                startActivity(intent);
            }

        });
    }

    /**
     * Toggles the END drawer when the home item is tapped; it returns false on every path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home){
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                drawerLayout.openDrawer(Gravity.END);
            }
        }
        // Returning false leaves the menu event free for other handlers, whether or not the drawer
        // was toggled.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        displayEnabled = PrefsHelper.getBooleanPref("display", context);
        // The challenge state is read again as in onCreate, so a start with the button or a change
        // made on the exercise screens counts when this screen is left.
        dayCount = PrefsHelper.getIntPref("day", 0, context) - 1;
        // The current fields act as defaults, so a missing key keeps the value already held.
        fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
        challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
        // Applies the language again, so a choice made on the settings screen shows here on
        // return.
        applyLocale();
    }

    /**
     * Reports the start to analytics and to SessionTracker; onStop makes the matching calls, so
     * the two must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Uses the shared analytics instance, so the start is counted even if the static field was
        // replaced by another instance.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        // Called on every stop, balancing the activityStarted call made in onStart.
        SessionTracker.activityStopped();
    }
}
