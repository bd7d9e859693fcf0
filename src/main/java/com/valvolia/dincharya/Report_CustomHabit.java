/*
 * Shows a week-by-week progress grid for one custom habit chosen in saved preferences. A fixed
 * column of practice names sits on the left, beside seven day columns, each filled from the
 * database with that day's progress records. The habit's first record supplies the start date.
 * onCreate draws the first week from it, then steps forward whole weeks until the week holding
 * today is shown. default_data, btn_frwrd and the back and forward arrow handlers all share the
 * calendar c, the date cursor temp_startdate and the labels set by month_week, so every redraw
 * depends on where the previous one left those fields.
 */
package com.valvolia.dincharya;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.Custom_remedies_Activity;
import com.valvolia.R;
import com.valvolia.ReportAdapter_Fill_progress;
import com.valvolia.ReportAdapter_customProgress_Name;
import com.valvolia.SessionTracker;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.data.GlobalClass;
import com.valvolia.settings.ActivityRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class Report_CustomHabit extends AppCompatActivity{
    Context context;
    /**
     * Static, so one GoogleAnalytics and Tracker are shared by all instances of this screen; each
     * onCreate replaces them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    Boolean display;
    //listviews array
    ListView[] listViews;
    //Language
    Locale myLocale;
    /**
     * Index read from the spinnerSelection preference; changeLang maps 1 to 8 to a language tag
     * and any other value to English.
     */
    int lang_chng;
    /**
     * date1 is the day of month, day_of_week a Calendar.SUNDAY to SATURDAY constant and month_of
     * the zero-based Calendar.MONTH of the day being drawn; month_week turns the last two into
     * day_week and month_water. days_diff ends up as whole days from the start date to today.
     */
    int date1, day_of_week, month_of,days_diff;
    /**
     * temp_startdate is the drawing cursor: after any week is drawn it holds the yyyy-MM-dd day
     * just after the last column, which is where btn_frwrd continues and what the back arrow steps
     * 14 days back from.
     */
    String day_week = "SUNDAY", date_start, month_water = "JANUARY", temp_startdate;
    /**
     * btns counts how many weeks the shown week lies past the first one and gates the back arrow.
     * btn_frwrd starts at zero, drops per back step and rises per forward step, so the forward
     * arrow only returns as far as the user has gone back. The method btn_frwrd shares its name
     * but never changes this field.
     */
    int btns = 0, btn_frwrd = 0;
    // SQLite DAtabaseHandler;
    EDatabaseHelper dbHandler;
    //Pojo class declare
    ActivityRecord reportModel;
    //all controls of xml
    ImageView iv_back, iv_start, iv_end;
    TextView tv_custom_report,tv_month_start, tv_date_start, tv_month_end, tv_date_end;
    /**
     * Same index in tv, tv_date and listViews is the same column; the tv texts are replaced by
     * each date's real weekday, so column 0 is not always Monday despite its view id.
     */
    TextView[] tv, tv_date;
    ListView list_names;
    LinearLayout ll_lists;
    //add header name Adapter
    ReportAdapter_customProgress_Name adapter;
    //add data in header name
    ReportAdapter_Fill_progress adapter_fill;
    //database  List
    ArrayList<ActivityRecord> mlist,pranayamas, list_date;
    //SimpleData Format
    SimpleDateFormat endsdf;
    /**
     * Shared calendar that each redraw sets to its first day and walks forward one day per column.
     */
    Calendar c;
    //habit id from preferences
    int habit_id_alarm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report__custom_habit);
        //Google analytics
        analytics = GoogleAnalytics.getInstance(this);
        // Period is in seconds, so queued hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        //context getting
        context = this;
        //all controls of xml
        iv_back = (ImageView) findViewById(R.id.im_backbutton);
        tv_custom_report = (TextView) findViewById(R.id.tv_custom_report);
        //month and date
        tv_month_start = (TextView) findViewById(R.id.tv_month_start);
        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_month_end= (TextView) findViewById(R.id.tv_month_end);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        //buttons
        iv_start = (ImageView) findViewById(R.id.iv_start);
        iv_end = (ImageView) findViewById(R.id.iv_end);
        //list
        list_names = (ListView) findViewById(R.id.list_names);
        ll_lists = (LinearLayout) findViewById(R.id.ll_list);
        //Day header
        tv = new TextView[7];
        tv[0] = (TextView) findViewById(R.id.tv_mon);
        tv[1] = (TextView) findViewById(R.id.tv_tue);
        tv[2] = (TextView) findViewById(R.id.tv_wed);
        tv[3] = (TextView) findViewById(R.id.tv_thu);
        tv[4] = (TextView) findViewById(R.id.tv_fri);
        tv[5] = (TextView) findViewById(R.id.tv_sat);
        tv[6] = (TextView) findViewById(R.id.tv_sun);
        //DATE header
        tv_date = new TextView[7];
        tv_date[0] = (TextView) findViewById(R.id.tv_date1);
        tv_date[1] = (TextView) findViewById(R.id.tv_date2);
        tv_date[2] = (TextView) findViewById(R.id.tv_date3);
        tv_date[3] = (TextView) findViewById(R.id.tv_date4);
        tv_date[4] = (TextView) findViewById(R.id.tv_date5);
        tv_date[5] = (TextView) findViewById(R.id.tv_date6);
        tv_date[6] = (TextView) findViewById(R.id.tv_date7);
        //header listviews
        listViews = new ListView[7];
        listViews[0] = (ListView) findViewById(R.id.list_mon);
        listViews[1] = (ListView) findViewById(R.id.list_tue);
        listViews[2] = (ListView) findViewById(R.id.list_wed);
        listViews[3] = (ListView) findViewById(R.id.list_thu);
        listViews[4] = (ListView) findViewById(R.id.list_fri);
        listViews[5] = (ListView) findViewById(R.id.list_sat);
        listViews[6] = (ListView) findViewById(R.id.list_sun);
        //setting on off function...
        display = GlobalClass.callSavedPreferences1("display", context);
        // This habit id selects the habit for every database query on the screen.
        habit_id_alarm = GlobalClass.callSavedPreferences2("habit_id_alarm", habit_id_alarm, context);
        // When the display preference is on, the screen stays lit while this activity is visible.
        if (display == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //language change
        changeLang();
        //date data
        endsdf = new SimpleDateFormat("yyyy-MM-dd");
        c = Calendar.getInstance();
        //database access
        dbHandler = new EDatabaseHelper(context);
        // Needs at least one record; get(0) on an empty list throws, and the first record's header
        // is taken as the yyyy-MM-dd start date.
        list_date = dbHandler.getHabitById(habit_id_alarm);
        reportModel = list_date.get(0);
        date_start = reportModel.getHeader();
        // default_data walks its calendar from date_start but queries with temp_startdate, and the
        // two agree only because of this copy.
        temp_startdate = date_start;
        //methods
        setAll_Names();//adding data in names
        default_data();//adding data in lists
        //Method calling for center showing list
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.ENGLISH);

        String str_date = dateFormat.format(new Date());
        // Example: if the habit started 20 days ago, the result is -20, negated to 20; integer
        // division 20/7 gives 2 forward steps, showing days 14 to 20, the week holding today. A
        // start date in the future gives a negative count and no steps.
        days_diff = get_count_of_days(str_date, date_start);
        days_diff = days_diff * -1;
        for (int i = 0; i<days_diff/7; i++) {
            btn_frwrd();
        }
        //Back button
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Custom_remedies_Activity.class);
                i.putExtra("habitId", habit_id_alarm);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
        //start button function
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow: only acts when the shown week is past the first one.
                if (btns > 0) {
                    btns = btns - 1;
                    btn_frwrd = btn_frwrd - 1;
                    endsdf = new SimpleDateFormat("yyyy-MM-dd");
                    c = Calendar.getInstance();
                    Date date;
                    try {
                        date = endsdf.parse(temp_startdate);
                        c.setTime(date);
                        // temp_startdate sits on the day after the shown week, so 14 days back is
                        // the first day of the previous week; e.g. showing days 14 to 20 leaves
                        // the cursor on day 21, and day 7 begins the week drawn below.
                        c.add(Calendar.DATE, -14);
                        //temp
                        SimpleDateFormat str = new SimpleDateFormat("yyyy-MM-dd");
                        Date resultdate = new Date(c.getTimeInMillis());
                        temp_startdate = str.format(resultdate);
                        //temp
                        date1 = c.get(Calendar.DATE);
                        day_of_week = c.get(Calendar.DAY_OF_WEEK);
                        month_of = c.get(Calendar.MONTH);
                        month_week();
                        tv_month_start.setText(month_water);
                        tv_date_start.setText(String.valueOf(date1));
                        //loop for all day
                        for (int i = 0; i <= 6; i++ ) {
                            month_week();
                            //Display Sqlite
                            dbHandler = new EDatabaseHelper(context);
                            // Each column is queried by its own date string, which the cursor
                            // advances at the end of every pass.
                            mlist = dbHandler.getCustomProgress(temp_startdate, habit_id_alarm);
                                // Reversed as the names list is, so progress rows line up with
                                // their names.
                                Collections.reverse(mlist);
                                adapter_fill = new ReportAdapter_Fill_progress(context, R.layout.adapter_custom_progress_listname, mlist);
                                listViews[i].setAdapter(adapter_fill);
                                listViews[i].setEnabled(false);
                                listViews[i].setFocusable(false);
                                //check day changed
                                tv[i].setText(day_week);
                                //adding date text
                                tv_date[i].setText(String.valueOf(date1));
                                // Overwritten on every pass, so the end labels finish on the
                                // seventh day.
                                tv_month_end.setText(month_water);
                                tv_date_end.setText(String.valueOf(date1));
                                c.add(Calendar.DATE, +1);
                                date1 = c.get(Calendar.DATE);
                                day_of_week = c.get(Calendar.DAY_OF_WEEK);
                                month_of = c.get(Calendar.MONTH);
                                //temp
                                SimpleDateFormat str1 = new SimpleDateFormat("yyyy-MM-dd");
                                Date resultdate1 = new Date(c.getTimeInMillis());
                                temp_startdate = str1.format(resultdate1);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }//if condition end
            }
        });
        //end button function
        iv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward arrow: only moves while the user is behind the week reached in onCreate.
                if (btn_frwrd < 0) {
                    btn_frwrd = btn_frwrd + 1;
                    btn_frwrd();
                }
            }
        });

    }

    //////////Change Language   work///////////////////////
    public void changeLang() {
        // Values 1 to 8 pick a language tag; 0 or any unknown value falls to plain English.
        lang_chng = GlobalClass.callSavedPreferences2("spinnerSelection", lang_chng, context);
        String str_lang;
        if (lang_chng == 1) {
            str_lang = "hi"; //hindi language
        } else if (lang_chng == 2) {
            str_lang = "ru"; //russian language
        } else if (lang_chng == 3) {
            str_lang = "fr"; //french language
        } else if (lang_chng == 4) {
            str_lang = "de"; //German language
        } else if (lang_chng == 5) {
            str_lang = "es"; //spanish language
        } else if (lang_chng == 6) {
            str_lang = "it"; //italian language
        } else if (lang_chng == 7) {
            str_lang = "pt"; //portuguese language
        } else if (lang_chng == 8) {
            str_lang = "en-rGB"; //british english language
        } else {
            str_lang = "en"; //english language

        }

        // Turns the resource-style "en-rGB" into the BCP 47 tag "en-GB" that forLanguageTag
        // expects; the other tags contain no "-r" and pass unchanged.
        myLocale = Locale.forLanguageTag(str_lang.replace("-r", "-"));
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        // Updating the base context's resources makes later string lookups use the new locale,
        // which is why updateTexts runs right after.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTexts();
    }

    public void updateTexts() {
        // Re-reads the title string so it appears in the language just applied.
        tv_custom_report.setText(R.string.Progress);
    }

    //////////////////////   Week days and Month Method   ///////////////////////
    public void month_week() {
        // Month and weekday labels are fixed uppercase English strings, whatever the chosen
        // locale; out-of-range values fall back to JANUARY and SUN.
        switch (month_of) {
            case 0:
                Log.e("January", String.valueOf(month_of));
                month_water = "JANUARY";
                break;
            case 1:
                Log.e("feb", String.valueOf(month_of));
                month_water = "FEBRUARY";
                break;
            case 2:
                Log.e("March", String.valueOf(month_of));
                month_water = "MARCH";
                break;
            case 3:
                Log.e("APRIL", String.valueOf(month_of));
                month_water = "APRIL";
                break;
            case 4:
                Log.e("MAY", String.valueOf(month_of));
                month_water = "MAY";
                break;
            case 5:
                Log.e("JUNE", String.valueOf(month_of));
                month_water = "JUNE";
                break;
            case 6:
                Log.e("JULY", String.valueOf(month_of));
                month_water = "JULY";
                break;
            case 7:
                Log.e("AUGUST", String.valueOf(month_of));
                month_water = "AUGUST";
                break;
            case 8:
                Log.e("SEPTEMBER", String.valueOf(month_of));
                month_water = "SEPTEMBER";
                break;
            case 9:
                Log.e("OCTOBER", String.valueOf(month_of));
                month_water = "OCTOBER";
                break;
            case 10:
                Log.e("NOVEMBER", String.valueOf(month_of));
                month_water = "NOVEMBER";
                break;
            case 11:
                Log.e("DECEMBER", String.valueOf(month_of));
                month_water = "DECEMBER";
                break;
            default:
                month_water = "JANUARY";
        }
        switch (day_of_week) {
            case Calendar.SUNDAY:
                Log.e("Sunday", String.valueOf(day_of_week));
                day_week = "SUN";
                break;
            case Calendar.MONDAY:
                day_week = "MON";
                Log.e("Monday", String.valueOf(day_of_week));
                break;
            case Calendar.TUESDAY:
                Log.e("Tuesday", String.valueOf(day_of_week));
                day_week = "TUE";
                break;
            case Calendar.WEDNESDAY:
                Log.e("WEDNESDAY", String.valueOf(day_of_week));
                day_week = "WED";
                break;
            case Calendar.THURSDAY:
                Log.e("THURSDAY", String.valueOf(day_of_week));
                day_week = "THU";
                break;
            case Calendar.FRIDAY:
                Log.e("FRIDAY", String.valueOf(day_of_week));
                day_week = "FRI";
                break;
            case Calendar.SATURDAY:
                Log.e("SATURDAY", String.valueOf(day_of_week));
                day_week = "SAT";
                break;
            default:
                day_week = "SUN";
        }
    }
    //////////////////////   Adding Names Method   ///////////////////////
    public void setAll_Names() {
        //Display Sqlite
        dbHandler = new EDatabaseHelper(context);
        // Names are the habit's asanas followed by its pranayamas, then reversed as a whole, so
        // the last pranayama shows first.
        mlist = dbHandler.getAsanasByHabit(habit_id_alarm);
        pranayamas = dbHandler.getPranayamasByHabit(habit_id_alarm);
        mlist.addAll(pranayamas);
        Collections.reverse(mlist);
        //Adapter declaration
        adapter = new ReportAdapter_customProgress_Name(context, R.layout.adapter_custom_progress_listname, mlist);
        list_names.setAdapter(adapter);
        list_names.setEnabled(false);
        list_names.setFocusable(false);
        //Setting app name list height
        float scale = context.getResources().getDisplayMetrics().density;
        // Row height in pixels from 40dp, rounded, plus 2; e.g. at density 2.0 that is 80.5
        // truncated to 80, plus 2 makes 82, so five names make the list container 410 px tall.
        int pixels = (int) (40 * scale + 0.5f);
        pixels = pixels + 2;
        ViewGroup.LayoutParams params = ll_lists.getLayoutParams();
        params.height = mlist.size() * (pixels);
        ll_lists.setLayoutParams(params);
    }
    //////////////////////   Adding default data in List   ///////////////////////
    public void default_data() {
        Date date;
        try {
            // Draws the first week starting on the habit's start date and leaves temp_startdate on
            // the eighth day. A parse failure is only printed and leaves the columns undrawn.
            date = endsdf.parse(date_start);
            c.setTime(date);
            date1 = c.get(Calendar.DATE);
            day_of_week = c.get(Calendar.DAY_OF_WEEK);
            month_of = c.get(Calendar.MONTH);
            month_week();
            tv_month_start.setText(month_water);
            tv_date_start.setText(String.valueOf(date1));
            //loop for all day
            for (int i = 0; i <= 6; i++ ) {
                //get day and month names
                month_week();
                //Display Sqlite
                dbHandler = new EDatabaseHelper(context);
                // Loads that day's progress for the habit, reversed to match the names column.
                mlist = dbHandler.getCustomProgress(temp_startdate, habit_id_alarm);
                Collections.reverse(mlist);
                //Asanaadapter
                adapter_fill = new ReportAdapter_Fill_progress(context, R.layout.adapter_custom_progress_listname, mlist);
                listViews[i].setAdapter(adapter_fill);
                listViews[i].setEnabled(false);
                listViews[i].setFocusable(false);
                //adding day text
                tv[i].setText(day_week);
                //adding date text
                tv_date[i].setText(String.valueOf(date1));
                tv_month_end.setText(month_water);
                tv_date_end.setText(String.valueOf(date1));
                // Step to the next day and refresh the fields that the next pass and month_week
                // read.
                c.add(Calendar.DATE, +1);
                date1 = c.get(Calendar.DATE);
                day_of_week = c.get(Calendar.DAY_OF_WEEK);
                month_of = c.get(Calendar.MONTH);
                SimpleDateFormat str = new SimpleDateFormat("yyyy-MM-dd");
                Date resultdate = new Date(c.getTimeInMillis());
                temp_startdate = str.format(resultdate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    //////////////////////   Getting Days between two dates   ///////////////////////
    @SuppressWarnings("WeakerAccess")
    public int get_count_of_days(String Created_date_String, String Expire_date_String) {
        // Returns whole days from the later of the first date and today to the second date; both
        // strings must be yyyy-MM-dd. Parse errors are printed, not rethrown.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date Created_convertedDate = null, Expire_CovertedDate = null, todayWithZeroTime = null;
        try {
            Created_convertedDate = dateFormat.parse(Created_date_String);
            Expire_CovertedDate = dateFormat.parse(Expire_date_String);
            Date today = new Date();
            todayWithZeroTime = dateFormat.parse(dateFormat.format(today));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int c_year, c_month, c_day;
        // Clamps the first date to today: a past or current first date is replaced by today's
        // midnight, a future one is kept.
        if (Created_convertedDate.after(todayWithZeroTime)) {
            Calendar c_cal = Calendar.getInstance();
            c_cal.setTime(Created_convertedDate);
            c_year = c_cal.get(Calendar.YEAR);
            c_month = c_cal.get(Calendar.MONTH);
            c_day = c_cal.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar c_cal = Calendar.getInstance();
            c_cal.setTime(todayWithZeroTime);
            c_year = c_cal.get(Calendar.YEAR);
            c_month = c_cal.get(Calendar.MONTH);
            c_day = c_cal.get(Calendar.DAY_OF_MONTH);
        }
        Calendar e_cal = Calendar.getInstance();
        e_cal.setTime(Expire_CovertedDate);
        int e_year = e_cal.get(Calendar.YEAR);
        int e_month = e_cal.get(Calendar.MONTH);
        int e_day = e_cal.get(Calendar.DAY_OF_MONTH);
        Calendar date1;
        Calendar date2;
        date1 = Calendar.getInstance();
        date2 = Calendar.getInstance();
        // clear() drops time-of-day fields, so both calendars sit at midnight and only calendar
        // days are compared.
        date1.clear();
        date1.set(c_year, c_month, c_day);
        date2.clear();
        date2.set(e_year, e_month, e_day);
        long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
        // Dividing as a float and rounding counts a day one hour short, caused by a daylight
        // saving change, as a whole day.
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);
        Log.e("day count", String.valueOf(dayCount));
        // Example: first date three days ahead and second date today gives -3.
        return Math.round(dayCount);
    }

    /**
     * Draws the week starting at temp_startdate, advances the cursor by seven days and counts one
     * more week in btns.
     */
    public void btn_frwrd() {
        //Adding btn Count
        btns = btns + 1;
        endsdf = new SimpleDateFormat("yyyy-MM-dd");
        c = Calendar.getInstance();
        Date date;
        try {
            date = endsdf.parse(temp_startdate);
            c.setTime(date);
            c.add(Calendar.DATE, 0);
            date1 = c.get(Calendar.DATE);
            day_of_week = c.get(Calendar.DAY_OF_WEEK);
            month_of = c.get(Calendar.MONTH);
            month_week();
            tv_month_start.setText(month_water);
            tv_date_start.setText(String.valueOf(date1));
            //loop for all day
            for (int i = 0; i <= 6; i++ ) {
                month_week();
                //Display Sqlite
                dbHandler = new EDatabaseHelper(context);
                // Same per-day query, reversal and labelling as default_data, so each column
                // matches the names list.
                mlist = dbHandler.getCustomProgress(temp_startdate, habit_id_alarm);
                Collections.reverse(mlist);
                adapter_fill = new ReportAdapter_Fill_progress(context, R.layout.adapter_custom_progress_listname, mlist);
                listViews[i].setAdapter(adapter_fill);
                listViews[i].setEnabled(false);
                listViews[i].setFocusable(false);
                //check day changed
                tv[i].setText(day_week);
                //adding date text
                tv_date[i].setText(String.valueOf(date1));
                tv_month_end.setText(month_water);
                tv_date_end.setText(String.valueOf(date1));
                c.add(Calendar.DATE, +1);
                date1 = c.get(Calendar.DATE);
                day_of_week = c.get(Calendar.DAY_OF_WEEK);
                month_of = c.get(Calendar.MONTH);
                //temp
                SimpleDateFormat str = new SimpleDateFormat("yyyy-MM-dd");
                Date resultdate = new Date(c.getTimeInMillis());
                temp_startdate = str.format(resultdate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    //////////////////////   Google analytics code start  ///////////////////////
    @Override
    public void onStart() {
        super.onStart();
        // Analytics and SessionTracker are told of start here and of stop in onStop, so the two
        // stay paired.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }
    //////////////////////   Google analytics code end  ///////////////////////
    ////////////////// onResume() ///////////////////
    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the language so a change made elsewhere shows on return; the display value is
        // only re-read into the field here, since the keep-screen-on flag is set in onCreate.
        display = GlobalClass.callSavedPreferences1("display", context);
        changeLang();
    }
    @Override
    public void onDestroy() {
        finish();
        // Ends the whole app process, not only this activity, whenever this screen is destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }
    ////////////////// back button mehod  ///////////////////
    @Override
    public void onBackPressed() {
        // Replaces the default back action: the Custom_remedies_Activity screen is opened for the
        // same habit with a slide-in animation, and this activity is not finished.
        Intent i=new Intent(context,Custom_remedies_Activity.class);
        i.putExtra("habitId", habit_id_alarm);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
