/*
 * Shows the yogasanas stored for one habit as a list and opens the matching pose screen when a row
 * is tapped. The screen sits inside a right-side navigation drawer whose items open other screens
 * or send share, email and store intents. onCreate reads the habitId extra, loads records through
 * EDatabaseHelper.getAsanasByHabit and hands them to CustomYogasanaListAdapter. Row taps are
 * routed by comparing the row's displayed localized title with string resources, so the adapter's
 * titles and this activity's comparisons must stay in step. changeLang applies a saved language
 * choice, then updateTexts re-titles the menu items, so the menu item fields must be looked up
 * before it runs.
 */
package com.valvolia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.data.GlobalClass;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;
import com.valvolia.uttanasana.Uttanasana_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;

import java.util.ArrayList;
import java.util.Locale;

public class CustomYogasanaActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Static, so each new instance's onCreate replaces the analytics instance and tracker that
     * anything reaching them through this class sees.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    ListView list_customyogasana;
    /**
     * Records for the current habit, loaded once in onCreate; onResume binds a new adapter to this
     * same list without querying the database again.
     */
    ArrayList<ActivityRecord> mlist;
    CustomYogasanaListAdapter customYogasanaListAdapter;
    EDatabaseHelper dbHandler;
    Context context;
    /**
     * Habit whose asanas are shown; it is 0 when the launching intent has no habitId extra, and it
     * is passed back to Custom_remedies_Activity on back navigation.
     */
    int habitId;
    ImageView drawer_icon, im_backbt;
    TextView tv_yogasana_h;

    NavigationView nav_view;
    DrawerLayout drawer;

    LinearLayout content_category;
    Menu menu;

    MenuItem nav_featurerequest;
    MenuItem nav_settings;
    MenuItem nav_sharemenu;
    MenuItem nav_emailsupport;
    MenuItem nav_reportbug;
    MenuItem nav_removead;
    MenuItem nav_sittingpose;
    MenuItem nav_mudra;
    MenuItem nav_bandh;
    MenuItem nav_rate_us;
    MenuItem nav_faq;
    /**
     * Premium flag read from preferences; a value of 1 hides the remove-ads menu item, and any
     * other value shows it.
     */
    int mIsPremium;
    /**
     * When true, the screen is kept on while this activity's window is shown.
     */
    Boolean display;
    Locale myLocale;
    /**
     * Saved language index: 1 to 8 select specific locales and any other value selects English
     * (see changeLang).
     */
    int lang_chng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // window throws; the title bar is dropped and the window goes full screen.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_custom_yogasana);

        analytics = GoogleAnalytics.getInstance(this);
        // Analytics hits are batched locally and sent every 1800 seconds, that is, every 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X"); // Replace with actual tracker/property Id
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);


        context = this;
        list_customyogasana = (ListView) findViewById(R.id.list_customyogasana);
        im_backbt = (ImageView) findViewById(R.id.im_backbt);
        tv_yogasana_h = (TextView) findViewById(R.id.tv_yogasana_h);
        drawer_icon = (ImageView) findViewById(R.id.drawer_icon);
        content_category = (LinearLayout) findViewById(R.id.content_category);

        // nav items start
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Menu items are looked up once here; updateTexts writes to these fields, so changeLang
        // can only run after this block has assigned them.
        menu = nav_view.getMenu();
        nav_sittingpose = menu.findItem(R.id.Sitting_Pose);
        nav_mudra = menu.findItem(R.id.Mudras);
        nav_bandh = menu.findItem(R.id.Bandhs);
        nav_settings = menu.findItem(R.id.Settings);
        nav_sharemenu = menu.findItem(R.id.nav_share);
        nav_emailsupport = menu.findItem(R.id.nav_send);
        nav_reportbug = menu.findItem(R.id.nav_bug);
        nav_featurerequest = menu.findItem(R.id.nav_request);
        nav_removead = menu.findItem(R.id.nav_remove_ads);
        nav_rate_us = menu.findItem(R.id.nav_rate_us);
        nav_faq = menu.findItem(R.id.nav_faq);
        display = GlobalClass.callSavedPreferences1("display", context);
        // The field's current value, 0 on a fresh instance, is passed as the second argument; a
        // stored value of 1 marks a premium user.
        mIsPremium = GlobalClass.callSavedPreferences2("isPremiumUser", mIsPremium, context);

        if (mIsPremium == 1) {
            nav_removead.setVisible(false);
        } else {
            nav_removead.setVisible(true);
        }
        // nav items end

        if (display) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Applies the saved locale, then re-titles the menu items and header, which were inflated
        // under the previous locale.
        changeLang();

        // back button start
        im_backbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An open end-side drawer is closed instead of leaving the screen; habitId is read
                // when the click happens, so it already holds the value read later in onCreate.
                if (drawer.isDrawerOpen((int) Gravity.END)) {

                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen((int) Gravity.END)) {
                        drawer.closeDrawer(Gravity.END);
                    }
                } else {
                    // Back navigation starts Custom_remedies_Activity again with the same habitId
                    // and finishes this activity.
                    Intent in = new Intent(context, Custom_remedies_Activity.class);
                    in.putExtra("habitId", habitId);
                    startActivity(in);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    finish();
                }
            }
        });
        // back button end


        Intent mIntent = getIntent();
        // getIntExtra returns the default when the extra is missing, so the field keeps 0 and the
        // query below then runs for habit 0.
        habitId = mIntent.getIntExtra("habitId", habitId);


        /***********************************   set Adapter    ******************************************/

        dbHandler = new EDatabaseHelper(context);
        mlist = dbHandler.getAsanasByHabit(habitId);

        // The list background depends on the parity of the record count: 4 records give List1 and
        // 3 give List2.
        if (mlist.size() % 2 == 0) {
            list_customyogasana.setBackgroundResource(R.color.List1);

        } else {
            list_customyogasana.setBackgroundResource(R.color.List2);

        }

        customYogasanaListAdapter = new CustomYogasanaListAdapter(context, R.layout.activity_custom_yogasana_list_adapter, mlist);
        list_customyogasana.setAdapter(customYogasanaListAdapter);


        // set adapter Listener start
        list_customyogasana.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row is identified by the title text the adapter set, not by position
                // or record. For example, the adapter shows the Shishuasana string for a Balasana
                // record, and that string opens Balasana_Activity here. A title that matches none
                // of these strings opens nothing.
                String yogasana_name = ((TextView) view.findViewById(R.id.tv_sarv_h)).getText().toString();
                Log.e("nameyogasana_activity", yogasana_name);

                Log.e("nameyogasana_activity", getString(R.string.Sarvangasana));
                if (yogasana_name.equals(getString(R.string.Sarvangasana))) {
                    Intent intent = new Intent(context, Sarvangasana_activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Halasana))) {
                    Intent intent = new Intent(context, Halasana_activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Vipritkarani))) {
                    Intent intent = new Intent(context, VipritkaraniActivity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Paschimothanasana))) {
                    Intent intent = new Intent(context, PaschimothanasanaActivity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Dhanurasana))) {
                    Intent intent = new Intent(context, DhanurasanaActivity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Shishuasana))) {
                    Intent intent = new Intent(context, Balasana_Activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Hastapadasana))) {
                    Intent intent = new Intent(context, HastapadasanaActivity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Marjariasana))) {
                    Intent intent = new Intent(context, MarjariasanaActivity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Uttanasana))) {
                    Intent intent = new Intent(context, Uttanasana_Activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Setu))) {
                    Intent intent = new Intent(context, Activity_SetuBandhasana.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Veer))) {
                    Intent intent = new Intent(context, Virabhadrasana_Activity.class);
                    startActivity(intent);
                }
            }

        });
        // set adapter Listener end


        // nav_view start
        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the icon toggles the drawer: a first tap opens it and a second tap
                // closes it.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }
        });

        nav_view.setNavigationItemSelectedListener(this);

        //----------  for navigation drawer to overall window ----------//
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shifts the main content left by the visible part of the drawer, so the drawer
                // pushes the content rather than covering it. A 300 px drawer at slideOffset 0.5
                // moves the content by -150 px, and fully open (1.0) moves it by -300 px.
                float moveFactor = (nav_view.getWidth() * slideOffset);
                content_category.setTranslationX(-moveFactor);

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
        drawer.setDrawerListener(drawerListener);
        // A transparent scrim leaves the pushed-aside content undimmed while the drawer is open.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));
        // end
    }

    /**
     * Maps the saved spinnerSelection index to a language tag, makes that locale both the JVM
     * default and this activity's resource configuration, then refreshes the visible texts. Index
     * 0 or any value above 8 gives English.
     */
    public void changeLang() {
        String str_lang;

        lang_chng = GlobalClass.callSavedPreferences2("spinnerSelection", lang_chng, context);

        if (lang_chng == 1) {
            str_lang = "hi";
        } else if (lang_chng == 2) {
            str_lang = "ru";
        } else if (lang_chng == 3) {
            str_lang = "fr";
        } else if (lang_chng == 4) {
            str_lang = "de";
        } else if (lang_chng == 5) {
            str_lang = "es";
        } else if (lang_chng == 6) {
            str_lang = "it";
        } else if (lang_chng == 7) {
            str_lang = "pt";
        } else if (lang_chng == 8) {
            str_lang = "en-rGB";
        } else {
            str_lang = "en";
        }
        // Resource-style tags are converted for Locale.forLanguageTag: index 8 gives "en-rGB",
        // which becomes "en-GB", while plain tags such as "fr" pass through unchanged.
        myLocale = Locale.forLanguageTag(str_lang.replace("-r", "-"));
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        // Updating the base context's resources means later getString calls, including those in
        // the row click handler, return text in the new language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTexts();

    }

    /**
     * Re-sets each menu title and the header text from resources after a locale change; a menu
     * item or header added to the layout needs a line here too, or it keeps the old language.
     */
    public void updateTexts() {

        nav_sittingpose.setTitle(R.string.How_to_sit);
        nav_mudra.setTitle(R.string.Mudras);
        nav_bandh.setTitle(R.string.Bandh);
        nav_settings.setTitle(R.string.Setting);
        nav_sharemenu.setTitle(R.string.Share);
        nav_emailsupport.setTitle(R.string.Email_Support);
        nav_reportbug.setTitle(R.string.Bug);
        nav_featurerequest.setTitle(R.string.Request);
        nav_removead.setTitle(R.string.Remove);
        tv_yogasana_h.setText(R.string.Yogasana);
        nav_rate_us.setTitle(R.string.rate_us);
        nav_faq.setTitle(R.string.Faq);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item toggles the drawer; returning false for every item, home included,
        // leaves the item unconsumed for other handlers.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
        }
        return false;

    }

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
        } else if (id == R.id.Bandhs) {
            Intent intent = new Intent(context, Bandh_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.Settings) {
            Intent intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (id == R.id.nav_share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
            sendIntent.setType("text/plain");
            // Hands a plain-text store link to any app that accepts ACTION_SEND.
            startActivity(sendIntent);

        } else if (id == R.id.nav_send) {
            String[] TO = {"support@yoga-app.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.");
            // The chooser lets the user pick a mail app; the three email items differ only in
            // subject and body text.
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_bug) {
            String[] TO = {"support@yoga-app.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_request) {
            String[] TO = {"support@yoga-app.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_remove_ads) {

            // This item only shows an informational dialog; OK dismisses it and nothing else
            // changes.
            new AlertDialog.Builder(CustomYogasanaActivity.this, R.style.MyDialogTheme)
                    .setTitle(R.string.Remove)
                    .setMessage(R.string.RemoveAlert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    })
                    .show();


        } else if (id == R.id.nav_rate_us) {
            // Opens this app's store page through a market: URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));

        } else if (id == R.id.nav_faq) {

            Intent intent = new Intent(context, FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
        // End

    }

    @Override
    public void onStop() {
        super.onStop();
        // Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
        // End
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keep-screen-on preference and the language are read again because they may have
        // changed while this activity was in the background.
        display = GlobalClass.callSavedPreferences1("display", context);

        changeLang();

        // A fresh adapter over the same mlist rebinds every row, so titles pick up the locale that
        // changeLang set just above.
        customYogasanaListAdapter = new CustomYogasanaListAdapter(context, R.layout.activity_custom_yogasana_list_adapter, mlist);
        list_customyogasana.setAdapter(customYogasanaListAdapter);

    }

    @Override
    public void onBackPressed() {

        // The super call is reached only if the inner check finds the drawer closed, which cannot
        // happen right after the outer check. Otherwise back starts Custom_remedies_Activity with
        // the current habitId and finishes this one.
        if (drawer.isDrawerOpen((int) Gravity.END)) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen((int) Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        } else {
            Intent in = new Intent(context, Custom_remedies_Activity.class);
            in.putExtra("habitId", habitId);
            startActivity(in);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        }
    }


}
