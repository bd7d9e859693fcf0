/*
 * Shows the pranayama entries stored for one habit in a list, opens the matching exercise screen
 * when a row is tapped, and hosts a right-side navigation drawer with help, settings, sharing and
 * feedback actions. onCreate wires the views and reads saved preferences for the language,
 * keep-screen-on and premium flags. It then loads the habit's records from the database using the
 * habit id passed in the intent, and installs the listeners. changeLang must run after the menu
 * items and header view are looked up, because it ends by calling updateTexts, which writes into
 * them; onResume runs it again and rebuilds the adapter. Back navigation, from the toolbar arrow
 * or the system back key, either closes an open drawer or returns to Custom_remedies_Activity with
 * the same habit id and finishes this screen.
 */
package com.valvolia.dincharya;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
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
import com.valvolia.Bandh_activity;
import com.valvolia.CustomPranayamaAdapter;
import com.valvolia.Custom_remedies_Activity;
import com.valvolia.HowtoSitActivity;
import com.valvolia.Mudras_Activity;
import com.valvolia.R;
import com.valvolia.SessionTracker;
import com.valvolia.SettingActivity;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.data.GlobalClass;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.faq.FaqActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.sheetali.SheetaliActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.udgeeth.UdgeethActivity;
import com.valvolia.ujjayi.Ujjayi_Activity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the navigation listener itself so onNavigationItemSelected handles every drawer menu
 * tap.
 */
public class CustomPranayamaActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    ListView list_customyogasana;
    CustomPranayamaAdapter customPranayamaAdapter;
    /**
     * Records for the current habit, loaded once in onCreate and reused when onResume rebuilds the
     * adapter.
     */
    ArrayList<ActivityRecord> mlist;
    ImageView im_backbt;
    TextView tv_yogasana_h;
    EDatabaseHelper dbHandler;
    Context context;
    /**
     * Habit whose pranayamas are listed; 0 until onCreate reads the intent extra, and passed back
     * to Custom_remedies_Activity on back navigation.
     */
    int habitId;
    ImageView drawer_icon;
    Menu menu;
    /**
     * Drawer menu items are held so updateTexts can retitle them after a language change and so
     * the remove-ads item can be hidden.
     */
    MenuItem nav_sittingpose, nav_mudra, nav_bandh, nav_settings, nav_sharemenu, nav_emailsupport, nav_reportbug, nav_featurerequest, nav_removead, nav_faq, nav_rate_us;
    NavigationView nav_view;
    DrawerLayout drawer;
    LinearLayout content_category;
    Locale myLocale;

    /**
     * Saved language choice; values 1 to 8 pick a specific locale in changeLang, and any other
     * value falls back to English.
     */
    int lang_chng;
    /**
     * Keep-screen-on preference; only onCreate acts on it by adding the window flag.
     */
    Boolean display;
    /**
     * A value of 1 marks a premium user, which hides the remove-ads menu item.
     */
    int mIsPremium;
    /**
     * Static, so one analytics instance and tracker are shared by all instances of this activity
     * and replaced on each onCreate.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws, so this order must stay.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_pranayama);
        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds, so queued hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        list_customyogasana = (ListView) findViewById(R.id.list_customyogasana);
        im_backbt = (ImageView) findViewById(R.id.im_backbt);
        tv_yogasana_h = (TextView) findViewById(R.id.tv_yogasana_h);

        drawer_icon = (ImageView) findViewById(R.id.drawer_icon);
        content_category = (LinearLayout) findViewById(R.id.content_category);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The items are fetched from the inflated NavigationView menu; updateTexts dereferences
        // each of them, so every id looked up here must exist in that menu.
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
        // Passes the field's current value, which is still 0 here, together with the key; a stored
        // 1 hides the remove-ads item below.
        mIsPremium = GlobalClass.callSavedPreferences2("isPremiumUser", mIsPremium, context);
        if (mIsPremium == 1) {
            nav_removead.setVisible(false);
        } else {
            nav_removead.setVisible(true);
        }
        if (display) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Applies the saved locale and retitles the drawer items and header; it relies on the menu
        // items and tv_yogasana_h fetched above.
        changeLang();

        im_backbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button mirrors onBackPressed: with the drawer open it only
                // closes it, otherwise it returns to the remedies screen.
                if (drawer.isDrawerOpen(Gravity.END)){
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(Gravity.END)) {
                        drawer.closeDrawer(Gravity.END);
                    }
                }else {
                    Intent in = new Intent(context, Custom_remedies_Activity.class);
                    in.putExtra("habitId", habitId);
                    startActivity(in);
                    // The left-side slide animation is paired with finish, so this screen is
                    // removed from the back stack rather than kept under the remedies screen.
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    finish();
                }
            }
        });
        Intent mIntent = getIntent();
        // The field is used as the default, so a missing extra leaves habitId at 0.
        habitId = mIntent.getIntExtra("habitId", habitId);

        dbHandler = new EDatabaseHelper(context);
        // Each returned ActivityRecord becomes one row; the list is kept in mlist for onResume.
        mlist = dbHandler.getPranayamasByHabit(habitId);

        // The list background is chosen by the parity of the row count: 4 rows give List2 and 3
        // rows give List1.
        if (mlist.size() % 2 == 0) {
            list_customyogasana.setBackgroundResource(R.color.List2);
        } else {
            list_customyogasana.setBackgroundResource(R.color.List1);
        }

        customPranayamaAdapter = new CustomPranayamaAdapter(context, R.layout.activity_custom_yogasana_list_adapter, mlist);
        list_customyogasana.setAdapter(customPranayamaAdapter);

        list_customyogasana.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The exercise is identified by the text shown in the row's tv_sarv_h view,
                // compared with localized string resources. A row opens a screen only when its
                // text exactly equals one of these strings in the current locale; any other text
                // does nothing.
                String yogasana_name = ((TextView) view.findViewById(R.id.tv_sarv_h)).getText().toString();
                // Logs the tapped name and the reference string at error level so the two can be
                // compared in logcat.
                Log.e("nameyogasana_activity", yogasana_name);
                Log.e("nameyogasana_activity", getString(R.string.AnulomVilom));
                if (yogasana_name.equals(getString(R.string.AnulomVilom))) {
                    Intent intent = new Intent(context, Anulom_Activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Kapal))) {
                    Intent intent = new Intent(context, Kapalbhati_ActivityNew.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Bhramari))) {
                    Intent intent = new Intent(context, BhramariPranayama_Activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Surya))) {
                    Intent intent = new Intent(context, SuryaBhedna_Activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Chandra))) {
                    Intent intent = new Intent(context, ChandraBhedi_Activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Bhastrika))) {
                    Intent intent = new Intent(context, BhstrikaActivity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Sheetali))) {
                    Intent intent = new Intent(context, SheetaliActivity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Ujjayi))) {
                    Intent intent = new Intent(context, Ujjayi_Activity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Meditative_breath))) {
                    Intent intent = new Intent(context, Relax_Breath_Activit.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Udgeeth))) {
                    Intent intent = new Intent(context, UdgeethActivity.class);
                    startActivity(intent);
                } else if (yogasana_name.equals(getString(R.string.Bahya))) {
                    Intent intent = new Intent(context, BahyaPranayama.class);
                    startActivity(intent);
                }
            }
        });
        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is attached to the right edge; the icon toggles it open or closed.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // Menu taps go to onNavigationItemSelected below.
        nav_view.setNavigationItemSelectedListener(this);

        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shifts the main content left by the visible drawer width so it moves with the
                // drawer. A 300-pixel drawer at slideOffset 0.5 moves the content 150 pixels left,
                // and at 0 the content returns to place.
                float moveFactor = (nav_view.getWidth() * slideOffset);
                content_category.setTranslationX(-moveFactor);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

        };
        drawer.setDrawerListener(drawerListener);
        // A transparent scrim keeps the pushed-aside content undimmed while the drawer is open.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));
    }

    public void changeLang() {
        String str_lang;
        // The field's current value is passed along with the key; on the first call it is 0.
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
            // Stored in Android resource qualifier form. The replace below turns "en-rGB" into the
            // BCP 47 tag "en-GB" and leaves the other tags unchanged, since none contains "-r".
            str_lang = "en-rGB";
        } else {
            str_lang = "en";
        }

        myLocale = Locale.forLanguageTag(str_lang.replace("-r", "-"));
        // Sets the JVM default locale as well as the resources configuration below, so code using
        // Locale.getDefault follows the chosen language too.
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        // Updates the base context resources in place, so later getString calls, including those
        // in the list click listener, resolve in the chosen language.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Views and menu titles already set from resources keep their old text until set again,
        // which updateTexts does.
        updateTexts();
    }

    /**
     * Reassigns every localized drawer title and the header text; called at the end of each
     * changeLang.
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
        tv_yogasana_h.setText(R.string.Pranayama);
        nav_rate_us.setTitle(R.string.rate_us);
        nav_faq.setTitle(R.string.Faq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the action bar up button; it toggles the drawer the same way
        // drawer_icon does.
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
        }
        // Returns false even when the drawer was toggled, so the event counts as not consumed.
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each branch starts one screen or intent; unmatched ids do nothing.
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
            // A plain ACTION_SEND without a chooser, so the system shows its default share
            // handling.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.nav_send) {
            // The support, bug and feature branches build the same email intent and differ only in
            // subject and body text.
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.");

            // Wrapping the intent in a chooser shows the app list each time instead of using a
            // saved default.
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_bug) {
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_request) {
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_remove_ads) {
            // Only shows an informational dialog; OK just dismisses it.
            new AlertDialog.Builder(this, R.style.MyDialogTheme)
                    .setTitle(R.string.Remove)
                    .setMessage(R.string.RemoveAlert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (id == R.id.nav_rate_us) {
            // The market URI needs an app that handles it; without one, startActivity throws
            // ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));
        } else if (id == R.id.nav_faq) {
            Intent intent = new Intent(context, FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        // Returning true marks the tapped item as selected in the NavigationView.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The start report pairs with the stop report in onStop, so analytics and SessionTracker
        // see each visible period of this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the keep-screen-on preference, but only onCreate applies the window flag.
        display = GlobalClass.callSavedPreferences1("display", context);
        // Re-applies the language on every resume, so a change made in the settings screen shows
        // when returning here.
        changeLang();
        // A new adapter over the same mlist redraws the rows with the current locale; the records
        // are not reloaded from the database.
        customPranayamaAdapter = new CustomPranayamaAdapter(context, R.layout.activity_custom_yogasana_list_adapter, mlist);
        list_customyogasana.setAdapter(customPranayamaAdapter);
    }

    @Override
    public void onBackPressed() {
        // Same logic as the toolbar back button: close an open drawer first, otherwise go to the
        // remedies screen with the current habit id and finish.
        if(drawer.isDrawerOpen(Gravity.END)) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        }else{
            Intent in = new Intent(context, Custom_remedies_Activity.class);
            in.putExtra("habitId", habitId);
            startActivity(in);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        }
    }
}
