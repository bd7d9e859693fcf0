/*
 * Shows a list of breathing-exercise rows, trims it to the rows that fit a stored problem type,
 * and opens each exercise screen with a slide animation when its row is tapped. An end-side
 * navigation drawer offers help screens, settings, sharing, support e-mails that carry device
 * details, and a store rating link. onCreate binds every view and drawer menu item first, then
 * reads the preferences, then calls setLanguage, which sets the locale and relabels those same
 * views through updateTitles. That order matters because updateTitles touches every bound field.
 * Back navigation either closes the drawer or opens the screen that matches problemType, and
 * onStart and onStop report the activity's visibility to Google Analytics and SessionTracker.
 */
package com.valvolia;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.asthma.AsthmaActivity;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.diabetes.Diabetes_Activity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.insomnia.InsomniaActivity;
import com.valvolia.jointPain.JointPainActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.migraine.Migraine_Activity;
import com.valvolia.sheetali.SheetaliActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.thyroid.Thyroid_Remedies_Activity;
import com.valvolia.udgeeth.UdgeethActivity;
import com.valvolia.ujjayi.Ujjayi_Activity;
import com.valvolia.weightLoss.Weight_Loss_Activity;

import java.io.File;
import java.util.Locale;

public class Category_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Header and subtitle views for each exercise row. All are assigned in onCreate and relabelled
     * by updateTitles, so they must be bound before setLanguage first runs.
     */
    TextView anulomHeader,kapalbhatiHeader,bhramariHeader,suryaHeader,chandraHeader,bhastrikaHeader,sheetaliHeader,pranayamaHeader,meditativeHeader,udgeethHeader,ujjayiHeader,bahyaHeader,alternateText;
    TextView skullText,beeText,leftNoseText,rightNoseText,belowText,coolingText,oceanText,meditText,udgeethText,bahyaText;
    /**
     * The drawer menu and its items, each looked up once by id in onCreate. updateTitles retitles
     * all of them except removeAdsItem, whose visibility onCreate sets from premiumStatus.
     */
    Menu menu;MenuItem sittingPoseItem,mudrasItem,settingsItem,shareItem,sendItem,bugItem,requestItem,removeAdsItem,rateItem,faqItem,
            bandhItem;
    /**
     * Read from the "isPremiumUser" preference with its current value as the default. The value 1
     * hides the remove-ads drawer item; any other value shows it.
     */
    int premiumStatus;
    Context context;
    DrawerLayout drawerLayout;
    /**
     * A Boolean wrapper that the if test in onCreate unboxes, so it must hold a non-null value by
     * the time that test runs.
     */
    Boolean displayEnabled;
    ImageView backButton,drawerIcon;
    LinearLayout anulomLayout,chandraLayout,bhastrikaLayout,sheetaliLayout,contentLayout,udgeethLayout,suryaLayout,kapalbhatiLayout,ujjayiLayout,
            meditativeLayout,bahyaLayout,bhramariLayout;
    NavigationView navigationView;
    /**
     * problemType comes from the "problemtype" preference. It picks which rows onCreate hides and
     * which screen onBackPressed opens; only 1, 2, 3, 4, 6, 7 and 8 have branches. languageIndex
     * selects the language code in setLanguage.
     */
    int problemType,languageIndex;
     Locale locale;

    /**
     * Static fields, so they are shared by all instances of this class; each onCreate replaces
     * both with fresh objects.
     */
    public static com.google.android.gms.analytics.GoogleAnalytics analytics;
    public static com.google.android.gms.analytics.Tracker tracker;

    /**
     * Maps the saved language index to a locale, makes it the JVM default, applies it to the base
     * context's resources, and then relabels the already-inflated views.
     */
    public void setLanguage()
    {
        // The field is passed as the default value. On the first call it is 0, so a missing
        // preference yields English; on later calls a missing preference keeps the index already
        // in use.
        languageIndex = com.valvolia.settings.PrefsHelper.getIntPref("spinnerSelection",languageIndex,context);

        String language = "en";

        // Indexes 0 to 8 each map to a code. Any other value, for example 9 or -1, leaves "en" in
        // place.
        if(languageIndex == 0) { language = "en";}
        else if(languageIndex == 1) { language = "hi";}
        else if(languageIndex == 2) { language = "ru";}
        else if(languageIndex == 3) { language = "fr";}
        else if(languageIndex == 4) { language = "de";}
        else if(languageIndex == 5) { language = "es";}
        else if(languageIndex == 6) { language = "it";}
        else if(languageIndex == 7) { language = "pt";}
        else if(languageIndex == 8) { language = "en-rGB";}

        // Resource-style region codes are turned into BCP 47 tags. For example, "en-rGB" becomes
        // "en-GB", which forLanguageTag parses as English with region GB. The other codes contain
        // no "-r" and pass through unchanged.
        locale = Locale.forLanguageTag(language.replace("-r", "-"));
        // The default locale is process-wide, so locale-sensitive formatting elsewhere in the app
        // follows this choice too.
        Locale.setDefault(locale);
        // A fresh Configuration carries only the locale. updateConfiguration on the base context's
        // resources makes later lookups by resource id resolve in the new language.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Text already set on inflated views does not change when the configuration changes, so
        // every label is set again here.
        updateTitles();
    }

    /**
     * Sets each exercise header, subtitle and drawer item title from its string resource. It needs
     * every field bound in onCreate, because an unbound field is still null here.
     */
    public void updateTitles() {

        anulomHeader.setText(R.string.AnulomVilom);
        kapalbhatiHeader.setText(R.string.Kapal);
        bhramariHeader.setText(R.string.Bhramari);
        suryaHeader.setText(R.string.Surya);
        chandraHeader.setText(R.string.Chandra);
        bhastrikaHeader.setText(R.string.Bhastrika);
        sheetaliHeader.setText(R.string.Sheetali);
        pranayamaHeader.setText(R.string.Pranayama);
        meditativeHeader.setText(R.string.Meditative_breath);
        ujjayiHeader.setText(R.string.Ujjayi);

        alternateText.setText(R.string.Alternate_nostril);
        skullText.setText(R.string.Skull_purification);
        beeText.setText(R.string.Humming_Bee_breath);
        leftNoseText.setText(R.string.Left_nostril);
        rightNoseText.setText(R.string.Right_nostril);
        belowText.setText(R.string.Bellows_breath);
        coolingText.setText(R.string.Cooling_breath);
        oceanText.setText(R.string.Ocean_breath);
        meditText.setText(R.string.Meditative);
        udgeethText.setText(R.string.Chanting);

        udgeethHeader.setText(R.string.Udgeeth);
        bahyaHeader.setText(R.string.Bahya);
        bahyaText.setText(R.string.External_kumbhak);


        sittingPoseItem.setTitle(R.string.How_to_sit);
        mudrasItem.setTitle(R.string.Mudras);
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


    /**
     * These fields are filled by collectDeviceInfo and joined into the support e-mail bodies. If
     * the package lookup fails on the first call, versionName stays "" and versionCode stays -1.
     */
    String versionName = "";
    int versionCode = -1;
    String freeDiskSpace = "";
    String deviceManufacturer = "";
    String deviceModel = "";
    String systemVersion = "";
    String androidVersionName = "";

    /**
     * Gathers the app version, free space on the data partition, the device maker and model, and
     * the OS release and name into fields, for the e-mail handlers in onNavigationItemSelected.
     */
    public void collectDeviceInfo() {

        // Retrieve Version Info
        try {
            // A flags value of 0 asks for the basic package details only, which include the
            // version name and code.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the method goes on, and the version fields keep whatever values they held
            // before.
            e.printStackTrace();

        }

        // Retrieve Free Disk Space
        File diskSpace = Environment.getDataDirectory();
        StatFs stat = new StatFs(diskSpace.getPath());
        // Both counts are widened to long before the multiplication, so the product cannot
        // overflow int. For example, 4096-byte blocks times 1,000,000 free blocks is
        // 4,096,000,000, which is above the int limit of 2,147,483,647.
        long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        // Turns the byte count into a short readable string with a size unit, formatted for this
        // context's locale.
        freeDiskSpace = Formatter.formatFileSize(this, bytesAvailable);

        // Retrieve Phone Model
        deviceManufacturer = android.os.Build.MANUFACTURER;
        deviceModel = android.os.Build.MODEL;

        // Retrieve System Version
        systemVersion = Build.VERSION.RELEASE;

        // Retrieve Android Version Name
        androidVersionName = SettingActivity.versionCodeName();

    }


    /**
     * Sets up the full-screen window, analytics, view and menu references, and the
     * preference-driven state. It then localizes the labels, filters the exercise rows, and wires
     * the click, drawer and navigation listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after the
        // content is set makes Android throw.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_category);


        analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        // Hits are batched on the device and sent every 1800 seconds, which is 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Kept as a field so that the anonymous listeners below and the intent builders have a
        // Context to use.
        context = this;

        anulomLayout = (LinearLayout) findViewById(R.id.ll_anulom);
        kapalbhatiLayout = (LinearLayout) findViewById(R.id.ll_kapalbhati);
        suryaLayout = (LinearLayout) findViewById(R.id.ll_suryabhedana);
        chandraLayout = (LinearLayout) findViewById(R.id.ll_chandrabhedana);
        bhastrikaLayout = (LinearLayout) findViewById(R.id.ll_bhastrika);
        bhramariLayout = (LinearLayout) findViewById(R.id.ll_bhramari);
        sheetaliLayout = (LinearLayout) findViewById(R.id.ll_sheetali);
        udgeethLayout = (LinearLayout) findViewById(R.id.ll_udgeeth);

        backButton = (ImageView) findViewById(R.id.im_backbt);

        ujjayiLayout = (LinearLayout) findViewById(R.id.ll_ujjayi);
        meditativeLayout = (LinearLayout) findViewById(R.id.ll_meditative);
        bahyaLayout = (LinearLayout) findViewById(R.id.ll_bahya);

        anulomHeader = (TextView) findViewById(R.id.tv_anulom_h);
        kapalbhatiHeader = (TextView) findViewById(R.id.tv_kapalbh_h);
        bhramariHeader = (TextView) findViewById(R.id.tv_bhramari_h);
        suryaHeader = (TextView) findViewById(R.id.tv_sur_h);
        chandraHeader = (TextView) findViewById(R.id.tv_chandra_h);
        bhastrikaHeader = (TextView) findViewById(R.id.tv_bhastrika_h);
        sheetaliHeader = (TextView) findViewById(R.id.tv_sheetali_h);
        pranayamaHeader = (TextView) findViewById(R.id.tv_pranayama_h);
        ujjayiHeader = (TextView) findViewById(R.id.tv_ujjayi_h);
        meditativeHeader = (TextView) findViewById(R.id.tv_meditative_h);
        udgeethHeader = (TextView) findViewById(R.id.tv_udgeeth_h);
        bahyaHeader = (TextView) findViewById(R.id.tv_bahya_h);

        alternateText = (TextView) findViewById(R.id.tv_alternate);
        skullText = (TextView) findViewById(R.id.tv_skull);
        beeText = (TextView) findViewById(R.id.tv_bee);
        leftNoseText = (TextView) findViewById(R.id.tv_leftnose);
        rightNoseText = (TextView) findViewById(R.id.tv_rightnose);
        belowText = (TextView) findViewById(R.id.tv_below);
        coolingText = (TextView) findViewById(R.id.tv_cooling);
        oceanText = (TextView) findViewById(R.id.tv_ocean);
        meditText = (TextView) findViewById(R.id.tv_medit);
        udgeethText = (TextView) findViewById(R.id.tv_udgeeth);
        bahyaText = (TextView) findViewById(R.id.tv_bahya);

        drawerIcon = (ImageView) findViewById(R.id.drawer_icon);
        contentLayout = (LinearLayout) findViewById(R.id.content_category);
        navigationView = (NavigationView) findViewById(R.id.nav_view);


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        menu = navigationView.getMenu();
        sittingPoseItem= menu.findItem(R.id.Sitting_Pose);
        mudrasItem= menu.findItem(R.id.Mudras);
        bandhItem= menu.findItem(R.id.Bandhs);
        settingsItem= menu.findItem(R.id.Settings);
        shareItem= menu.findItem(R.id.nav_share);
        sendItem= menu.findItem(R.id.nav_send);
        bugItem= menu.findItem(R.id.nav_bug);
        requestItem= menu.findItem(R.id.nav_request);
        removeAdsItem = menu.findItem(R.id.nav_remove_ads);
        rateItem = menu.findItem(R.id.nav_rate_us);
        faqItem = menu.findItem(R.id.nav_faq);


        // The field default of 0 is passed as the fallback, so a missing preference gives 0. That
        // value matches no filter branch below, so every row stays visible.
        problemType = com.valvolia.settings.PrefsHelper.getIntPref("problemtype", problemType, context);

        displayEnabled = com.valvolia.settings.PrefsHelper.getBooleanPref("display", context);
        premiumStatus = com.valvolia.settings.PrefsHelper.getIntPref("isPremiumUser", premiumStatus, context);



        if(premiumStatus == 1)
        {
            removeAdsItem.setVisible(false);
        }
        else
        {
            removeAdsItem.setVisible(true);
        }


        // When the preference is on, the keep-screen-on flag is added once, here in onCreate.
        if (displayEnabled) {

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // disable screen sleep

        }

        // Must come after all the findViewById and findItem calls above, because updateTitles
        // writes to every one of those references.
        setLanguage();

        // Each branch hides the rows that do not apply to its problem type. Some branches also
        // give a remaining row the List1 or List2 colour. For 1, only anulom, kapalbhati and
        // ujjayi stay visible, and ujjayi gets List1. Values 5, 0 and any other unlisted value
        // fall through all branches and show every row.
        if(problemType == 1)
        {
            bhastrikaLayout.setVisibility(View.GONE);
            bhramariLayout.setVisibility(View.GONE);
            suryaLayout.setVisibility(View.GONE);
            chandraLayout.setVisibility(View.GONE);
            sheetaliLayout.setVisibility(View.GONE);
            meditativeLayout.setVisibility(View.GONE);
            udgeethLayout.setVisibility(View.GONE);
            bahyaLayout.setVisibility(View.GONE);
            ujjayiLayout.setBackgroundResource(R.color.List1);

        }

        else if(problemType == 2)
        {
            anulomLayout.setVisibility(View.GONE);
            kapalbhatiLayout.setVisibility(View.GONE);
            bhastrikaLayout.setVisibility(View.GONE);
            chandraLayout.setVisibility(View.GONE);
            sheetaliLayout.setVisibility(View.GONE);
            ujjayiLayout.setVisibility(View.GONE);
            udgeethLayout.setVisibility(View.GONE);
            bahyaLayout.setVisibility(View.GONE);
        }

        else if(problemType == 7)
        {
            kapalbhatiLayout.setVisibility(View.GONE);
            bhramariLayout.setVisibility(View.GONE);
            bhastrikaLayout.setBackgroundResource(R.color.List2);
            suryaLayout.setVisibility(View.GONE);
            chandraLayout.setVisibility(View.GONE);
            sheetaliLayout.setVisibility(View.GONE);
            meditativeLayout.setVisibility(View.GONE);
            udgeethLayout.setVisibility(View.GONE);
            bahyaLayout.setVisibility(View.GONE);
            ujjayiLayout.setBackgroundResource(R.color.List1);

        }
        else if(problemType == 3)
        {
            bhramariLayout.setVisibility(View.GONE);
            bhastrikaLayout.setBackgroundResource(R.color.List1);
            suryaLayout.setVisibility(View.GONE);
            chandraLayout.setVisibility(View.GONE);
            sheetaliLayout.setVisibility(View.GONE);
            meditativeLayout.setVisibility(View.GONE);
            ujjayiLayout.setVisibility(View.GONE);
            udgeethLayout.setVisibility(View.GONE);
            bahyaLayout.setVisibility(View.GONE);
        }
        else if(problemType == 4)
        {
            kapalbhatiLayout.setVisibility(View.GONE);
            bhramariLayout.setBackgroundResource(R.color.List2);
            bhastrikaLayout.setBackgroundResource(R.color.List1);
            suryaLayout.setVisibility(View.GONE);
            chandraLayout.setVisibility(View.GONE);
            sheetaliLayout.setVisibility(View.GONE);
            meditativeLayout.setVisibility(View.GONE);
            ujjayiLayout.setVisibility(View.GONE);
            udgeethLayout.setVisibility(View.GONE);
            bahyaLayout.setVisibility(View.GONE);
        }
        else if(problemType == 6)
        {
            kapalbhatiLayout.setBackgroundResource(R.color.List2);
            bhramariLayout.setVisibility(View.GONE);
            bhastrikaLayout.setBackgroundResource(R.color.List1);
            suryaLayout.setVisibility(View.GONE);
            chandraLayout.setVisibility(View.GONE);
            sheetaliLayout.setVisibility(View.GONE);
            meditativeLayout.setVisibility(View.GONE);
            ujjayiLayout.setVisibility(View.GONE);
            udgeethLayout.setVisibility(View.GONE);
            bahyaLayout.setVisibility(View.GONE);
        }
        else if(problemType == 8)
        {
            kapalbhatiLayout.setVisibility(View.GONE);
            bhramariLayout.setVisibility(View.GONE);
            bhastrikaLayout.setVisibility(View.GONE);
            suryaLayout.setVisibility(View.GONE);
            chandraLayout.setVisibility(View.GONE);
            sheetaliLayout.setVisibility(View.GONE);
            ujjayiLayout.setVisibility(View.GONE);
            meditativeLayout.setVisibility(View.GONE);
            udgeethLayout.setBackgroundResource(R.color.List2);
            bahyaLayout.setBackgroundResource(R.color.List1);
        }

        // Every row listener follows the same pattern. It starts that row's exercise screen, then
        // calls overridePendingTransition right after startActivity so the slide-in-from-right
        // animation replaces the default one. Rows set to GONE cannot receive clicks.
        anulomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, Anulom_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        kapalbhatiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, Kapalbhati_ActivityNew.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        suryaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, SuryaBhedna_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        chandraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, ChandraBhedi_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        bhramariLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, BhramariPranayama_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });


        bhastrikaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, BhstrikaActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        sheetaliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, SheetaliActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        ujjayiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, Ujjayi_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        meditativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, Relax_Breath_Activit.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        udgeethLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, UdgeethActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        bahyaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, BahyaPranayama.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Routes through onBackPressed, so the on-screen back button follows the same rules as the
        // system back key: close the drawer, or go to the problem screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        // The drawer sits on the END edge, which is the right side in left-to-right layouts. The
        // icon toggles it open or closed.
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (drawerLayout.isDrawerOpen(GravityCompat.END))
                    drawerLayout.closeDrawer(GravityCompat.END);
                else drawerLayout.openDrawer(GravityCompat.END);

            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {}

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset runs from 0 when closed to 1 when open, and the content moves left
                // by that fraction of the drawer's width. For example, a 300-pixel drawer at
                // offset 0.5 moves the content to translationX -150.
                float moveFactor = (navigationView.getWidth() * slideOffset);
                contentLayout.setTranslationX(-moveFactor);
            }

            @Override
            public void onDrawerOpened(View drawerView) {}

            @Override
            public void onDrawerClosed(View drawerView) {}
        };
        drawerLayout.setDrawerListener(mDrawerListener);
        // A transparent scrim keeps the content from being dimmed while it slides beside the
        // drawer.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

    }



    /**
     * Opens the screen or performs the action for the tapped drawer item. Items with no branch are
     * ignored, and the method returns true for every item so the tap counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.Sitting_Pose) {

            Intent intent = new Intent(context, HowtoSitActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Mudras) {

            Intent intent = new Intent(context, Mudras_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        else if (id == R.id.Bandhs) {

            Intent intent = new Intent(context, Bandh_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        else if (id == R.id.Settings) {

            Intent intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.nav_share) {
            // A plain-text ACTION_SEND lets the user pick any app that shares text. If no app can
            // take it, startActivity throws ActivityNotFoundException and the exception message is
            // shown as a toast.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The share text is a Play Store link to the package com.valvolia.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
                intent.setType("text/plain");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast t = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
                t.show();
            }
        } else if (id == R.id.nav_send) {

            // The details are collected again on every request, so the free space and version in
            // the e-mail reflect the moment it is sent.
            collectDeviceInfo();

            String email = "support@app.example";
            String cc = "";

            String subject = "Help";
           // The run of blank lines leaves room above the device details for the user to write the
           // question.
           String message = "Mail us for any query or problem encountered.\n\n\n\n\n\n\n" +
                    "Version Name: "+
                    versionName+
                    " ("+
                    versionCode+
                    ")"+
                    "\nDevice Model: "+
                    deviceManufacturer +
                    " "+
                    deviceModel +
                    "\nSystem Version: "+
                    systemVersion +
                    " "+
                    androidVersionName +
                    "\nFree disk space: "+
                    freeDiskSpace ;


            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            // The CC extra holds a one-element array that contains an empty string.
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser lets the user pick which app sends the pre-filled message each time.
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_bug) {

            // Same steps as the support e-mail, with a bug-report subject and opening line.
            collectDeviceInfo();

            String email = "support@app.example";
            String cc = "";

            String subject = "Report a bug";
            String message = "This app contains the bug as follows:\n\n\n\n\n\n" +
                    "Version Name: "+
                    versionName+
                    " ("+
                    versionCode+
                    ")"+
                    "\nDevice Model: "+
                    deviceManufacturer +
                    " "+
                    deviceModel +
                    "\nSystem Version: "+
                    systemVersion +
                    " "+
                    androidVersionName +
                    "\nFree disk space: "+
                    freeDiskSpace ;


            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_request) {

            // Same steps as the support e-mail, with a feature-request subject and opening line.
            collectDeviceInfo();

            String email = "support@app.example";
            String cc = "";
            String subject = "Feature Request";
            String message = "Request to add following feature..\n\n\n\n\n\n" +
                    "Version Name: "+
                    versionName+
                    " ("+
                    versionCode+
                    ")"+
                    "\nDevice Model: "+
                    deviceManufacturer +
                    " "+
                    deviceModel +
                    "\nSystem Version: "+
                    systemVersion +
                    " "+
                    androidVersionName +
                    "\nFree disk space: "+
                    freeDiskSpace ;

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_remove_ads) {

            // The dialog only shows the remove-ads message; its single OK button dismisses it and
            // does nothing else.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);

            builder.setTitle(R.string.Remove);

            builder.setMessage(R.string.RemoveAlert);

            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            builder.show();

        } else if (id == R.id.nav_rate_us) {

            try {
                // The market scheme opens the app's page in an installed store app. When no app
                // handles that scheme, the exception message is shown as a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.valvolia")));
            } catch (ActivityNotFoundException anfe) {
                Toast toast = Toast.makeText(context, anfe.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (id == R.id.nav_faq) {

            Intent intent = new Intent(context, FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }


        return true;


    }


    /**
     * If the drawer is open, back closes it. Otherwise back starts the screen that matches
     * problemType with the reverse slide animation. That path neither calls super nor finishes
     * this activity, so this screen stays in the task under the new one.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(GravityCompat.END))
        {
            DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }

        }
        else {

            // All eight intents are built, but only the one chosen below is started. Values 1, 2,
            // 3, 4, 7, 8 and 6 each have their own screen; 0, 5 and any other value go to
            // MainMenu_Activity.
            final Intent mainActivityIntent = new Intent(context, MainMenu_Activity.class);
            final Intent thyroidActivityIntent = new Intent(context, Thyroid_Remedies_Activity.class);
            final Intent insomniaActivityIntent = new Intent(context, InsomniaActivity.class);
            final Intent diabetesActivityIntent = new Intent(context, Diabetes_Activity.class);
            final Intent migraineActivityIntent = new Intent(context, Migraine_Activity.class);
            final Intent asthmaActivityIntent = new Intent(context, AsthmaActivity.class);
            final Intent jointPainIntent = new Intent(context, JointPainActivity.class);
            final Intent weightlossIntent = new Intent(context, Weight_Loss_Activity.class);

            if (problemType == 1) {
                startActivity(thyroidActivityIntent);
            } else if (problemType == 2) {
                startActivity(insomniaActivityIntent);
            } else if (problemType == 3) {
                startActivity(diabetesActivityIntent);
            } else if (problemType == 4) {
                startActivity(migraineActivityIntent);
            } else if (problemType == 7) {
                startActivity(asthmaActivityIntent);
            } else if (problemType == 8) {
                startActivity(jointPainIntent);
            } else if (problemType == 6) {
                startActivity(weightlossIntent);
            } else {
                startActivity(mainActivityIntent);
            }

            // This is the mirror of the forward animation pair, so the screen appears to slide
            // back in from the left.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    /**
     * The home button toggles the end-side drawer. The method always returns false, so the
     * framework carries on with its normal handling of the menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) drawerLayout.closeDrawer(GravityCompat.END);
            else drawerLayout.openDrawer(GravityCompat.END);
        }
        return false;
    }

    @Override
    public void onPause() {

        super.onPause();



    }

    @Override
    public void onResume() {
        // The display preference and the language are read again on each resume, so a language
        // chosen while this screen was hidden takes effect when it comes back.
        super.onResume();

        displayEnabled = com.valvolia.settings.PrefsHelper.getBooleanPref("display", context);

        setLanguage();

    }

    /**
     * Reports the activity start to Google Analytics and to SessionTracker; onStop sends the
     * matching stop calls, so the two must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop reports that pair with the start calls in onStart.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);SessionTracker.activityStopped();
    }
}
