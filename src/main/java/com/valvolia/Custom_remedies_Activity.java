/*
 * Shows one custom practice habit, picked by the "habitId" intent extra, and lets the user edit
 * its exercise list, schedule or cancel its daily reminder, and launch the first exercise.
 * onCreate reads the habit row and shared preferences, fills the views and wires every listener.
 * The asana and pranayama picker dialogs write each toggle straight to EDatabaseHelper and keep
 * in-memory 0/1 flags in step with it, and check_asna_pranayama re-reads both lists to show or
 * hide their entries. set_timer_dialog stores the chosen time, marks the habit Active and sets a
 * daily repeating alarm aimed at MyReceiver_CustomHabit, which the cancel button removes again.
 * The language saved in preferences is applied in onCreate and onResume, and updateTexts then
 * re-sets every label.
 */
package com.valvolia;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.data.GlobalClass;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.dincharya.Report_CustomHabit;
import com.valvolia.faq.FaqActivity;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.receivers.MyReceiver_CustomHabit;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;
import com.valvolia.sheetali.SheetaliActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.udgeeth.UdgeethActivity;
import com.valvolia.ujjayi.Ujjayi_Activity;
import com.valvolia.uttanasana.Uttanasana_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Also acts as the navigation drawer's item listener, registered on nav_view in onCreate, so
 * onNavigationItemSelected handles every drawer menu tap.
 */
public class Custom_remedies_Activity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    ImageView im_backbt;
    TextView tv_asana, tv_breathing, tv_progress, tv_name, tv_time;
    ImageView iv_div_yog, iv_div_pra, iv_cancel, iv_start, iv_edit;
    Menu menu;
    /**
     * Drawer menu items looked up once in onCreate so that updateTexts can re-title them after a
     * language change and the premium check can hide the remove-ads entry.
     */
    MenuItem nav_sittingpose, nav_mudra, nav_bandh, nav_settings, nav_sharemenu, nav_emailsupport,
            nav_reportbug, nav_featurerequest, nav_removead, nav_rate_us, nav_faq;

    DrawerLayout drawer;
    LinearLayout content_custom;
    NavigationView nav_view;
    /**
     * Scratch record reused by several methods: onCreate keeps the habit row here, while the fab
     * handler and the two picker dialogs overwrite it while looping over exercise rows, so it does
     * not reliably hold the habit after those run.
     */
    ActivityRecord reportModel;
    Button fab;
    /**
     * day is read from the "day" preference and lowered by one; onCreate then writes day + 1 back
     * under "tempday", which is the stored value unchanged.
     */
    int lang_chng, day, fabbt;
    Context context;
    EDatabaseHelper dbHandler;
    Locale myLocale;
    /**
     * Asana and pranayama rows for this habit. They are reloaded from the database by
     * check_asna_pranayama, the fab handler and the picker dialogs, so their contents are only as
     * fresh as the last of those calls.
     */
    ArrayList<ActivityRecord> asan_names, pranayama_names;
    /**
     * Per-asana selection flags, each 0 or 1. A picker dialog sets a flag to 1 for each asana row
     * it finds in the database, and a tap on the matching label flips both the flag and the
     * database row. Because they are fields, they keep their values between dialog openings while
     * this activity lives.
     */
    int sar_check = 0, hal_check = 0, vipri_check = 0, pasch_check = 0, dhanu_check = 0,
            bala_check = 0, hastpa_check = 0, marjari_check = 0, uttas_check = 0, setu_check = 0,
            virbha_check = 0;
    /**
     * Per-pranayama selection flags, kept the same way as the asana flags but filled by
     * addPranayama from getMode. Both dialogs' "at least one selected" checks read all 22 flags
     * together.
     */
    int anu_check = 0, kapal_check = 0, bhramari_check = 0, surya_check = 0, chandra_check = 0,
            bhastrika_check = 0, shee_check = 0, ujjayi_check = 0, medi_check = 0,
            udgee_check = 0, bahya_check = 0;
    /**
     * Id of the habit shown here. It is used as the database key, as the alarm's request code and
     * as the value stored under "habit_id_alarm", so all three stay tied to the same habit.
     */
    int habitId;
    /**
     * Target of the fab launch; it is a field, so a name that matches no branch leaves it at its
     * previous value.
     */
    Intent notificationIntent;
    LinearLayout ll_hide;
    /**
     * Value of the "isPremiumUser" preference; 1 hides the remove-ads drawer item and any other
     * value shows it.
     */
    int mIsPremium;
    int challengeid;
    /**
     * Value of the "display" preference; when true, onCreate keeps the screen on while this
     * activity is visible.
     */
    Boolean display;
    ImageView drawer_icon;
    /**
     * Static, so the analytics instance and tracker set up in onCreate are shared with any other
     * code that reads these fields, and each new instance of this activity replaces them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    /**
     * Result of getHabitById; only its first row is used.
     */
    ArrayList<ActivityRecord> mlist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView on the next lines, or the window throws
        // an AndroidRuntimeException, which is why the title and fullscreen flags are set first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_remedies_);
        analytics = GoogleAnalytics.getInstance(this);
        // The local dispatch period is given in seconds, so 1800 sends batched hits every 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        im_backbt = (ImageView) findViewById(R.id.im_backbutton);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_breathing = (TextView) findViewById(R.id.tv_breathing);
        tv_asana = (TextView) findViewById(R.id.tv_asana);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_div_yog = (ImageView) findViewById(R.id.iv_div_yog);
        iv_div_pra = (ImageView) findViewById(R.id.iv_div_pra);
        ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
        drawer_icon = (ImageView) findViewById(R.id.drawer_icon);

        content_custom = (LinearLayout) findViewById(R.id.content_custom);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fab = (Button) findViewById(R.id.fab);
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

        // Shared values are read through GlobalClass preference helpers; each call passes the
        // current field value, which is 0 at this point, as the default for a missing key.
        day = GlobalClass.callSavedPreferences2("day", day, context);
        day = day - 1;
        fabbt = GlobalClass.callSavedPreferences2("fabbt", fabbt, context);
        challengeid = GlobalClass.callSavedPreferences2("challengeid", challengeid, context);
        display = GlobalClass.callSavedPreferences1("display", context);
        mIsPremium = GlobalClass.callSavedPreferences2("isPremiumUser", mIsPremium, context);
        GlobalClass.savePreferences2("tempday", day + 1, context);

        Intent mIntent = getIntent();
        // Falls back to the current field value, 0, if the launching intent carries no "habitId"
        // extra.
        habitId = mIntent.getIntExtra("habitId", habitId);
        Log.e("Habit Idsssssss", String.valueOf(habitId));
        // The same id is written under the key that the alarm intent also uses as its extra name,
        // so later screens that read "habit_id_alarm" see this habit.
        GlobalClass.savePreferences2("habit_id_alarm", habitId, context);

        if (mIsPremium == 1) {
            nav_removead.setVisible(false);
        } else {
            nav_removead.setVisible(true);
        }

        // check_asna_pranayama creates its own database helper, so it can run before dbHandler is
        // assigned on the next lines.
        check_asna_pranayama();

        dbHandler = new EDatabaseHelper(context);
        mlist = dbHandler.getHabitById(habitId);
        if (!mlist.isEmpty()) {
            reportModel = mlist.get(0);
            tv_name.setText(reportModel.getLabel());

        }
        // Assumes getHabitById returned at least one row for habitId; if mlist is empty,
        // reportModel stays null here and this line throws NullPointerException.
        if (reportModel.getTag().equals("Active")) {
            // An "Active" tag means a reminder is scheduled: the time and the cancel button are
            // shown and the start button is hidden. Any other tag shows only the start button.
            tv_time.setVisibility(View.VISIBLE);
            iv_start.setVisibility(View.GONE);
            iv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_time.setVisibility(View.INVISIBLE);
            iv_start.setVisibility(View.VISIBLE);
            iv_cancel.setVisibility(View.GONE);
        }
        String am_pm = "";
        // The stored 24-hour time comes back split as hour in getCount and minute in getRank, the
        // same fields set_timer_dialog fills through updateHabitTime.
        int tempHR = reportModel.getCount();
        int minute = reportModel.getRank();
        // Converts 24-hour time to 12-hour text: hour 0 shows as "12 : mm AM", 1 to 11 stay AM, 12
        // shows as "12 : mm PM" and 13 to 23 lose 12, so 13:05 becomes "01 : 05 PM". Any hour
        // outside 0 to 11 takes the PM branch.
        if (tempHR < 12 && tempHR >= 0) {
            am_pm = " AM";
            if (tempHR == 0) {
                tempHR = 12;
            }
            String time = String.format("%02d : %02d", tempHR, minute);
            tv_time.setText(time + am_pm);
        } else {
            am_pm = " PM";
            tempHR = tempHR - 12;
            if (tempHR == 0) {
                tempHR = 12;
            }
            String time = String.format("%02d : %02d", tempHR, minute);
            tv_time.setText(time + am_pm);
        }
        // The keep-screen-on flag is only ever added here; the refresh of display in onResume does
        // not change the window flags.
        if (display) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Applies the saved language and then rewrites all labels through updateTexts.
        changeLang();

        tv_breathing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both list entries open their detail screen with the habit id as an extra, so the
                // detail screens work on the same habit's rows.
                Intent intent = new Intent(context, CustomPranayamaActivity.class);
                intent.putExtra("habitId", habitId);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
        tv_asana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CustomYogasanaActivity.class);
                i.putExtra("habitId", habitId);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // Tapping the shown time reopens the time picker, which overwrites the stored time and
        // replaces the alarm for this habit.
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_timer_dialog();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Custom_remedies_Activity.this, R.style.MyDialogTheme)
                        .setTitle(R.string.cancel)
                        .setMessage(R.string.cancel_msg)
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                // To cancel, the PendingIntent must match the one set in
                                // set_timer_dialog: same receiver class and request code habitId.
                                // Extras do not take part in that match, so the extra here only
                                // mirrors the original.
                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                                Intent intent1 = new Intent(context, MyReceiver_CustomHabit.class);
                                intent1.putExtra("habit_id_alarm", habitId);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, habitId, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                                am.cancel(pendingIntent);
                                Log.e("Alarm cancel", String.valueOf(Integer.parseInt(String.valueOf(habitId))));
                                // Cancelling the PendingIntent as well as the alarm invalidates
                                // the token itself, so nothing can fire it later.
                                pendingIntent.cancel();

                                tv_time.setVisibility(View.INVISIBLE);
                                // Marking the habit "Inactive" makes onCreate show the start
                                // button instead of the time the next time this screen opens.
                                dbHandler.updateHabitStatus(habitId, "Inactive");
                                iv_start.setVisibility(View.VISIBLE);
                                iv_cancel.setVisibility(View.GONE);
                                tv_time.setVisibility(View.INVISIBLE);
                            }
                        })
                        .setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The challenge id is read fresh from preferences rather than from the field, so a
                // reset done by checkpreviouschallenge during this visit is seen. A non-zero id
                // first asks the user to end that challenge; zero goes straight to the time
                // picker.
                int challemgeid = GlobalClass.callSavedPreferences2("challengeid", 0, context);
                if (challemgeid != 0) {
                    checkpreviouschallenge();
                } else {
                    set_timer_dialog();
                }
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the asana picker; its Next button leads on to the pranayama picker, so
                // both lists are edited in one pass.
                addYogasana();
            }
        });
        im_backbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the drawer open, the back arrow only closes it; otherwise it opens
                // Schedule_List_Activity and resets the "problemtype" preference to 0.
                if (drawer.isDrawerOpen(Gravity.END)) {
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(Gravity.END)) {
                        drawer.closeDrawer(Gravity.END);
                    }
                } else {
                    Intent i = new Intent(context, Schedule_List_Activity.class);
                    startActivity(i);
                    GlobalClass.savePreferences2("problemtype", 0, context);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }
            }
        });
        tv_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report_CustomHabit gets no extra; the habit id is stored again under
                // "habit_id_alarm" instead.
                Intent i = new Intent(context, Report_CustomHabit.class);
                startActivity(i);
                GlobalClass.savePreferences2("habit_id_alarm", habitId, context);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer sits on the right edge, so this icon toggles it open or closed.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }
        });

        nav_view.setNavigationItemSelectedListener(this);

        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Moves the main content left by the drawer's visible width: with a 300-pixel
                // drawer half open (offset 0.5) the content shifts by -150 pixels, so the drawer
                // pushes the page aside instead of covering it.
                float moveFactor = (nav_view.getWidth() * slideOffset);
                content_custom.setTranslationX(-moveFactor);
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

        // setDrawerListener replaces any listener set before, so this is the only drawer listener.
        drawer.setDrawerListener(drawerListener);
        // A transparent scrim leaves the shifted content undimmed while the drawer is open.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before launching, the habit id is stored, "database_index" is reset to 0 and
                // "custom_noti_arrive" is set to 2 for the exercise screens to read.
                GlobalClass.savePreferences2("habit_id_alarm", habitId, context);
                GlobalClass.savePreferences2("database_index", 0, context);
                GlobalClass.savePreferences2("custom_noti_arrive", 2, context);
                // A fresh helper and fresh lists are used so that changes made in the picker
                // dialogs during this visit are included.
                dbHandler = new EDatabaseHelper(context);
                asan_names = dbHandler.getAsanasByHabit(habitId);
                pranayama_names = dbHandler.getPranayamasByHabit(habitId);
                // Pranayamas are appended after the asanas, so the first exercise launched is the
                // first asana when the habit has one, and a pranayama only when it has no asanas.
                asan_names.addAll(pranayama_names);
                reportModel = asan_names.get(0);

                // The first exercise is read with getLink even when the list holds only
                // pranayama rows.
                String name_new_intent = reportModel.getLink();


                // One progress row per exercise, all marked "NO": two asanas and one pranayama
                // give "Index 0", "Index 1" and "Index 2".
                for (int i = 0; i < asan_names.size(); i++) {
                    dbHandler.insertCustomProgress(habitId, "Index " + String.valueOf(i), "NO");
                }
                // These name strings must match exactly what insertAsana/insertPranayama store. If no
                // name matches, notificationIntent keeps its previous value, which is null on the
                // first press.
                if (name_new_intent.equals("Sarvangasana")) {
                    notificationIntent = new Intent(context, Sarvangasana_activity.class);
                } else if (name_new_intent.equals("Halasana")) {
                    notificationIntent = new Intent(context, Halasana_activity.class);
                } else if (name_new_intent.equals("Vipritkarani")) {
                    notificationIntent = new Intent(context, VipritkaraniActivity.class);
                } else if (name_new_intent.equals("Paschimothanasana")) {
                    notificationIntent = new Intent(context, PaschimothanasanaActivity.class);
                } else if (name_new_intent.equals("Dhanurasana")) {
                    notificationIntent = new Intent(context, DhanurasanaActivity.class);
                } else if (name_new_intent.equals("Balasana")) {
                    notificationIntent = new Intent(context, Balasana_Activity.class);
                } else if (name_new_intent.equals("Hastapadasana")) {
                    notificationIntent = new Intent(context, HastapadasanaActivity.class);
                } else if (name_new_intent.equals("Marjariasana")) {
                    notificationIntent = new Intent(context, MarjariasanaActivity.class);
                } else if (name_new_intent.equals("Uttanasana")) {
                    notificationIntent = new Intent(context, Uttanasana_Activity.class);
                } else if (name_new_intent.equals("Setu")) {
                    notificationIntent = new Intent(context, Activity_SetuBandhasana.class);
                } else if (name_new_intent.equals("Virbhadrasana")) {
                    notificationIntent = new Intent(context, Virabhadrasana_Activity.class);
                } else if (name_new_intent.equals("Anulom")) {
                    notificationIntent = new Intent(context, Anulom_Activity.class);
                } else if (name_new_intent.equals("Kapalbhati")) {
                    notificationIntent = new Intent(context, Kapalbhati_ActivityNew.class);
                } else if (name_new_intent.equals("Bhramari")) {
                    notificationIntent = new Intent(context, BhramariPranayama_Activity.class);
                } else if (name_new_intent.equals("Surya")) {
                    notificationIntent = new Intent(context, SuryaBhedna_Activity.class);
                } else if (name_new_intent.equals("Chandra")) {
                    notificationIntent = new Intent(context, ChandraBhedi_Activity.class);
                } else if (name_new_intent.equals("Bhastrika")) {
                    notificationIntent = new Intent(context, BhstrikaActivity.class);
                } else if (name_new_intent.equals("Sheetali")) {
                    notificationIntent = new Intent(context, SheetaliActivity.class);
                } else if (name_new_intent.equals("Ujjayi")) {
                    notificationIntent = new Intent(context, Ujjayi_Activity.class);
                } else if (name_new_intent.equals("Meditative")) {
                    notificationIntent = new Intent(context, Relax_Breath_Activit.class);
                } else if (name_new_intent.equals("Udgeeth")) {
                    notificationIntent = new Intent(context, UdgeethActivity.class);
                } else if (name_new_intent.equals("Bahya")) {
                    notificationIntent = new Intent(context, BahyaPranayama.class);
                }
                // Only the first exercise is started here; nothing in this handler moves on to the
                // rest of the list.
                startActivity(notificationIntent);
            }
        });


    }

    /**
     * Asks before scheduling whether to drop the running challenge. Yes resets every challenge
     * preference to 0 or "0", calls deleteAllAsanaPranayamas on the database and then opens the
     * time picker. No only closes the dialog. setCancelable(false) means the user has to choose
     * one of the two buttons.
     */
    public void checkpreviouschallenge() {
        new AlertDialog.Builder(Custom_remedies_Activity.this, R.style.MyDialogTheme)
                .setTitle(R.string.Alert)
                .setMessage(R.string.AlertDialog)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        GlobalClass.savePreferences2("startchallenge_thy", 0, context);

                        GlobalClass.savePreferences2("startchallengeinsomnia", 0, context);

                        GlobalClass.savePreferences2("startchallenge_diabetes", 0, context);

                        GlobalClass.savePreferences2("startchallenge_migraine", 0, context);

                        GlobalClass.savePreferences2("startchallenge_asthma", 0, context);

                        GlobalClass.savePreferences2("startchallenge_joint", 0, context);

                        GlobalClass.savePreferences2("startchallenge_weightloss", 0, context);

                        GlobalClass.savePreferences2("challengeid", 0, context);

                        GlobalClass.savePreferences("currentdate", "0", context);

                        GlobalClass.savePreferences("enddate", "0", context);
                        GlobalClass.savePreferences2("totaltime", 0, context);
                        GlobalClass.savePreferences2("tempday", 0, context);

                        EDatabaseHelper databaseHandler = new EDatabaseHelper(context);
                        databaseHandler.deleteAllAsanaPranayamas();
                        GlobalClass.savePreferences2("first", 0, context);
                        GlobalClass.savePreferences2("time", 0, context);
                        GlobalClass.savePreferences2("day", 0, context);
                        dialog.dismiss();
                        set_timer_dialog();


                    }
                })
                .setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * Shows a time picker that starts at the current time in 12-hour mode. Picking a time updates
     * the database, the buttons, the time text and the alarm, in that order.
     */
    public void set_timer_dialog() {
        Calendar c = Calendar.getInstance();
        int hr = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogTheme_TimePicker,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String am_pm = "";
                        // The field helper is replaced with a new instance before writing the time
                        // and the "Active" status that onCreate reads back.
                        dbHandler = new EDatabaseHelper(context);
                        dbHandler.updateHabitTime(habitId, hourOfDay, minute);
                        dbHandler.updateHabitStatus(habitId, "Active");
                        tv_time.setVisibility(View.VISIBLE);
                        iv_start.setVisibility(View.GONE);
                        iv_cancel.setVisibility(View.VISIBLE);
                        // Same 24-hour to 12-hour conversion as in onCreate, applied to the picked
                        // hour: 0 gives 12 AM, 12 gives 12 PM, 18 gives 06 PM.
                        int tempHR = hourOfDay;
                        if (tempHR < 12 && tempHR >= 0) {
                            am_pm = " AM";
                            if (tempHR == 0) {
                                tempHR = 12;
                            }
                            String time = String.format("%02d : %02d", tempHR, minute);
                            tv_time.setText(time + am_pm);
                        } else {
                            am_pm = " PM";
                            tempHR = tempHR - 12;
                            if (tempHR == 0) {
                                tempHR = 12;
                            }
                            String time = String.format("%02d : %02d", tempHR, minute);
                            tv_time.setText(time + am_pm);
                        }

                        // A new GregorianCalendar holds the current date and time, so only the
                        // time of day is replaced and the date stays today; seconds and
                        // milliseconds are zeroed so the alarm lands on the exact minute.
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent intent1 = new Intent(context, MyReceiver_CustomHabit.class);
                        intent1.putExtra("habit_id_alarm", habitId);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, habitId, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                        long triggerMillis = calendar.getTimeInMillis();
                        // A time already past today moves to the same time tomorrow: at 18:30,
                        // picking 07:00 gives today 07:00, which is earlier, so the first trigger
                        // is 07:00 tomorrow.
                        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                            triggerMillis = calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY;
                            System.out.println("Alarm will go off next day");
                        }

                        // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm repeats
                        // every INTERVAL_DAY, and FLAG_CANCEL_CURRENT with request code habitId
                        // replaces any earlier alarm PendingIntent for this habit.
                        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
                    }
                }, hr, min, false);
        timePickerDialog.show();
    }

    /**
     * Maps the "spinnerSelection" preference to a language: 1 Hindi, 2 Russian, 3 French, 4
     * German, 5 Spanish, 6 Italian, 7 Portuguese, 8 British English, and any other value,
     * including the 0 default, plain English.
     */
    public void changeLang() {
        lang_chng = GlobalClass.callSavedPreferences2("spinnerSelection", lang_chng, context);

        String str_lang;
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
        // "en-rGB" is read as the language tag en-GB: language plus region.
        myLocale = Locale.forLanguageTag(str_lang.replace("-r", "-"));
        // The locale is set as the JVM default and pushed into the base context's resources, so
        // string lookups made after this, such as the ones in updateTexts, resolve in the chosen
        // language.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTexts();
    }

    /**
     * setText and setTitle with a resource id read the string at call time, so this has to run
     * after the configuration update to show the new language. Text set from data, such as the
     * habit name and time, is left unchanged.
     */
    void updateTexts() {
        tv_asana.setText(R.string.Yogasana);
        tv_breathing.setText(R.string.Pranayama);
        tv_progress.setText(R.string.Progress);

        nav_sittingpose.setTitle(R.string.How_to_sit);
        nav_mudra.setTitle(R.string.Mudras);
        nav_bandh.setTitle(R.string.Bandh);
        nav_settings.setTitle(R.string.Setting);
        nav_sharemenu.setTitle(R.string.Share);
        nav_emailsupport.setTitle(R.string.Email_Support);
        nav_reportbug.setTitle(R.string.Bug);
        nav_featurerequest.setTitle(R.string.Request);
        nav_removead.setTitle(R.string.Remove);
        nav_rate_us.setTitle(R.string.rate_us);
        nav_faq.setTitle(R.string.Faq);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null) {
            if (menuItem.getItemId() == android.R.id.home) {
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each drawer item opens its screen or a send intent. Returning true at the end marks the
        // tapped item as handled and selected.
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
            // Shares the store listing as plain text through ACTION_SEND, letting the system pick
            // the receiving app.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.valvolia");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

        } else if (id == R.id.nav_send) {
            String[] TO = {"support@app.example"};
            String[] CC = {""};
            // The three support entries build the same plain-text email with different subject and
            // body, each sent through a chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_bug) {
            String[] TO = {"support@app.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_request) {
            String[] TO = {"support@app.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_remove_ads) {
            // Remove-ads only shows an information dialog; nothing in this handler changes the
            // premium state.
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
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia")));
        } else if (id == R.id.nav_faq) {
            Intent intent = new Intent(context, FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return true;
    }

    /**
     * Opens the asana picker. It first sets a flag to 1 for each asana stored for the habit,
     * matched by getLink; flags for asanas not found keep their current values. Each label is
     * coloured from its flag, and a tap flips flag, colour and database row together.
     */
    public void addYogasana() {
        asan_names = dbHandler.getAsanasByHabit(habitId);
        for (int i = 0; i < asan_names.size(); i++) {
            reportModel = asan_names.get(i);
            if (reportModel.getLink().equals("Sarvangasana")) {
                sar_check = 1;
            } else if (reportModel.getLink().equals("Halasana")) {
                hal_check = 1;
            } else if (reportModel.getLink().equals("Vipritkarani")) {
                vipri_check = 1;
            } else if (reportModel.getLink().equals("Paschimothanasana")) {
                pasch_check = 1;
            } else if (reportModel.getLink().equals("Dhanurasana")) {
                dhanu_check = 1;
            } else if (reportModel.getLink().equals("Balasana")) {
                bala_check = 1;
            } else if (reportModel.getLink().equals("Hastapadasana")) {
                hastpa_check = 1;
            } else if (reportModel.getLink().equals("Marjariasana")) {
                marjari_check = 1;
            } else if (reportModel.getLink().equals("Uttanasana")) {
                uttas_check = 1;
            } else if (reportModel.getLink().equals("Setu")) {
                setu_check = 1;
            } else if (reportModel.getLink().equals("Virbhadrasana")) {
                virbha_check = 1;
            }
        }
        // The dialog cannot be dismissed by back or an outside touch, so it closes only through
        // its Next or close buttons, which keeps the flags and labels in step.
        final Dialog dialog = new Dialog(Custom_remedies_Activity.this, R.style.MyDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.select_yogasana_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        TextView tv_next = (TextView) dialog.findViewById(R.id.tv_next);
        TextView tv_sarvangasana, tv_halasana, tv_vipritkarni, tv_paschimota, tv_dhanurasana, tv_balasana,
                tv_hastpadasana, tv_marjariasana, tv_uttanasana, tv_setu, tv_veer;
        tv_sarvangasana = (TextView) dialog.findViewById(R.id.tv_sarvangasana);
        tv_halasana = (TextView) dialog.findViewById(R.id.tv_halasana);
        tv_vipritkarni = (TextView) dialog.findViewById(R.id.tv_vipritkarani);
        tv_paschimota = (TextView) dialog.findViewById(R.id.tv_paschimothanasana);
        tv_dhanurasana = (TextView) dialog.findViewById(R.id.tv_dhanurasana);
        tv_balasana = (TextView) dialog.findViewById(R.id.tv_balasana);
        tv_hastpadasana = (TextView) dialog.findViewById(R.id.tv_hastapadasana);
        tv_marjariasana = (TextView) dialog.findViewById(R.id.tv_marjariasana);
        tv_uttanasana = (TextView) dialog.findViewById(R.id.tv_uttanasana);
        tv_setu = (TextView) dialog.findViewById(R.id.tv_setu);
        tv_veer = (TextView) dialog.findViewById(R.id.tv_veer);
        // Final helper captured by the label listeners below; the insert and delete calls go
        // through this instance, not the dbHandler field.
        final EDatabaseHelper dbhandler = new EDatabaseHelper(context);
        // The highlight colour marks an asana as selected and the grey one marks it unselected;
        // the same pair is used when a label is tapped.
        if (sar_check != 0) {
            tv_sarvangasana.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_sarvangasana.setTextColor(Color.parseColor("#848484"));
        }
        if (hal_check != 0) {
            tv_halasana.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_halasana.setTextColor(Color.parseColor("#848484"));
        }
        if (vipri_check != 0) {
            tv_vipritkarni.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_vipritkarni.setTextColor(Color.parseColor("#848484"));
        }
        if (pasch_check != 0) {
            tv_paschimota.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_paschimota.setTextColor(Color.parseColor("#848484"));
        }
        if (dhanu_check != 0) {
            tv_dhanurasana.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_dhanurasana.setTextColor(Color.parseColor("#848484"));
        }
        if (bala_check != 0) {
            tv_balasana.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_balasana.setTextColor(Color.parseColor("#848484"));
        }
        if (hastpa_check != 0) {
            tv_hastpadasana.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_hastpadasana.setTextColor(Color.parseColor("#848484"));
        }
        if (marjari_check != 0) {
            tv_marjariasana.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_marjariasana.setTextColor(Color.parseColor("#848484"));
        }
        if (uttas_check != 0) {
            tv_uttanasana.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_uttanasana.setTextColor(Color.parseColor("#848484"));
        }
        if (setu_check != 0) {
            tv_setu.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_setu.setTextColor(Color.parseColor("#848484"));
        }
        if (virbha_check != 0) {
            tv_veer.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_veer.setTextColor(Color.parseColor("#848484"));
        }

        dialog.show();
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pranayama picker is built before this dialog is dismissed, so one dialog
                // stays on screen throughout.
                addPranayama();
                dialog.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is refused while all 22 flags are 0. The pranayama flags only reflect
                // the database once addPranayama has scanned it during this visit, or once they
                // have been tapped.
                if (anu_check == 0 && kapal_check == 0 && bhramari_check == 0 &&
                        surya_check == 0 && chandra_check == 0 && bhastrika_check == 0
                        && shee_check == 0 && ujjayi_check == 0 && medi_check == 0 && udgee_check == 0
                        && bahya_check == 0 && sar_check == 0 && hal_check == 0 && vipri_check == 0 && pasch_check == 0
                        && dhanu_check == 0 && bala_check == 0 && hastpa_check == 0 && marjari_check == 0 && uttas_check == 0
                        && setu_check == 0 && virbha_check == 0) {
                    Toast.makeText(Custom_remedies_Activity.this, "Please select at least one asana or pranayama!", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // After closing, the entry rows are recomputed from the database so that a
                    // list emptied or filled in the dialog is hidden or shown.
                    check_asna_pranayama();
                }

            }
        });
        tv_sarvangasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label works the same way: from 0, highlight, set 1 and insert the row; from
                // 1, grey, set 0 and delete the row. The name string passed to insertAsana and
                // deleteAsana is the one the launch code and the dialog's scan compare against.
                if (sar_check == 0) {
                    tv_sarvangasana.setTextColor(Color.parseColor("#EF8F22"));
                    sar_check = 1;
                    dbhandler.insertAsana("Sarvangasana", habitId);
                } else {
                    tv_sarvangasana.setTextColor(Color.parseColor("#848484"));
                    sar_check = 0;
                    dbhandler.deleteAsana("Sarvangasana", habitId);
                }
            }
        });
        tv_halasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hal_check == 0) {
                    tv_halasana.setTextColor(Color.parseColor("#EF8F22"));
                    hal_check = 1;
                    dbhandler.insertAsana("Halasana", habitId);
                } else {
                    tv_halasana.setTextColor(Color.parseColor("#848484"));
                    hal_check = 0;
                    dbhandler.deleteAsana("Halasana", habitId);
                }
            }
        });
        tv_vipritkarni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipri_check == 0) {
                    tv_vipritkarni.setTextColor(Color.parseColor("#EF8F22"));
                    vipri_check = 1;
                    dbhandler.insertAsana("Vipritkarani", habitId);
                } else {
                    tv_vipritkarni.setTextColor(Color.parseColor("#848484"));
                    vipri_check = 0;
                    dbhandler.deleteAsana("Vipritkarani", habitId);
                }
            }
        });
        tv_paschimota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pasch_check == 0) {
                    tv_paschimota.setTextColor(Color.parseColor("#EF8F22"));
                    pasch_check = 1;
                    dbhandler.insertAsana("Paschimothanasana", habitId);
                } else {
                    tv_paschimota.setTextColor(Color.parseColor("#848484"));
                    pasch_check = 0;
                    dbhandler.deleteAsana("Paschimothanasana", habitId);
                }
            }
        });
        tv_dhanurasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dhanu_check == 0) {
                    tv_dhanurasana.setTextColor(Color.parseColor("#EF8F22"));
                    dhanu_check = 1;
                    dbhandler.insertAsana("Dhanurasana", habitId);
                } else {
                    tv_dhanurasana.setTextColor(Color.parseColor("#848484"));
                    dhanu_check = 0;
                    dbhandler.deleteAsana("Dhanurasana", habitId);
                }
            }
        });
        tv_balasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bala_check == 0) {
                    tv_balasana.setTextColor(Color.parseColor("#EF8F22"));
                    bala_check = 1;
                    dbhandler.insertAsana("Balasana", habitId);
                } else {
                    tv_balasana.setTextColor(Color.parseColor("#848484"));
                    bala_check = 0;
                    dbhandler.deleteAsana("Balasana", habitId);
                }
            }
        });
        tv_hastpadasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hastpa_check == 0) {
                    tv_hastpadasana.setTextColor(Color.parseColor("#EF8F22"));
                    hastpa_check = 1;
                    dbhandler.insertAsana("Hastapadasana", habitId);
                } else {
                    tv_hastpadasana.setTextColor(Color.parseColor("#848484"));
                    hastpa_check = 0;
                    dbhandler.deleteAsana("Hastapadasana", habitId);
                }
            }
        });
        tv_marjariasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marjari_check == 0) {
                    tv_marjariasana.setTextColor(Color.parseColor("#EF8F22"));
                    marjari_check = 1;
                    dbhandler.insertAsana("Marjariasana", habitId);
                } else {
                    tv_marjariasana.setTextColor(Color.parseColor("#848484"));
                    marjari_check = 0;
                    dbhandler.deleteAsana("Marjariasana", habitId);
                }
            }
        });
        tv_uttanasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uttas_check == 0) {
                    tv_uttanasana.setTextColor(Color.parseColor("#EF8F22"));
                    uttas_check = 1;
                    dbhandler.insertAsana("Uttanasana", habitId);
                } else {
                    tv_uttanasana.setTextColor(Color.parseColor("#848484"));
                    uttas_check = 0;
                    dbhandler.deleteAsana("Uttanasana", habitId);
                }
            }
        });
        tv_setu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setu_check == 0) {
                    tv_setu.setTextColor(Color.parseColor("#EF8F22"));
                    setu_check = 1;
                    dbhandler.insertAsana("Setu", habitId);
                } else {
                    tv_setu.setTextColor(Color.parseColor("#848484"));
                    setu_check = 0;
                    dbhandler.deleteAsana("Setu", habitId);
                }
            }
        });
        tv_veer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (virbha_check == 0) {
                    tv_veer.setTextColor(Color.parseColor("#EF8F22"));
                    virbha_check = 1;
                    dbhandler.insertAsana("Virbhadrasana", habitId);
                } else {
                    tv_veer.setTextColor(Color.parseColor("#848484"));
                    virbha_check = 0;
                    dbhandler.deleteAsana("Virbhadrasana", habitId);
                }
            }
        });

    }

    /**
     * Opens the pranayama picker, the second step after the asana picker. Stored pranayamas are
     * matched by getMode and set their flags to 1, labels are coloured from the flags, and each
     * tap flips flag, colour and database row. Ok finishes; the close icon goes back to the asana
     * picker.
     */
    public void addPranayama() {
        // The query goes through the dbHandler field; the local helper declared below shadows that
        // field only for the listeners.
        pranayama_names = dbHandler.getPranayamasByHabit(habitId);
        for (int i = 0; i < pranayama_names.size(); i++) {
            reportModel = pranayama_names.get(i);
            if (reportModel.getMode().equals("Anulom")) {
                anu_check = 1;
            } else if (reportModel.getMode().equals("Kapalbhati")) {
                kapal_check = 1;
            } else if (reportModel.getMode().equals("Bhramari")) {
                bhramari_check = 1;
            } else if (reportModel.getMode().equals("Surya")) {
                surya_check = 1;
            } else if (reportModel.getMode().equals("Chandra")) {
                chandra_check = 1;
            } else if (reportModel.getMode().equals("Bhastrika")) {
                bhastrika_check = 1;
            } else if (reportModel.getMode().equals("Sheetali")) {
                shee_check = 1;
            } else if (reportModel.getMode().equals("Ujjayi")) {
                ujjayi_check = 1;
            } else if (reportModel.getMode().equals("Meditative")) {
                medi_check = 1;
            } else if (reportModel.getMode().equals("Udgeeth")) {
                udgee_check = 1;
            } else if (reportModel.getMode().equals("Bahya")) {
                bahya_check = 1;
            }
        }
        final Dialog dialog = new Dialog(Custom_remedies_Activity.this, R.style.MyDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.select_pranayama_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        TextView tv_next = (TextView) dialog.findViewById(R.id.tv_next);
        TextView tv_anulom, tv_kapal, tv_bhramari, tv_surya, tv_chandra, tv_bhastrika, tv_sheetali, tv_ujjayi,
                tv_meditative, tv_udgeet, tv_bahya;
        tv_anulom = (TextView) dialog.findViewById(R.id.tv_anulom);
        tv_kapal = (TextView) dialog.findViewById(R.id.tv_kapal);
        tv_bhramari = (TextView) dialog.findViewById(R.id.tv_bhramari);
        tv_surya = (TextView) dialog.findViewById(R.id.tv_surya);
        tv_chandra = (TextView) dialog.findViewById(R.id.tv_chandra);
        tv_bhastrika = (TextView) dialog.findViewById(R.id.tv_bhastrika);
        tv_sheetali = (TextView) dialog.findViewById(R.id.tv_sheetali);
        tv_ujjayi = (TextView) dialog.findViewById(R.id.tv_ujjayi);
        tv_meditative = (TextView) dialog.findViewById(R.id.tv_medit);
        tv_udgeet = (TextView) dialog.findViewById(R.id.tv_udgeeth);
        tv_bahya = (TextView) dialog.findViewById(R.id.tv_bahya);
        final EDatabaseHelper dbHandler = new EDatabaseHelper(context);
        // The confirm button's text is replaced because this is the last step of the two-dialog
        // flow.
        tv_next.setText("Ok");
        // Flags are only ever 0 or 1, so testing for 1 here matches the != 0 tests in the asana
        // picker.
        if (anu_check == 1) {
            tv_anulom.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_anulom.setTextColor(Color.parseColor("#848484"));
        }
        if (kapal_check == 1) {
            tv_kapal.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_kapal.setTextColor(Color.parseColor("#848484"));
        }
        if (bhramari_check == 1) {
            tv_bhramari.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_bhramari.setTextColor(Color.parseColor("#848484"));
        }
        if (surya_check == 1) {
            tv_surya.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_surya.setTextColor(Color.parseColor("#848484"));
        }
        if (chandra_check == 1) {
            tv_chandra.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_chandra.setTextColor(Color.parseColor("#848484"));
        }
        if (bhastrika_check == 1) {
            tv_bhastrika.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_bhastrika.setTextColor(Color.parseColor("#848484"));
        }
        if (shee_check == 1) {
            tv_sheetali.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_sheetali.setTextColor(Color.parseColor("#848484"));
        }
        if (ujjayi_check == 1) {
            tv_ujjayi.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_ujjayi.setTextColor(Color.parseColor("#848484"));
        }
        if (medi_check == 1) {
            tv_meditative.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_meditative.setTextColor(Color.parseColor("#848484"));
        }
        if (udgee_check == 1) {
            tv_udgeet.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_udgeet.setTextColor(Color.parseColor("#848484"));
        }
        if (bahya_check == 1) {
            tv_bahya.setTextColor(Color.parseColor("#EF8F22"));
        } else {
            tv_bahya.setTextColor(Color.parseColor("#848484"));
        }
        dialog.show();

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the asana picker's close button: at least one of the 22 flags must
                // be set before the flow can end, and ending it refreshes the entry rows.
                if (anu_check == 0 && kapal_check == 0 && bhramari_check == 0 &&
                        surya_check == 0 && chandra_check == 0 && bhastrika_check == 0
                        && shee_check == 0 && ujjayi_check == 0 && medi_check == 0 && udgee_check == 0
                        && bahya_check == 0 && sar_check == 0 && hal_check == 0 && vipri_check == 0 && pasch_check == 0
                        && dhanu_check == 0 && bala_check == 0 && hastpa_check == 0 && marjari_check == 0 && uttas_check == 0
                        && setu_check == 0 && virbha_check == 0) {
                    Toast.makeText(Custom_remedies_Activity.this, "Please select at least one asana or pranayama!", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    check_asna_pranayama();
                }
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back rescans the asana rows, so a flag can be raised again from the
                // database but is not cleared by the rescan.
                dialog.dismiss();
                addYogasana();
            }
        });
        tv_anulom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle pattern as the asana labels, but written through insertPranayama and
                // deletePranayama under the names the launch code compares against.
                if (anu_check == 0) {
                    tv_anulom.setTextColor(Color.parseColor("#EF8F22"));
                    anu_check = 1;
                    dbHandler.insertPranayama("Anulom", habitId);
                } else {
                    tv_anulom.setTextColor(Color.parseColor("#848484"));
                    anu_check = 0;
                    dbHandler.deletePranayama("Anulom", habitId);
                }
            }
        });
        tv_kapal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kapal_check == 0) {
                    tv_kapal.setTextColor(Color.parseColor("#EF8F22"));
                    kapal_check = 1;
                    dbHandler.insertPranayama("Kapalbhati", habitId);
                } else {
                    tv_kapal.setTextColor(Color.parseColor("#848484"));
                    kapal_check = 0;
                    dbHandler.deletePranayama("Kapalbhati", habitId);
                }
            }
        });
        tv_bhramari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bhramari_check == 0) {
                    tv_bhramari.setTextColor(Color.parseColor("#EF8F22"));
                    bhramari_check = 1;
                    dbHandler.insertPranayama("Bhramari", habitId);
                } else {
                    tv_bhramari.setTextColor(Color.parseColor("#848484"));
                    bhramari_check = 0;
                    dbHandler.deletePranayama("Bhramari", habitId);
                }
            }
        });
        tv_surya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (surya_check == 0) {
                    tv_surya.setTextColor(Color.parseColor("#EF8F22"));
                    surya_check = 1;
                    dbHandler.insertPranayama("Surya", habitId);
                } else {
                    tv_surya.setTextColor(Color.parseColor("#848484"));
                    surya_check = 0;
                    dbHandler.deletePranayama("Surya", habitId);
                }
            }
        });
        tv_chandra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chandra_check == 0) {
                    tv_chandra.setTextColor(Color.parseColor("#EF8F22"));
                    chandra_check = 1;
                    dbHandler.insertPranayama("Chandra", habitId);
                } else {
                    tv_chandra.setTextColor(Color.parseColor("#848484"));
                    chandra_check = 0;
                    dbHandler.deletePranayama("Chandra", habitId);
                }
            }
        });
        tv_bhastrika.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bhastrika_check == 0) {
                    tv_bhastrika.setTextColor(Color.parseColor("#EF8F22"));
                    bhastrika_check = 1;
                    dbHandler.insertPranayama("Bhastrika", habitId);
                } else {
                    tv_bhastrika.setTextColor(Color.parseColor("#848484"));
                    bhastrika_check = 0;
                    dbHandler.deletePranayama("Bhastrika", habitId);
                }
            }
        });
        tv_sheetali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shee_check == 0) {
                    tv_sheetali.setTextColor(Color.parseColor("#EF8F22"));
                    shee_check = 1;
                    dbHandler.insertPranayama("Sheetali", habitId);
                } else {
                    tv_sheetali.setTextColor(Color.parseColor("#848484"));
                    shee_check = 0;
                    dbHandler.deletePranayama("Sheetali", habitId);
                }
            }
        });
        tv_ujjayi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ujjayi_check == 0) {
                    tv_ujjayi.setTextColor(Color.parseColor("#EF8F22"));
                    ujjayi_check = 1;
                    dbHandler.insertPranayama("Ujjayi", habitId);
                } else {
                    tv_ujjayi.setTextColor(Color.parseColor("#848484"));
                    ujjayi_check = 0;
                    dbHandler.deletePranayama("Ujjayi", habitId);
                }
            }
        });
        tv_meditative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medi_check == 0) {
                    tv_meditative.setTextColor(Color.parseColor("#EF8F22"));
                    medi_check = 1;
                    dbHandler.insertPranayama("Meditative", habitId);
                } else {
                    tv_meditative.setTextColor(Color.parseColor("#848484"));
                    medi_check = 0;
                    dbHandler.deletePranayama("Meditative", habitId);
                }
            }
        });
        tv_udgeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (udgee_check == 0) {
                    tv_udgeet.setTextColor(Color.parseColor("#EF8F22"));
                    udgee_check = 1;
                    dbHandler.insertPranayama("Udgeeth", habitId);
                } else {
                    tv_udgeet.setTextColor(Color.parseColor("#848484"));
                    udgee_check = 0;
                    dbHandler.deletePranayama("Udgeeth", habitId);
                }
            }
        });
        tv_bahya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bahya_check == 0) {
                    tv_bahya.setTextColor(Color.parseColor("#EF8F22"));
                    bahya_check = 1;
                    dbHandler.insertPranayama("Bahya", habitId);
                } else {
                    tv_bahya.setTextColor(Color.parseColor("#848484"));
                    bahya_check = 0;
                    dbHandler.deletePranayama("Bahya", habitId);
                }
            }
        });

    }

    /**
     * Reloads both exercise lists and sets the visibility of their entries. Both start visible
     * with ll_hide gone; an empty list hides its entry and divider and shows ll_hide. For example,
     * two asanas and no pranayamas leave the asana entry shown, the breathing entry gone and
     * ll_hide visible. The last block restores the all-visible state when both lists have rows.
     */
    public void check_asna_pranayama() {
        dbHandler = new EDatabaseHelper(context);
        asan_names = dbHandler.getAsanasByHabit(habitId);
        pranayama_names = dbHandler.getPranayamasByHabit(habitId);
        tv_asana.setVisibility(View.VISIBLE);
        iv_div_yog.setVisibility(View.VISIBLE);
        tv_breathing.setVisibility(View.VISIBLE);
        iv_div_pra.setVisibility(View.VISIBLE);
        ll_hide.setVisibility(View.GONE);
        if (asan_names.isEmpty()) {
            tv_asana.setVisibility(View.GONE);
            iv_div_yog.setVisibility(View.GONE);
            ll_hide.setVisibility(View.VISIBLE);
        }
        if (pranayama_names.isEmpty()) {
            tv_breathing.setVisibility(View.GONE);
            iv_div_pra.setVisibility(View.GONE);
            ll_hide.setVisibility(View.VISIBLE);
        }
        if (!asan_names.isEmpty() && !pranayama_names.isEmpty()) {
            tv_asana.setVisibility(View.VISIBLE);
            iv_div_yog.setVisibility(View.VISIBLE);
            tv_breathing.setVisibility(View.VISIBLE);
            iv_div_pra.setVisibility(View.VISIBLE);
            ll_hide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the keep-screen-on preference and reapplies the language, so a change made on
        // the settings screen shows here when the user returns.
        display = GlobalClass.callSavedPreferences1("display", context);
        changeLang();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Activity start and stop are reported both to analytics and to SessionTracker, in
        // matching onStart and onStop pairs.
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
    public void onBackPressed() {
        // With the drawer open, back closes it. With the drawer closed, back opens
        // Schedule_List_Activity and resets "problemtype" to 0 instead of running the default back
        // behaviour.
        if (drawer.isDrawerOpen(Gravity.END)) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        } else {
            Intent intent = new Intent(context, Schedule_List_Activity.class);
            startActivity(intent);
            GlobalClass.savePreferences2("problemtype", 0, context);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

}
