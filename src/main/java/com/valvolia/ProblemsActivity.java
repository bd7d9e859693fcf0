/*
 * Lists health-problem topics as tappable rows, and each row opens its own screen and stores a
 * numeric "problemtype" preference. Three rows (weight loss, asthma, joint pain) open only for
 * premium users and send everyone else to the purchase screen. onCreate binds views and drawer
 * items, sets up analytics, optional banner ads, a rotating view flipper, a right-side drawer and
 * a header that fades in on scroll, then calls applyLocale to relabel everything. onResume rereads
 * preferences and relabels again, so changes made on other screens show up on return. Drawer items
 * open info screens, share or rate the app, or build support emails from device details that
 * loadDeviceInfo gathers.
 */
package com.valvolia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.valvolia.asthma.AsthmaActivity;
import com.valvolia.diabetes.Diabetes_Activity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.insomnia.InsomniaActivity;
import com.valvolia.jointPain.JointPainActivity;
import com.valvolia.migraine.Migraine_Activity;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.thyroid.Thyroid_Remedies_Activity;
import com.valvolia.water.Water_Report_Activity;
import com.valvolia.water.Water_intake_Activity;
import com.valvolia.weightLoss.Weight_Loss_Activity;

import java.io.File;
import java.util.Locale;

public class ProblemsActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so every instance and other classes share them; each onCreate replaces both with a
     * fresh instance and tracker.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Only the asthma, weight and joint pain icons change at runtime: each shows an arrow or a
     * lock depending on premium state.
     */
    ImageView backButton, drawerIcon, asthmaIcon, weightIcon, jointPainIcon;
    ViewFlipper viewFlipper;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Menu menu;
    /**
     * Drawer menu items are cached so refreshLabels can retitle them after a language change; they
     * must be looked up before applyLocale runs.
     */
    MenuItem mudrasItem, sittingPoseItem, bandhItem, settingsItem, shareItem, sendItem, bugItem, requestItem, removeAdsItem, rateUsItem, faqItem;
    /**
     * Custom scroll view that reports scroll offsets to scrollCallback, which drives the header
     * fade.
     */
    ScrollChangeListner scrollChangeListener;
    LinearLayout headerLayout;
    Boolean adsEnabled;
    /**
     * waterChallengeState is reread on every tap of the water row; premiumState 1 unlocks the
     * gated rows, and any other value keeps them locked.
     */
    int waterChallengeState, premiumState;
    Context context;

    LinearLayout thyroidLayout, insomniaLayout, contentLayout,
            diabetesLayout, migraineLayout, waterLayout,
            weightLossLayout, asthmaLayout, jointPainLayout;
    TextView thyroidText, insomniaText, diabetesText,
            migraineText, waterText,
            weightLossText, asthmaText, jointPainText, habitText;

    /**
     * These keep their defaults until loadDeviceInfo fills them; if the package lookup fails,
     * versionCode stays -1 and versionName stays "" unless an earlier call set them.
     */
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemRelease = "";
    String sdkName = "";
    Locale locale;
    /**
     * Starts at 0, which the chain in applyLocale maps to plain English.
     */
    int languageIndex;

    Boolean displayOn;


    /**
     * Reads the saved language index, maps 1 through 8 to language tags and anything else to "en",
     * then makes that locale the process default and applies it to the base context's resources.
     * It finishes with refreshLabels, so it may only run after onCreate has bound every view and
     * menu item; otherwise refreshLabels dereferences null fields.
     */
    public void applyLocale() {
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);

        String lang = "en";
        if (languageIndex == 1) {
            lang = "hi";
        } else if (languageIndex == 2) {
            lang = "ru";
        } else if (languageIndex == 3) {
            lang = "fr";
        } else if (languageIndex == 4) {
            lang = "de";
        } else if (languageIndex == 5) {
            lang = "es";
        } else if (languageIndex == 6) {
            lang = "it";
        } else if (languageIndex == 7) {
            lang = "pt";
        } else if (languageIndex == 8) {
            lang = "en-rGB";
        } else {
            lang = "en";
        }
        // Tags are written in resource-qualifier form, so "-r" is turned into "-" before parsing:
        // index 8 gives "en-rGB", which becomes "en-GB", a locale with language en and region GB.
        locale = Locale.forLanguageTag(lang.replace("-r", "-"));
        Locale.setDefault(locale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = locale;
        // After this update, resource ids resolved through this activity's resources use the new
        // language, which is why refreshLabels sets text by id instead of keeping old strings.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        refreshLabels();
    }

    /**
     * Gathers the app version, free space on the data partition and device and OS identifiers into
     * fields that only the support email bodies read. Each email branch calls it right before
     * building its intent, so the values are current when sent.
     */
    public void loadDeviceInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks;

        // Both counts are held in long, so the product below is computed in 64 bits: 1,000,000
        // free blocks of 4096 bytes give 4,096,000,000 bytes, more than an int can hold, which
        // Formatter turns into a short readable size string.
        availableBlocks = stat.getAvailableBlocks();
        blockSize = stat.getBlockSize();

        freeDiskSpace = Formatter.formatFileSize(ProblemsActivity.this, availableBlocks * blockSize);
        deviceManufacturer = android.os.Build.MANUFACTURER;
        deviceModel = android.os.Build.MODEL;
        systemRelease = Build.VERSION.RELEASE;
        // The VERSION_CODES constant named for the running SDK level is the readable system name.
        sdkName = SettingActivity.versionCodeName();


    }

    /**
     * Reassigns every row label and drawer title from its resource id so they resolve against the
     * current configuration. It needs all the text views and menu items it touches to be non-null,
     * which onCreate ensures before calling applyLocale.
     */
    public void refreshLabels() {
        thyroidText.setText(R.string.Thyroid);
        insomniaText.setText(R.string.Insomnia_sleep);
        diabetesText.setText(R.string.Diabetes);
        migraineText.setText(R.string.Migraine);
        waterText.setText(R.string.Water);
        weightLossText.setText(R.string.WeightLoss);
        asthmaText.setText(R.string.Asthma);
        jointPainText.setText(R.string.JointPain);
        habitText.setText(R.string.Habbits);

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

    /**
     * Every branch ends by returning true, which tells NavigationView to mark the tapped item as
     * selected. The drawer is not closed here, so it stays open behind any screen this starts
     * until back or the drawer icon closes it. Screen-opening branches slide the new screen in
     * from the right.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent intent = null;
        Intent emailIntent = null;
        // Shared by the three email branches; the CC list holds a single empty entry.
        String[] Email = {"support@app.example"};
        String[] CC = {""};
        if (id == R.id.Sitting_Pose) {
            intent = new Intent(context, HowtoSitActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        } else if (id == R.id.Mudras) {
            intent = new Intent(context, Mudras_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        } else if (id == R.id.Bandhs) {
            intent = new Intent(context, Bandh_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        } else if (id == R.id.Settings) {
            intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        } else if (id == R.id.nav_share) {

            // Offers the app's store link as plain text to any app that accepts ACTION_SEND; if
            // none can handle it, a toast shows the exception message instead of the activity
            // crashing.
            try {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);

            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;

        } else if (id == R.id.nav_send) {

            // Refreshed first so the version, free space and device lines below reflect the moment
            // of sending.
            loadDeviceInfo();
            emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, Email);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Help");
            // The body holds a prompt and blank lines for the user's own text, then a diagnostics
            // block; with versionName "1.2" and versionCode 12 the first diagnostic line reads
            // "Version Name: 1.2 (12)", followed by manufacturer and model, OS release and name,
            // and free space.
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered." + "\n\n\n"
                    + "\n\n\n"
                    + "\nVersion Name: "
                    + versionName
                    + " ("
                    + versionCode
                    + ")"
                    + "\nDevice Model: "
                    + deviceManufacturer
                    + " "
                    + deviceModel
                    + "\nSystem Version: " + systemRelease + " " + sdkName + "\nFree disk space: "
                    + freeDiskSpace);
            // Wrapping the intent in a chooser makes the user pick a mail app on every send
            // instead of using a remembered default.
            Intent chooser = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooser);
            return true;

        } else if (id == R.id.nav_bug) {

            // Same device-info email as the support branch; only the subject and the opening
            // prompt differ.
            loadDeviceInfo();
            emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, Email);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:"
                    + "\n\n\n"
                    + "\n\n\n"
                    + "Version Name: "
                    + versionName
                    + " ("
                    + versionCode
                    + ")"
                    + "\nDevice Model: "
                    + deviceManufacturer
                    + " "
                    + deviceModel
                    + "\nSystem Version: " + systemRelease + " " + sdkName + "\nFree disk space: "
                    + freeDiskSpace);
            Intent chooser = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooser);
            return true;

        } else if (id == R.id.nav_request) {

            // Third variant of the same email, again with its own subject and prompt.
            loadDeviceInfo();
            emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, Email);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature.." + "\n\n\n"
                    + "\n\n\n"
                    + "Version Name: "
                    + versionName
                    + " ("
                    + versionCode
                    + ")"
                    + "\nDevice Model: "
                    + deviceManufacturer
                    + " "
                    + deviceModel
                    + "\nSystem Version: " + systemRelease + " " + sdkName + "\nFree disk space: "
                    + freeDiskSpace);
            Intent chooser = Intent.createChooser(emailIntent, "Send mail");
            startActivity(chooser);
            return true;

        } else if (id == R.id.nav_remove_ads) {

            // Only shows an informational dialog; its OK button dismisses it, and nothing else is
            // started or stored.
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            alertdialog.setTitle(R.string.Remove);
            alertdialog.setMessage(R.string.RemoveAlert);
            alertdialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });

            alertdialog.show();
            return true;

        } else if (id == R.id.nav_rate_us) {
            // Opens the app's store details page by package name; on devices with no app that
            // handles that URI, the exception message is toasted.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.valvolia")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.nav_faq) {
            // This branch has no return of its own and reaches the shared return true below.
            intent = new Intent(context, FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return true;
    }

    /**
     * When the right-side drawer is open, back closes it. Otherwise back matches the on-screen
     * back button: it opens the main menu with the reverse slide, resets problemtype to 0, and
     * finishes this activity so it does not stay on the back stack.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            DrawerLayout drawer1 = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer1.isDrawerOpen(GravityCompat.END))
                drawer1.closeDrawer(GravityCompat.END);
            else
                super.onBackPressed();
        } else {

            Intent intent = new Intent(context, MainMenu_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            PrefsHelper.putIntPref("problemtype", 0, context);
            finish();

        }
    }

    /**
     * Window features must be requested before setContentView, because requestFeature throws once
     * content has been added; that fixes the order of the first calls here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_problems_list);

        // Hits are batched and sent every 1800 seconds. The tracker reports uncaught exceptions,
        // collects the advertising id and logs activity views automatically.
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Listener callbacks and preference helpers below use this alias for the activity.
        context = ProblemsActivity.this;


        thyroidLayout = (LinearLayout) findViewById(R.id.ll_thyroid);
        insomniaLayout = (LinearLayout) findViewById(R.id.ll_insomnia);
        diabetesLayout = (LinearLayout) findViewById(R.id.ll_diabetes);
        migraineLayout = (LinearLayout) findViewById(R.id.ll_migraine);
        weightLossLayout = (LinearLayout) findViewById(R.id.ll_weightloss);
        asthmaLayout = (LinearLayout) findViewById(R.id.ll_asthma);
        jointPainLayout = (LinearLayout) findViewById(R.id.ll_joint_pain);
        waterLayout = (LinearLayout) findViewById(R.id.ll_water);

        thyroidText = (TextView) findViewById(R.id.tv_thyroid);
        insomniaText = (TextView) findViewById(R.id.tv_insomnia_h);
        migraineText = (TextView) findViewById(R.id.tv_migraine_h);
        diabetesText = (TextView) findViewById(R.id.tv_diabetes_h);
        weightLossText = (TextView) findViewById(R.id.tv_weightloss_h);
        asthmaText = (TextView) findViewById(R.id.tv_asthma_h);
        jointPainText = (TextView) findViewById(R.id.tv_joint_pain);
        waterText = (TextView) findViewById(R.id.tv_water);
        backButton = (ImageView) findViewById(R.id.iv_backbutton);
        asthmaIcon = (ImageView) findViewById(R.id.iv_asthma);
        weightIcon = (ImageView) findViewById(R.id.iv_weight);
        jointPainIcon = (ImageView) findViewById(R.id.iv_jointpain);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewfliper);
        contentLayout = (LinearLayout) findViewById(R.id.content_problems_list);
        drawerIcon = (ImageView) findViewById(R.id.drawer_icon);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        scrollChangeListener = (ScrollChangeListner) findViewById(R.id.sv_list);
        headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        habitText = (TextView) findViewById(R.id.tv_habit);

        // Titles come from the drawer's own menu, so each findItem returns the item that
        // NavigationView actually shows.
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

        //Admob show/hide
        displayOn = PrefsHelper.getBooleanPref("display", context);
        // Together with the PrefsHelper.enabled switch and premiumState, this decides whether a
        // banner request is made at all.
        adsEnabled = PrefsHelper.getBooleanPref("adviews", context);
        premiumState = PrefsHelper.getIntPref("isPremiumUser", premiumState, context);
        // Ads load only when the saved flag and the global switch are both on and the user is not
        // premium (state 0); otherwise the ad view is left as laid out and never gets a request.
        if ((adsEnabled) && PrefsHelper.enabled && premiumState == 0) {
            //Set ads
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
            final AdView adView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // When a load fails, the banner is hidden and "adviews" is saved as false, so later
            // onCreate calls skip the ad block entirely until something sets the preference back
            // to true.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                    PrefsHelper.putBooleanPref("adviews", false, context);
                }
            });
        }
        // Icons and the remove-ads item are set only here, while the gated click handlers read
        // premiumState when tapped. A premium change picked up in onResume therefore changes row
        // behavior right away but not these icons until the activity is recreated.
        if (premiumState == 1) {
            jointPainIcon.setImageResource(R.drawable.right_arrow_icon);
            asthmaIcon.setImageResource(R.drawable.right_arrow_icon);
            weightIcon.setImageResource(R.drawable.right_arrow_icon);
            removeAdsItem.setVisible(false);
        } else {
            jointPainIcon.setImageResource(R.drawable.lock);
            asthmaIcon.setImageResource(R.drawable.lock);
            weightIcon.setImageResource(R.drawable.lock);
            removeAdsItem.setVisible(true);
        }

        // The keep-screen-on flag is only ever added, here; onResume rereads displayOn but leaves
        // the window flags as they are.
        if (displayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        // Placed after every view and menu lookup because applyLocale ends in refreshLabels, which
        // touches all of them.
        applyLocale();

        // The header starts fully transparent and the habit title nearly invisible, with red at
        // alpha 1 out of 255; the first scroll event replaces that color with white at the
        // scroll-derived alpha.
        headerLayout.getBackground().setAlpha(0);
        habitText.setTextColor(Color.argb(1, 255, 0, 0));
        // scrollCallback is a field initializer, so it already exists by the time onCreate
        // registers it here.
        scrollChangeListener.setOnScrollChangedListener(scrollCallback);

        // Each row stores its own problemtype code after starting its screen: thyroid 1, insomnia
        // 2, diabetes 3, migraine 4, water 5, weight loss 6, asthma 7, joint pain 8. Leaving for
        // the main menu resets it to 0.
        thyroidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Thyroid_Remedies_Activity.class);
                startActivity(intent);
                PrefsHelper.putIntPref("problemtype", 1, context);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        insomniaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InsomniaActivity.class);
                startActivity(intent);
                PrefsHelper.putIntPref("problemtype", 2, context);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        diabetesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Diabetes_Activity.class);
                startActivity(intent);
                PrefsHelper.putIntPref("problemtype", 3, context);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        migraineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Migraine_Activity.class);
                startActivity(intent);
                PrefsHelper.putIntPref("problemtype", 4, context);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // Both intents are built, but only one starts: when the saved challenge state is 0 the
        // intake screen opens, and any other value opens the report. Code 5 is stored in both
        // cases.
        waterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, Water_Report_Activity.class);
                Intent intent2 = new Intent(context, Water_intake_Activity.class);
                waterChallengeState = PrefsHelper.getIntPref("Start_water_challenge", waterChallengeState, context);
                if (waterChallengeState == 0)
                    startActivity(intent2);
                else
                    startActivity(intent1);
                PrefsHelper.putIntPref("problemtype", 5, context);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // In this row and the two after it, a premium user opens the topic screen and stores its
        // code; anyone else gets the purchase screen, and problemtype keeps whatever value it had
        // before.
        weightLossLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (premiumState == 1) {
                    Intent intent = new Intent(context, Weight_Loss_Activity.class);
                    startActivity(intent);
                    PrefsHelper.putIntPref("problemtype", 6, context);
                } else {
                    Intent purchase = new Intent(context, InAppPurchase_Activity.class);
                    startActivity(purchase);
                }
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        asthmaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (premiumState == 1) {
                    Intent intent = new Intent(context, AsthmaActivity.class);
                    startActivity(intent);
                    PrefsHelper.putIntPref("problemtype", 7, context);
                } else {
                    Intent purchase = new Intent(context, InAppPurchase_Activity.class);
                    startActivity(purchase);
                }
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        jointPainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (premiumState == 1) {
                    Intent intent = new Intent(context, JointPainActivity.class);
                    startActivity(intent);
                    PrefsHelper.putIntPref("problemtype", 8, context);
                } else {
                    Intent purchase = new Intent(context, InAppPurchase_Activity.class);
                    startActivity(purchase);
                }
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // Same exit path as the back key when the drawer is closed: main menu, reverse slide,
        // problemtype 0, finish.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainMenu_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                PrefsHelper.putIntPref("problemtype", 0, context);
                finish();
            }
        });

        // The flipper advances every 5000 ms on its own, using the same slide-in and slide-out
        // animations as screen changes.
        viewFlipper.setAutoStart(true);
        viewFlipper.setFlipInterval(5000);

        viewFlipper.setInAnimation(this, R.anim.pull_in_right);
        viewFlipper.setOutAnimation(this, R.anim.push_out_left);
        viewFlipper.startFlipping();

        // Toggles the drawer on the END side, the side this layout uses for it everywhere else in
        // the class.
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.END))
                    drawerLayout.closeDrawer(GravityCompat.END);
                else
                    drawerLayout.openDrawer(GravityCompat.END);

            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        DrawerLayout.DrawerListener drawerToggle = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            // slideOffset runs from 0 when closed to 1 when fully open. With a 300 px wide drawer
            // at offset 0.5, the content moves 150 px left, so it travels alongside the drawer
            // instead of lying under it.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shift the content left as the drawer slides in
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
        drawerLayout.setDrawerListener(drawerToggle);
        // A transparent scrim keeps the shifted content from being dimmed while the drawer is
        // open.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

    }

    /**
     * The home item toggles the END drawer. The method always returns false, so the framework
     * treats the selection as unhandled and continues its normal processing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == android.R.id.home) {
                if (drawerLayout.isDrawerOpen(GravityCompat.END))
                    drawerLayout.closeDrawer(GravityCompat.END);
                else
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
     * Rereads the keep-screen-on and premium preferences and reapplies the language each time the
     * screen returns, so changes made on settings or purchase screens take effect without
     * recreating the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        displayOn = PrefsHelper.getBooleanPref("display", context);
        premiumState = PrefsHelper.getIntPref("isPremiumUser", premiumState, context);
        applyLocale();
    }

    /**
     * Paired with onStop: each start reports to analytics and increments SessionTracker, and each
     * stop reverses both, so the two methods must stay symmetric.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }

    /**
     * Uses the vertical offset directly as alpha: at y 120 the header background and the white
     * habit title are both at alpha 120 of 255; y 400 caps at 255 for fully opaque, and negative
     * overscroll values become 0.
     */
    ScrollChangeListner.ScrollCallback scrollCallback = new ScrollChangeListner.ScrollCallback() {
        @Override
        public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
            // Fade the header in with the scroll position, clamped to 0..255
            if (y <= 0) {
                y = 0;
            } else if (y >= 255) {
                y = 255;
            }
            headerLayout.getBackground().setAlpha(y);
            habitText.setTextColor(Color.argb(y, 255, 255, 255));
        }
    };
}
