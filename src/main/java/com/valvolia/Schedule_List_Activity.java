/*
 * Shows the user's saved custom habits and runs a chain of dialogs that builds and schedules a new
 * one. customHabit loads the habits from EDatabaseHelper into a multi-select ListView, and its
 * delete action removes each chosen habit's row and cancels its alarm. A new habit goes through
 * addHabit (name), addYogasana, addPranayama, an optional checkpreviouschallenge,
 * select_pranayama_type and startHabit_timerDialog, which inserts the habit and sets a daily
 * repeating alarm. Every step shares habit_id, costum_habit_name and the per-item check flags.
 * Asana and pranayama taps write rows for habit_id at once, so each path that abandons the habit
 * deletes those rows with deleteCustomHabitItems and clears the fields with reset_custom_habit.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.data.GlobalClass;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.faq.FaqActivity;
import com.valvolia.receivers.MyReceiver_CustomHabit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The activity handles its own navigation-drawer item clicks and registers itself as that listener
 * in onCreate. It also reapplies the saved language on every resume.
 */
public class Schedule_List_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView im_back, drawer_icon;
    TextView tv_schedulelist;
    DrawerLayout drawer;
    NavigationView nav_view;
    Menu menu;
    MenuItem nav_sittingpose, nav_mudra, nav_bandh, nav_settings, nav_sharemenu, nav_emailsupport, nav_reportbug, nav_featurerequest, nav_removead, nav_rate_us, nav_faq;
    ListView listView;
    FloatingActionButton fab;
    /**
     * A fade loaded from R.anim.alpha_disappear. It plays on the floating button each time the
     * button is tapped, just before the name dialog opens.
     */
    Animation alphaDisappear;
    Context context;
    /**
     * customHabit replaces this helper, and so does the time-set listener. The multi-select delete
     * calls through whichever instance is current when the delete runs.
     */
    EDatabaseHelper dbHandler;
    Locale myLocale;
    /**
     * A saved language index. Values 1 to 8 map to a language tag in changeLang, and any other
     * value, including the default 0, falls back to English.
     */
    int lang_chng;
    /**
     * Rebuilt by customHabit and again by every updateTexts call. Its selection state is what the
     * multi-select delete reads to find the rows to remove.
     */
    AdapterCustomHabit adapter;
    /**
     * Habit records in the reverse of the order getHabitList returns. customHabit must fill this
     * before updateTexts builds an adapter from it.
     */
    ArrayList<ActivityRecord> mlist;
    RelativeLayout rl_content;
    /**
     * The keep-screen-on preference. It is read in onCreate and onResume, but the window flag is
     * only added in onCreate.
     */
    Boolean display;
    LinearLayout content_category;
    float pixelDensity;
    /**
     * The name typed in the first dialog. It is kept while the user moves back and forth between
     * dialogs, so reopening the name dialog shows it again. reset_custom_habit clears it.
     */
    String costum_habit_name = "";
    /**
     * habit_id is the id of the habit being built; it is also used as the database key for its
     * items and as its alarm request code. delay_Type is 1 for automatic (uses delay_time) and 0
     * for manual. challemgeid is non-zero when a saved challenge is active. mIsPremium equal to 1
     * hides the remove-ads item.
     */
    int habit_id, delay_time, challemgeid, delay_Type = 1, mIsPremium;
    /**
     * There is one flag for each of the 11 asanas and 11 pranayamas. A flag is 1 while its item is
     * selected and stored for habit_id, and 0 otherwise. Each tap handler flips the flag and the
     * database row together, so the two stay in step.
     */
    int sar_check = 0, hal_check = 0, vipri_check = 0, pasch_check = 0, dhanu_check = 0, bala_check = 0, hastpa_check = 0, marjari_check = 0, uttas_check = 0, setu_check = 0, virbha_check = 0,
            anu_check = 0, kapal_check = 0, bhramari_check = 0, surya_check = 0, chandra_check = 0, bhastrika_check = 0, shee_check = 0, ujjayi_check = 0, medi_check = 0, udgee_check = 0, bahya_check = 0;
    /**
     * The number of milliseconds in a day: 24*60*60*1000 = 86,400,000, which fits in an int. It is
     * the alarm repeat interval and the shift applied to a start time that has already passed
     * today.
     */
    public static final int INTERVAL_DAY = 24 * 60 * 60 * 1000;

    /**
     * Static fields, so they are shared by every instance of this activity. Each onCreate replaces
     * them with a fresh instance and a fresh tracker.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; requesting them afterwards
        // throws. That is why these two calls come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_schedule__list_);
        analytics = GoogleAnalytics.getInstance(this);
        // The local dispatch period is given in seconds, so 1800 means queued hits are sent at
        // most every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = Schedule_List_Activity.this;

        im_back = (ImageView) findViewById(R.id.im_backbt);
        tv_schedulelist = (TextView) findViewById(R.id.tv_schedulelist);
        drawer_icon = (ImageView) findViewById(R.id.drawer_icon);
        content_category = (LinearLayout) findViewById(R.id.content_category);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        listView = (ListView) findViewById(R.id.listview_schedule);
        fab = (FloatingActionButton) findViewById(R.id.fab);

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


        // The current field value is passed as each default. At this point all of them are still
        // 0, so a missing key reads back as 0.
        display = GlobalClass.callSavedPreferences1("display", context);
        habit_id = GlobalClass.callSavedPreferences2("habit_id", habit_id, context);
        challemgeid = GlobalClass.callSavedPreferences2("challengeid", challemgeid, context);
        mIsPremium = GlobalClass.callSavedPreferences2("isPremiumUser", mIsPremium, context);
        pixelDensity = getResources().getDisplayMetrics().density;

        alphaDisappear = AnimationUtils.loadAnimation(this, R.anim.alpha_disappear);
        // A stored id of 0 means no habit has been saved yet, so ids start at 101. After each
        // successful save, startHabit_timerDialog increments the id and saves it back.
        if (habit_id == 0) {
            habit_id = 101;
        }
        // This must run before changeLang, because updateTexts builds an adapter from mlist. When
        // the database holds no habits, this call opens the name dialog straight away.
        customHabit();
        if (mIsPremium == 1) {
            nav_removead.setVisible(false);
        } else {
            nav_removead.setVisible(true);
        }

        // The flag is only added, never cleared, in this method. Turning the preference off takes
        // effect only when the activity is created again.
        if (display == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        changeLang();
        fab.clearAnimation();
        // The Y delta runs from minus the screen height to 0, so the button drops in from one full
        // screen above its place. It waits 500 ms, bounces for 4000 ms, and setFillAfter keeps it
        // at the end position.
        TranslateAnimation transAnim = new TranslateAnimation(0, 0, -getDisplayHeight(), 0);
        transAnim.setStartOffset(500);
        transAnim.setDuration(4000);
        transAnim.setFillAfter(true);
        transAnim.setInterpolator(new BounceInterpolator());
        // The listener only logs the start and end of the drop; it changes no layout or state.
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.i("Schedule_list", "Starting button dropdown animation");
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                Log.i("Schedule_list", "Ending button dropdown animation. Clearing animation and setting layout");
            }
        });

        fab.startAnimation(transAnim);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade starts and the name dialog opens in the same tap. The dialog does not
                // wait for the animation to finish.
                fab.startAnimation(alphaDisappear);
                addHabit();
            }
        });
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the end-side drawer is open, the back icon closes it. Otherwise it starts
                // MainMenu_Activity with the left-to-right transition. finish is not called, so
                // this activity stays in the back stack.
                boolean drawerOpen = drawer.isDrawerOpen(GravityCompat.END);
                if (drawerOpen) {
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(GravityCompat.END)) {
                        drawer.closeDrawer(GravityCompat.END);
                    }
                } else {
                    Intent in = new Intent(Schedule_List_Activity.this.context, MainMenu_Activity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }
            }
        });
        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer icon toggles the right-side drawer: it closes it if open and opens it
                // otherwise.
                boolean drawerOpen = drawer.isDrawerOpen(Gravity.RIGHT);
                if (drawerOpen) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // Drawer item taps are delivered to onNavigationItemSelected on this activity.
        nav_view.setNavigationItemSelectedListener(this);
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerSlide(View view, float v) {
                // The slide offset runs from 0 (closed) to 1 (open), so the content shifts left by
                // the part of the drawer already shown. For example, with a 300 px drawer at
                // offset 0.5 the content moves -150 px. The content is pushed aside rather than
                // covered.
                float moveFactor = (nav_view.getWidth() * v);
                content_category.setTranslationX(-moveFactor);
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
            }

        };
        drawer.setDrawerListener(drawerListener);
        // A transparent scrim keeps the content from dimming while the drawer is open, which suits
        // the content sliding alongside it.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));
    }

    public void changeLang() {
        // The saved index is read on every call, so a language picked elsewhere takes effect the
        // next time onResume runs this method.
        lang_chng = GlobalClass.callSavedPreferences2("spinnerSelection", lang_chng, context);
        String str_lang = "";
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
        // Replacing "-r" turns the resource-qualifier form "en-rGB" into the tag "en-GB" that
        // forLanguageTag accepts. Tags without "-r", such as "hi", pass through unchanged.
        myLocale = Locale.forLanguageTag(str_lang.replace("-r", "-"));
        // Both the JVM default locale and the base context's resource configuration are updated.
        // Later getString and setText(resId) calls then resolve strings in the chosen language.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // The drawer titles and header were set under the old locale, so they are set again here
        // to pick up the new strings.
        updateTexts();
    }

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
        tv_schedulelist.setText(R.string.Schedule);
        nav_rate_us.setTitle(R.string.rate_us);
        nav_faq.setTitle(R.string.Faq);
        // The adapter is rebuilt from the in-memory mlist, not from the database; only customHabit
        // reloads the list. Only the choice mode is set again here. The item-click and
        // multi-choice listeners that customHabit attached stay on the same ListView.
        adapter = new AdapterCustomHabit(context, R.layout.adapter_layoutcustomhabit, mlist);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            // Only the home item toggles the right-side drawer. The method returns false in every
            // case, so the event continues to the default menu handling.
            if (item.getItemId() == android.R.id.home) {
                boolean drawerOpen = drawer.isDrawerOpen(Gravity.RIGHT);
                if (drawerOpen) {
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
        // Each branch starts one screen or external intent. The method always returns true, which
        // marks the tapped item as selected in the drawer.
        int id = item.getItemId();
        if (id == R.id.Sitting_Pose) {
            // The four in-app screens (sitting pose, mudras, bandhs, settings) open with the same
            // right-to-left transition. The FAQ screen below uses it too.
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
            // Shares the app's store link as plain text through whatever ACTION_SEND handlers the
            // device offers. No chooser title is given here.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvolia");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.nav_send) {
            // The three mail branches (support, bug report, feature request) differ only in
            // subject and body. Each one goes through a chooser titled "Send mail" so the user
            // picks a mail app.
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Mail us for any query or problem encountered.");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_bug) {
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app contains the bug as follows:");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_request) {
            String[] TO = {"support@mail.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Request to add following feature..");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_remove_ads) {
            // The remove-ads item only shows an information dialog; its single OK button just
            // dismisses it. The item is hidden for premium users in onCreate.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(R.string.Remove)
                    .setMessage(R.string.RemoveAlert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (id == R.id.nav_rate_us) {
            // The market URI opens the app's store listing. startActivity is called without
            // checking that anything can handle the URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvolia"));
            startActivity(intent);
        } else if (id == R.id.nav_faq) {
            Intent intent = new Intent(context, FaqActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return true;
    }

    private int getDisplayHeight() {
        // The height is in pixels and includes no window insets. onCreate uses it as the start
        // offset of the floating button's drop.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int displayHeight = dm.heightPixels;
        return displayHeight;
    }

    public void customHabit() {
        // A new helper replaces the dbHandler field here. The list is reversed from the order
        // getHabitList returns before it is shown.
        dbHandler = new EDatabaseHelper(context);
        mlist = dbHandler.getHabitList();
        Collections.reverse(mlist);
        // With no habits, the dialog chain starts at once, and no click or multi-choice listeners
        // are attached in this branch. They are attached on the later call that
        // startHabit_timerDialog makes after the first habit is saved.
        if (mlist.isEmpty()) {
            addHabit();
        } else {
            // The background alternates with the count's parity: even counts use List1 and odd
            // counts use List2. For example, 3 habits give List2, and deleting one without a
            // reload leaves the colour unchanged.
            if (mlist.size() % 2 == 0) {
                listView.setBackgroundResource(R.color.List1);
            } else {
                listView.setBackgroundResource(R.color.List2);
            }

            adapter = new AdapterCustomHabit(context, R.layout.adapter_layoutcustomhabit, mlist);
            listView.setAdapter(adapter);
            listView.getCount();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The habit id is read back from the row's tv_habit_id text. Integer.parseInt
                    // throws NumberFormatException if that text is not a whole number. The id is
                    // passed as the "habitId" extra, and "inten" is set to 4 just before the
                    // launch.
                    TextView tv_habit_id = (TextView) view.findViewById(R.id.tv_habit_id);
                    String strId = tv_habit_id.getText().toString();
                    Intent intent = new Intent(context, Custom_remedies_Activity.class);
                    intent.putExtra("habitId", Integer.parseInt(String.valueOf(strId)));
                    GlobalClass.savePreferences2("inten", 4, context);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });

            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    // getCheckedItemCount already counts this change, so the title shows the new
                    // total. toggleSelection keeps the adapter's own selection map in step with
                    // the list's checked state.
                    int checkCount = listView.getCheckedItemCount();
                    mode.setTitle(checkCount + " Selected");
                    adapter.toggleSelection(position);
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.delete: {
                            SparseBooleanArray selected = adapter.getSelectedIds();
                            // Positions are walked from the highest key down, so removing an item
                            // never shifts a position that is still to be read. For example, with
                            // positions 1 and 3 selected, removing 3 first leaves 1 pointing at
                            // the same record. Going upward would make 3 point at the old fourth
                            // item.
                            for (int i = (selected.size() - 1); i >= 0; i--) {
                                if (selected.valueAt(i)) {
                                    ActivityRecord selecteditem = adapter.getItem(selected.keyAt(i));
                                    adapter.remove(selecteditem);
                                    // The record's category string is the habit id. It is used as
                                    // the database key and parsed as the alarm request code that
                                    // startHabit_timerDialog used when scheduling.
                                    dbHandler.deleteHabit(selecteditem.getCategory());
                                    AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                                    Intent intent1 = new Intent(context, MyReceiver_CustomHabit.class);
                                    intent1.putExtra("habit_id_alarm", selecteditem.getCategory());
                                    // A PendingIntent matches on the target component and request
                                    // code, not on extras. This one therefore resolves to the
                                    // habit's scheduled alarm, so both AlarmManager.cancel and
                                    // PendingIntent.cancel can stop it.
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                            Integer.parseInt(selecteditem.getCategory()), intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                                    am.cancel(pendingIntent);
                                    Log.e("Alarm cancel", String.valueOf(Integer.parseInt(selecteditem.getCategory())));
                                    pendingIntent.cancel();
                                }
                            }
                            // Finishing the mode triggers onDestroyActionMode, which clears the
                            // adapter's selection. A later selection then starts from empty.
                            mode.finish();
                            return true;
                        }
                        default:
                            return false;
                    }
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // The action bar for the selection uses R.menu.activity_main. Its delete item
                    // is the only one onActionItemClicked handles; any other item returns false.
                    mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    adapter.removeSelection();
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu needed no changes when the mode
                    // was prepared.
                    return false;
                }

            });
        }
    }

    public void addHabit() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        // The dialog cannot be dismissed by the back key or an outside tap, so it only closes
        // through iv_cancel, which runs the cleanup, or tv_next, which moves to the next step.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.costum_habit_dialog);
        // FILL_PARENT is the older name for MATCH_PARENT, so the dialog spans the screen width and
        // is only as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        final EditText et_name = (EditText) dialog.findViewById(R.id.et_habit_name);
        final TextView tv_next = (TextView) dialog.findViewById(R.id.tv_next);

        // The name is filled in again from costum_habit_name. Going back here from the asana step
        // keeps what was typed.
        et_name.setText(costum_habit_name);
        dialog.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the soft keyboard at once so the user can type the name without
        // tapping the field first.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // tv_next is coloured as a hint only: R.color.Text for any non-empty text and grey
                // for empty text. Whitespace-only text still gets the active colour, but the click
                // check below trims it and rejects it.
                if (et_name.getText().toString().length() > 0) {
                    tv_next.setTextColor(getResources().getColor(R.color.Text));
                } else {
                    tv_next.setTextColor(Color.parseColor("#848484"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty after trimming shows an error and keeps the dialog open.
                // Otherwise the untrimmed text is stored and the asana step opens.
                if (et_name.getText().toString().trim().length() <= 0) {
                    et_name.setError("Enter Name");
                } else {
                    costum_habit_name = et_name.getText().toString();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();
                    addYogasana();
                }
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling abandons the habit. Rows already stored for habit_id are deleted and
                // the name and flags are cleared. habit_id is not advanced, so the next attempt
                // reuses the same id.
                dialog.dismiss();
                EDatabaseHelper dbhandler = new EDatabaseHelper(context);
                dbhandler.deleteCustomHabitItems(habit_id);
                reset_custom_habit();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    public void addYogasana() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.select_yogasana_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        final TextView tv_next = (TextView) dialog.findViewById(R.id.tv_next);
        final TextView tv_sarvangasana = (TextView) dialog.findViewById(R.id.tv_sarvangasana);
        final TextView tv_halasana = (TextView) dialog.findViewById(R.id.tv_halasana);
        final TextView tv_vipritkarni = (TextView) dialog.findViewById(R.id.tv_vipritkarani);
        final TextView tv_paschimota = (TextView) dialog.findViewById(R.id.tv_paschimothanasana);
        final TextView tv_dhanurasana = (TextView) dialog.findViewById(R.id.tv_dhanurasana);
        final TextView tv_balasana = (TextView) dialog.findViewById(R.id.tv_balasana);
        final TextView tv_hastpadasana = (TextView) dialog.findViewById(R.id.tv_hastapadasana);
        final TextView tv_marjariasana = (TextView) dialog.findViewById(R.id.tv_marjariasana);
        final TextView tv_uttanasana = (TextView) dialog.findViewById(R.id.tv_uttanasana);
        final TextView tv_setu = (TextView) dialog.findViewById(R.id.tv_setu);
        final TextView tv_veer = (TextView) dialog.findViewById(R.id.tv_veer);

        // One helper instance is shared by all eleven tap handlers in this dialog.
        final EDatabaseHelper dbhandler = new EDatabaseHelper(context);

        // Each of the eleven rows takes its colour from its flag: #EF8F22 when the flag is
        // non-zero and #848484 when it is zero. A row's colour then matches what the next tap will
        // do (delete if highlighted, insert if grey).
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
        // Choosing no asana is allowed here. The check that at least one item is selected runs in
        // the pranayama step, over both groups.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPranayama();
                dialog.dismiss();
            }
        });
        // Going back keeps every asana flag and its stored row. Only the dialog changes, and the
        // name dialog reopens with its text filled in.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addHabit();
            }
        });
        // Each asana handler works the same way. On flag 0 it highlights, sets 1 and inserts the
        // asana's name for habit_id. Otherwise it greys, sets 0 and deletes that same name, so
        // insert and delete must always pass identical strings.
        tv_sarvangasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sar_check == 0) {
                    tv_sarvangasana.setTextColor(Color.parseColor("#EF8F22"));
                    sar_check = 1;
                    dbhandler.insertAsana("Sarvangasana", habit_id);
                } else {
                    tv_sarvangasana.setTextColor(Color.parseColor("#848484"));
                    sar_check = 0;
                    dbhandler.deleteAsana("Sarvangasana", habit_id);
                }
            }
        });
        tv_halasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hal_check == 0) {
                    tv_halasana.setTextColor(Color.parseColor("#EF8F22"));
                    hal_check = 1;
                    dbhandler.insertAsana("Halasana", habit_id);
                } else {
                    tv_halasana.setTextColor(Color.parseColor("#848484"));
                    hal_check = 0;
                    dbhandler.deleteAsana("Halasana", habit_id);
                }
            }
        });
        tv_vipritkarni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipri_check == 0) {
                    tv_vipritkarni.setTextColor(Color.parseColor("#EF8F22"));
                    vipri_check = 1;
                    dbhandler.insertAsana("Vipritkarani", habit_id);
                } else {
                    tv_vipritkarni.setTextColor(Color.parseColor("#848484"));
                    vipri_check = 0;
                    dbhandler.deleteAsana("Vipritkarani", habit_id);
                }
            }
        });
        tv_paschimota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pasch_check == 0) {
                    tv_paschimota.setTextColor(Color.parseColor("#EF8F22"));
                    pasch_check = 1;
                    dbhandler.insertAsana("Paschimothanasana", habit_id);
                } else {
                    tv_paschimota.setTextColor(Color.parseColor("#848484"));
                    pasch_check = 0;
                    dbhandler.deleteAsana("Paschimothanasana", habit_id);
                }
            }
        });
        tv_dhanurasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dhanu_check == 0) {
                    tv_dhanurasana.setTextColor(Color.parseColor("#EF8F22"));
                    dhanu_check = 1;
                    dbhandler.insertAsana("Dhanurasana", habit_id);
                } else {
                    tv_dhanurasana.setTextColor(Color.parseColor("#848484"));
                    dhanu_check = 0;
                    dbhandler.deleteAsana("Dhanurasana", habit_id);
                }
            }
        });
        tv_balasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bala_check == 0) {
                    tv_balasana.setTextColor(Color.parseColor("#EF8F22"));
                    bala_check = 1;
                    dbhandler.insertAsana("Balasana", habit_id);
                } else {
                    tv_balasana.setTextColor(Color.parseColor("#848484"));
                    bala_check = 0;
                    dbhandler.deleteAsana("Balasana", habit_id);
                }
            }
        });
        tv_hastpadasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hastpa_check == 0) {
                    tv_hastpadasana.setTextColor(Color.parseColor("#EF8F22"));
                    hastpa_check = 1;
                    dbhandler.insertAsana("Hastapadasana", habit_id);
                } else {
                    tv_hastpadasana.setTextColor(Color.parseColor("#848484"));
                    hastpa_check = 0;
                    dbhandler.deleteAsana("Hastapadasana", habit_id);
                }
            }
        });
        tv_marjariasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marjari_check == 0) {
                    tv_marjariasana.setTextColor(Color.parseColor("#EF8F22"));
                    marjari_check = 1;
                    dbhandler.insertAsana("Marjariasana", habit_id);
                } else {
                    tv_marjariasana.setTextColor(Color.parseColor("#848484"));
                    marjari_check = 0;
                    dbhandler.deleteAsana("Marjariasana", habit_id);
                }
            }
        });
        tv_uttanasana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uttas_check == 0) {
                    tv_uttanasana.setTextColor(Color.parseColor("#EF8F22"));
                    uttas_check = 1;
                    dbhandler.insertAsana("Uttanasana", habit_id);
                } else {
                    tv_uttanasana.setTextColor(Color.parseColor("#848484"));
                    uttas_check = 0;
                    dbhandler.deleteAsana("Uttanasana", habit_id);
                }
            }
        });
        tv_setu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setu_check == 0) {
                    tv_setu.setTextColor(Color.parseColor("#EF8F22"));
                    setu_check = 1;
                    dbhandler.insertAsana("Setu", habit_id);
                } else {
                    tv_setu.setTextColor(Color.parseColor("#848484"));
                    setu_check = 0;
                    dbhandler.deleteAsana("Setu", habit_id);
                }
            }
        });
        // This handler uses the view tv_veer and the flag virbha_check, and stores the name
        // "Virbhadrasana". The three names differ, so all three must be changed together.
        tv_veer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (virbha_check == 0) {
                    tv_veer.setTextColor(Color.parseColor("#EF8F22"));
                    virbha_check = 1;
                    dbhandler.insertAsana("Virbhadrasana", habit_id);
                } else {
                    tv_veer.setTextColor(Color.parseColor("#848484"));
                    virbha_check = 0;
                    dbhandler.deleteAsana("Virbhadrasana", habit_id);
                }
            }
        });
    }

    public void addPranayama() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.select_pranayama_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        final TextView tv_next = (TextView) dialog.findViewById(R.id.tv_next);
        final TextView tv_anulom = (TextView) dialog.findViewById(R.id.tv_anulom);
        final TextView tv_kapal = (TextView) dialog.findViewById(R.id.tv_kapal);
        final TextView tv_bhramari = (TextView) dialog.findViewById(R.id.tv_bhramari);
        final TextView tv_surya = (TextView) dialog.findViewById(R.id.tv_surya);
        final TextView tv_chandra = (TextView) dialog.findViewById(R.id.tv_chandra);
        final TextView tv_bhastrika = (TextView) dialog.findViewById(R.id.tv_bhastrika);
        final TextView tv_sheetali = (TextView) dialog.findViewById(R.id.tv_sheetali);
        final TextView tv_ujjayi = (TextView) dialog.findViewById(R.id.tv_ujjayi);
        final TextView tv_meditative = (TextView) dialog.findViewById(R.id.tv_medit);
        final TextView tv_udgeet = (TextView) dialog.findViewById(R.id.tv_udgeeth);
        final TextView tv_bahya = (TextView) dialog.findViewById(R.id.tv_bahya);
        // This local helper hides the dbHandler field inside the method. The pranayama tap
        // handlers write through the local one.
        final EDatabaseHelper dbHandler = new EDatabaseHelper(context);
        // As in addYogasana, the colours are rebuilt from the flags, so coming back to this step
        // shows the pranayamas already chosen instead of grey rows that a tap would delete.
        tv_anulom.setTextColor(Color.parseColor(anu_check != 0 ? "#EF8F22" : "#848484"));
        tv_kapal.setTextColor(Color.parseColor(kapal_check != 0 ? "#EF8F22" : "#848484"));
        tv_bhramari.setTextColor(Color.parseColor(bhramari_check != 0 ? "#EF8F22" : "#848484"));
        tv_surya.setTextColor(Color.parseColor(surya_check != 0 ? "#EF8F22" : "#848484"));
        tv_chandra.setTextColor(Color.parseColor(chandra_check != 0 ? "#EF8F22" : "#848484"));
        tv_bhastrika.setTextColor(Color.parseColor(bhastrika_check != 0 ? "#EF8F22" : "#848484"));
        tv_sheetali.setTextColor(Color.parseColor(shee_check != 0 ? "#EF8F22" : "#848484"));
        tv_ujjayi.setTextColor(Color.parseColor(ujjayi_check != 0 ? "#EF8F22" : "#848484"));
        tv_meditative.setTextColor(Color.parseColor(medi_check != 0 ? "#EF8F22" : "#848484"));
        tv_udgeet.setTextColor(Color.parseColor(udgee_check != 0 ? "#EF8F22" : "#848484"));
        tv_bahya.setTextColor(Color.parseColor(bahya_check != 0 ? "#EF8F22" : "#848484"));

        dialog.show();
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All 22 flags (11 asanas and 11 pranayamas) are checked, so a habit needs at
                // least one item from either group. For example, one asana and no pranayamas
                // passes.
                if (anu_check == 0 && kapal_check == 0 && bhramari_check == 0 && surya_check == 0 && chandra_check == 0 &&
                        bhastrika_check == 0 && shee_check == 0 && ujjayi_check == 0 && medi_check == 0 && udgee_check == 0 && bahya_check == 0 &&
                        sar_check == 0 && hal_check == 0 && vipri_check == 0 && pasch_check == 0 && dhanu_check == 0 && bala_check == 0 && hastpa_check == 0
                        && marjari_check == 0 && uttas_check == 0 && setu_check == 0 && virbha_check == 0) {
                    Toast.makeText(Schedule_List_Activity.this, "Please select at least one asana or pranayama!", Toast.LENGTH_SHORT).show();
                } else {
                    // challengeid is read from preferences again at click time rather than relying
                    // on the value from onCreate. A non-zero id leads to the confirmation dialog;
                    // otherwise the flow goes straight to the delay-type step.
                    challemgeid = GlobalClass.callSavedPreferences2("challengeid", challemgeid, context);
                    if (challemgeid != 0) {
                        checkpreviouschallenge();
                    } else {
                        select_pranayama_type();
                    }
                    // The dialog is dismissed only after the next one is shown. When the check
                    // above fails, it stays open with only a toast shown.
                    dialog.dismiss();
                }
            }
        });
        // Going back to the asana dialog keeps the pranayama flags and rows. The asana dialog
        // rebuilds its colours from its own flags when it opens.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addYogasana();
            }
        });
        // Each pranayama handler works the same way: it flips its flag, highlights or greys the
        // row, and calls insertPranayama or deletePranayama with the same name for habit_id.
        tv_anulom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anu_check == 0) {
                    tv_anulom.setTextColor(Color.parseColor("#EF8F22"));
                    anu_check = 1;
                    dbHandler.insertPranayama("Anulom", habit_id);
                } else {
                    tv_anulom.setTextColor(Color.parseColor("#848484"));
                    anu_check = 0;
                    dbHandler.deletePranayama("Anulom", habit_id);
                }
            }
        });
        tv_kapal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kapal_check == 0) {
                    tv_kapal.setTextColor(Color.parseColor("#EF8F22"));
                    kapal_check = 1;
                    dbHandler.insertPranayama("Kapalbhati", habit_id);
                } else {
                    tv_kapal.setTextColor(Color.parseColor("#848484"));
                    kapal_check = 0;
                    dbHandler.deletePranayama("Kapalbhati", habit_id);
                }
            }
        });
        tv_bhramari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bhramari_check == 0) {
                    tv_bhramari.setTextColor(Color.parseColor("#EF8F22"));
                    bhramari_check = 1;
                    dbHandler.insertPranayama("Bhramari", habit_id);
                } else {
                    tv_bhramari.setTextColor(Color.parseColor("#848484"));
                    bhramari_check = 0;
                    dbHandler.deletePranayama("Bhramari", habit_id);
                }
            }
        });
        tv_surya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (surya_check == 0) {
                    tv_surya.setTextColor(Color.parseColor("#EF8F22"));
                    surya_check = 1;
                    dbHandler.insertPranayama("Surya", habit_id);
                } else {
                    tv_surya.setTextColor(Color.parseColor("#848484"));
                    surya_check = 0;
                    dbHandler.deletePranayama("Surya", habit_id);
                }
            }
        });
        tv_chandra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chandra_check == 0) {
                    tv_chandra.setTextColor(Color.parseColor("#EF8F22"));
                    chandra_check = 1;
                    dbHandler.insertPranayama("Chandra", habit_id);
                } else {
                    tv_chandra.setTextColor(Color.parseColor("#848484"));
                    chandra_check = 0;
                    dbHandler.deletePranayama("Chandra", habit_id);
                }
            }
        });
        tv_bhastrika.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bhastrika_check == 0) {
                    tv_bhastrika.setTextColor(Color.parseColor("#EF8F22"));
                    bhastrika_check = 1;
                    dbHandler.insertPranayama("Bhastrika", habit_id);
                } else {
                    tv_bhastrika.setTextColor(Color.parseColor("#848484"));
                    bhastrika_check = 0;
                    dbHandler.deletePranayama("Bhastrika", habit_id);
                }
            }
        });
        tv_sheetali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shee_check == 0) {
                    tv_sheetali.setTextColor(Color.parseColor("#EF8F22"));
                    shee_check = 1;
                    dbHandler.insertPranayama("Sheetali", habit_id);
                } else {
                    tv_sheetali.setTextColor(Color.parseColor("#848484"));
                    shee_check = 0;
                    dbHandler.deletePranayama("Sheetali", habit_id);
                }
            }
        });
        tv_ujjayi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ujjayi_check == 0) {
                    tv_ujjayi.setTextColor(Color.parseColor("#EF8F22"));
                    ujjayi_check = 1;
                    dbHandler.insertPranayama("Ujjayi", habit_id);
                } else {
                    tv_ujjayi.setTextColor(Color.parseColor("#848484"));
                    ujjayi_check = 0;
                    dbHandler.deletePranayama("Ujjayi", habit_id);
                }
            }
        });
        tv_meditative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medi_check == 0) {
                    tv_meditative.setTextColor(Color.parseColor("#EF8F22"));
                    medi_check = 1;
                    dbHandler.insertPranayama("Meditative", habit_id);
                } else {
                    tv_meditative.setTextColor(Color.parseColor("#848484"));
                    medi_check = 0;
                    dbHandler.deletePranayama("Meditative", habit_id);
                }
            }
        });
        tv_udgeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (udgee_check == 0) {
                    tv_udgeet.setTextColor(Color.parseColor("#EF8F22"));
                    udgee_check = 1;
                    dbHandler.insertPranayama("Udgeeth", habit_id);
                } else {
                    tv_udgeet.setTextColor(Color.parseColor("#848484"));
                    udgee_check = 0;
                    dbHandler.deletePranayama("Udgeeth", habit_id);
                }
            }
        });
        tv_bahya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bahya_check == 0) {
                    tv_bahya.setTextColor(Color.parseColor("#EF8F22"));
                    bahya_check = 1;
                    dbHandler.insertPranayama("Bahya", habit_id);
                } else {
                    tv_bahya.setTextColor(Color.parseColor("#848484"));
                    bahya_check = 0;
                    dbHandler.deletePranayama("Bahya", habit_id);
                }
            }
        });
    }

    public void select_pranayama_type() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dincharya_type);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        final TextView tv_next = (TextView) dialog.findViewById(R.id.tv_next);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rg);
        final RadioButton button = (RadioButton) dialog.findViewById(R.id.rb_automatic);
        final RadioButton button1 = (RadioButton) dialog.findViewById(R.id.rb_manual);
        final EditText et_delay = (EditText) dialog.findViewById(R.id.et_time);
        final LinearLayout ll_delay = (LinearLayout) dialog.findViewById(R.id.ll_delay_time);
        // The radio-group listener fires only when the selection changes. delay_Type is therefore
        // seeded from the layout's initial radio state: 0 if manual starts checked, 1 otherwise.
        delay_Type = button1.isChecked() ? 0 : 1;
        dialog.show();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Automatic shows the delay field and sets delay_Type to 1. Manual hides it and
                // sets 0. Any other id leaves both unchanged.
                if (checkedId == R.id.rb_automatic) {
                    ll_delay.setVisibility(View.VISIBLE);
                    delay_Type = 1;
                    Log.e("automatic", String.valueOf(checkedId));

                } else if (checkedId == R.id.rb_manual) {
                    ll_delay.setVisibility(View.GONE);
                    delay_Type = 0;
                    Log.e("manual", String.valueOf(checkedId));
                }
            }
        });
        // Going back returns to the pranayama dialog. The choices and their stored rows stay in
        // place.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addPranayama();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In automatic mode an empty field shows an error and keeps the dialog open.
                // Integer.parseInt throws NumberFormatException on text that is not a whole number
                // or does not fit in an int.
                if (delay_Type == 1) {
                    if (et_delay.getText().toString().equals("")) {
                        et_delay.setError("Enter time");
                    } else {
                        delay_time = Integer.parseInt(et_delay.getText().toString());
                        dialog.dismiss();
                        startHabit_timerDialog();
                    }
                } else {
                    // In manual mode delay_time is not touched. It keeps whatever value it last
                    // had, 0 until an automatic habit sets it, and that value is saved with the
                    // habit.
                    dialog.dismiss();
                    startHabit_timerDialog();
                }
            }
        });
    }

    public void startHabit_timerDialog() {
        // The picker opens at the current hour and minute. The final false passed to the
        // constructor selects the 12-hour display.
        Calendar c = Calendar.getInstance();
        int hr = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The habit row is written only here, after a time is set. Its asana and pranayama
                // rows were already stored under the same habit_id by the earlier steps.
                dbHandler = new EDatabaseHelper(context);
                dbHandler.insertHabit(costum_habit_name, habit_id, hourOfDay, minute, "Active", delay_Type, delay_time);
                listView.setVisibility(View.VISIBLE);

                // The calendar starts from now and only the time of day is replaced, with seconds
                // and milliseconds zeroed. The date stays today.
                Calendar calendar = new GregorianCalendar();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                Intent intent1 = new Intent(context, MyReceiver_CustomHabit.class);
                // The receiver gets the habit id as an extra. The request code below carries the
                // same id, and that code is what the delete path relies on to find the alarm.
                intent1.putExtra("habit_id_alarm", habit_id);

                // Using habit_id as the request code gives each habit its own PendingIntent.
                // FLAG_CANCEL_CURRENT drops any existing one with the same code and component
                // before creating this one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, habit_id, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                long timeInMillis = calendar.getTimeInMillis();
                // a time already passed today starts the daily reminder tomorrow
                if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    // For example, at 18:00 a picked time of 07:30 today is already past, so the
                    // first alarm is tomorrow at 07:30. A picked time of 20:00 fires today.
                    timeInMillis = (calendar.getTimeInMillis() + INTERVAL_DAY);
                    System.out.println("Alarm will go off next day");
                }
                // RTC_WAKEUP uses wall-clock time and wakes the device. On Android 4.4 and later,
                // setRepeating deliveries are inexact and may drift from the exact minute.
                am.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, INTERVAL_DAY, pendingIntent);

                // The list is reloaded so the new habit shows, and the id is advanced only after
                // the alarm used it. For example, 101 becomes 102 and is saved so the next habit
                // gets a fresh key and request code.
                customHabit();
                habit_id += 1;
                GlobalClass.savePreferences2("habit_id", habit_id, context);
                reset_custom_habit();
            }
        };
        TimePickerDialog myTPDialog = new TimePickerDialog(this, R.style.MyDialogTheme_TimePicker, mTimeSetListener, hr, min, false);
        // This runs when the picker is cancelled instead of set. It discards the items stored for
        // habit_id, leaves habit_id as it is, and no habit row or alarm is created.
        myTPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EDatabaseHelper dbhandler = new EDatabaseHelper(context);
                dbhandler.deleteCustomHabitItems(habit_id);
                reset_custom_habit();
            }
        });
        myTPDialog.show();
        // These are set after show, and from then on the back key and outside taps cannot cancel
        // the picker.
        myTPDialog.setCanceledOnTouchOutside(false);
        myTPDialog.setCancelable(false);
    }


    public void checkpreviouschallenge() {
        // The dialog is not cancelable, so it closes only through Yes or No.
        new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.Alert)
                .setMessage(R.string.AlertDialog)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes clears every challenge preference key to 0 (the date keys to "0")
                        // and calls deleteAllAsanaPranayamas. It then continues to the delay-type
                        // step.
                        GlobalClass.savePreferences2("startchallenge_thy", 0, context);
                        GlobalClass.savePreferences2("startchallenge_heart", 0, context);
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
                        EDatabaseHelper dbHandler = new EDatabaseHelper(context);
                        dbHandler.deleteAllAsanaPranayamas();
                        GlobalClass.savePreferences2("first", 0, context);
                        GlobalClass.savePreferences2("time", 0, context);
                        GlobalClass.savePreferences2("day", 0, context);
                        dialog.dismiss();
                        select_pranayama_type();
                    }
                }).setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No ends the flow without saving. The items stored for habit_id are deleted and
                // the name and flags are cleared, while habit_id itself is kept for the next
                // attempt.
                EDatabaseHelper dbhandler = new EDatabaseHelper(context);
                dbhandler.deleteCustomHabitItems(habit_id);
                reset_custom_habit();
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }

    public void reset_custom_habit() {
        // The name and all 22 flags are cleared. No database rows are touched, and delay_Type,
        // delay_time and habit_id are left as they are. Callers that abandon a habit call
        // deleteCustomHabitItems first.
        costum_habit_name = "";
        sar_check = 0;
        hal_check = 0;
        vipri_check = 0;
        pasch_check = 0;
        dhanu_check = 0;
        bala_check = 0;
        hastpa_check = 0;
        marjari_check = 0;
        uttas_check = 0;
        setu_check = 0;
        virbha_check = 0;
        anu_check = 0;
        kapal_check = 0;
        bhramari_check = 0;
        surya_check = 0;
        chandra_check = 0;
        bhastrika_check = 0;
        shee_check = 0;
        ujjayi_check = 0;
        medi_check = 0;
        udgee_check = 0;
        bahya_check = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Activity start and stop are reported to analytics and to SessionTracker in matching
        // pairs: this call here and its counterpart in onStop.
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
        display = GlobalClass.callSavedPreferences1("display", context);
        // "custom_noti_arrive" is set back to 0 every time this screen comes to the front.
        GlobalClass.savePreferences2("custom_noti_arrive", 0, context);
        // The locale is reapplied and the adapter rebuilt on every resume. A language changed in
        // another screen shows here on return.
        changeLang();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the end-side drawer if it is open. Otherwise it opens
        // MainMenu_Activity with the left-to-right transition, and super.onBackPressed is not
        // called, so this activity is not finished and stays in the back stack.
        boolean drawerOpen = drawer.isDrawerOpen(GravityCompat.END);
        if (drawerOpen) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } else {
            Intent in = new Intent(Schedule_List_Activity.this.context, MainMenu_Activity.class);
            startActivity(in);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }
}
