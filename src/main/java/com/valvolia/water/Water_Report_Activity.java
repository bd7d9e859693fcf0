/*
 * Shows water intake for one seven-day week at a time, as day labels, dates and progress bars, and
 * lets the user step back and forward by whole weeks. onCreate reads preferences and writes a
 * pending intake entry through EDatabaseHelper if one is flagged. It then draws the week that
 * begins on the saved start date and calls loadWeek until it reaches the week that holds today.
 * The week loaders share the calendar, currentDate, day and month fields, and they save the day
 * after the last drawn day under temp_start_date as the next load's starting point. loadedWeeks
 * and weekOffset limit how far the start and end buttons can move.
 */
package com.valvolia.water;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.ProblemsActivity;
import com.valvolia.R;
import com.valvolia.SessionTracker;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Water_Report_Activity extends AppCompatActivity {
    /**
     * Compared with "Kg": that value selects the ml views and the first percentage formula; any
     * other value selects the oz views and the second formula.
     */
    String weightUnit;
    int dayOfWeek;
    int dayOfMonth;
    String monthName= "JANUARY";
    String dayName="SUNDAY";
    int monthIndex;
    /**
     * Read from the WaterIntake preference; 1 means an entry still has to be written to the
     * database.
     */
    int waterIntake;
    int progressValue;
    ImageView backButton;
    LinearLayout mlLayout,ozLayout;
    ImageView settingsButton;
    TextView mlTotalText,ozTotalText,titleText;
    EDatabaseHelper database;
    Context context;
    TextView[] dayLabels, dateLabels;
    TextView monthStartText,dateStartText,monthEndText,dateEndText;
    ImageView startButton,endButton;
    ProgressBar[] dayProgress;
    /**
     * The amount passed to insertWaterIntake when a pending entry is written.
     */
    Double interval=0.0;
    ArrayList<ActivityRecord> records;
    ActivityRecord currentRecord;
    SimpleDateFormat dateFormat;
    Calendar calendar;
    int dayDiff;
    /**
     * Counts the weeks before the displayed one that the start button can still reach; each
     * loadWeek adds one and each start-button step removes one.
     */
    int loadedWeeks=0;
    /**
     * Zero or negative: the number of weeks the display sits behind the latest week reached. The
     * end button moves forward only while it is below 0.
     */
    int weekOffset=0;
    String startDate;
    /**
     * The date whose record is read next, as yyyy-MM-dd; each step of a week loop moves it on by
     * one day.
     */
    String currentDate;
    Boolean keepScreenOn;
    int languageIndex;
    Locale locale;
    /**
     * Static, so every instance of this activity shares them, and each onCreate replaces them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_water__report_);
        // Obtain the GoogleAnalytics instance.
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton=(ImageView)findViewById(R.id.im_backbutton);
        settingsButton=(ImageView)findViewById(R.id.iv_setting);
        mlTotalText=(TextView)findViewById(R.id.tv_water_inml);
        ozTotalText=(TextView)findViewById(R.id.tv_water_inoz);
        titleText=(TextView)findViewById(R.id.tv_water_report);
        mlLayout=(LinearLayout)findViewById(R.id.ll_ml);
        ozLayout=(LinearLayout)findViewById(R.id.ll_oz);
        monthStartText=(TextView)findViewById(R.id.tv_month_start);
        dateStartText=(TextView)findViewById(R.id.tv_date_start);
        monthEndText=(TextView)findViewById(R.id.tv_month_end);
        dateEndText=(TextView)findViewById(R.id.tv_date_end);
        startButton=(ImageView)findViewById(R.id.iv_start);
        endButton=(ImageView)findViewById(R.id.iv_end);
        // Slots are filled by position, starting from the week's first day, and their text comes
        // from the real weekday. A week that starts on a Wednesday therefore shows WED in the
        // tv_mon slot.
        dayLabels=new TextView[7];
        dayLabels[0]=(TextView)findViewById(R.id.tv_mon);
        dayLabels[1]=(TextView)findViewById(R.id.tv_tue);
        dayLabels[2]=(TextView)findViewById(R.id.tv_wed);
        dayLabels[3]=(TextView)findViewById(R.id.tv_thu);
        dayLabels[4]=(TextView)findViewById(R.id.tv_fri);
        dayLabels[5]=(TextView)findViewById(R.id.tv_sat);
        dayLabels[6]=(TextView)findViewById(R.id.tv_sun);
        dateLabels=new TextView[7];
        dateLabels[0]=(TextView)findViewById(R.id.tv_date1);
        dateLabels[1]=(TextView)findViewById(R.id.tv_date2);
        dateLabels[2]=(TextView)findViewById(R.id.tv_date3);
        dateLabels[3]=(TextView)findViewById(R.id.tv_date4);
        dateLabels[4]=(TextView)findViewById(R.id.tv_date5);
        dateLabels[5]=(TextView)findViewById(R.id.tv_date6);
        dateLabels[6]=(TextView)findViewById(R.id.tv_date7);
        dayProgress=new ProgressBar[7];
        dayProgress[0]=(ProgressBar)findViewById(R.id.progress_bar1);
        dayProgress[1]=(ProgressBar)findViewById(R.id.progress_bar2);
        dayProgress[2]=(ProgressBar)findViewById(R.id.progress_bar3);
        dayProgress[3]=(ProgressBar)findViewById(R.id.progress_bar4);
        dayProgress[4]=(ProgressBar)findViewById(R.id.progress_bar5);
        dayProgress[5]=(ProgressBar)findViewById(R.id.progress_bar6);
        dayProgress[6]=(ProgressBar)findViewById(R.id.progress_bar7);
        waterIntake=PrefsHelper.getIntPref("WaterIntake",waterIntake,context);
        interval=PrefsHelper.getDoublePref("interval",interval,context);
        // The string "0" for Start_date_water means no start date is saved yet; it is replaced
        // with today before the first week is read.
        startDate= PrefsHelper.getStringPref("Start_date_water",context);
        weightUnit=PrefsHelper.getStringPref("weight_unit",context);
        keepScreenOn = PrefsHelper.getBooleanPref("display",context);
        if(keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyLanguage();
        DateFormat  dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        // Today as yyyy-MM-dd. It replaces an unset start date and is compared with the start date
        // to find how many weeks to move forward.
        String dateString = dateFormat1.format(date);
        if (startDate.equals("0")){
            startDate=dateString;
        }
        // The first week load reads records by currentDate, so currentDate has to equal startDate
        // before that call.
        currentDate=startDate;
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,Water_intake_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        if(waterIntake==1){
            database = new EDatabaseHelper(context);
            database.insertWaterIntake(interval);
            // Setting the flag back to 0 stops the same entry from being inserted again the next
            // time this screen is created.
            PrefsHelper.putIntPref("WaterIntake",0,context);

        }
        if(weightUnit.equals("Kg")){
            mlTotalText.setVisibility(View.VISIBLE);
            ozTotalText.setVisibility(View.GONE);
            mlLayout.setVisibility(View.VISIBLE);
            ozLayout.setVisibility(View.GONE);
        }else {
            mlTotalText.setVisibility(View.GONE);
            ozTotalText.setVisibility(View.VISIBLE);
            mlLayout.setVisibility(View.GONE);
            ozLayout.setVisibility(View.VISIBLE);

        }
        // loadWeekFromStart uses the dateFormat and calendar fields without creating them, so both
        // have to be set before that call.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd" );
        calendar = Calendar.getInstance();
        loadWeekFromStart();
        // daysBetween(today, startDate) counts the days from today to startDate, which is zero or
        // negative for a past start date. Flipping the sign gives the days that have passed since
        // the start date.
        dayDiff=daysBetween(dateString,startDate);
        dayDiff=dayDiff*-1;
        Log.e("Day diff",String.valueOf(dayDiff));
        Log.e("end date",dateString);
        Log.e("strt date",startDate);
        // Integer division picks the week that holds today. For a start date 15 days ago, dayDiff
        // is 15 and 15/7 is 2, so two more weeks load and the display shows days 14 to 20 after
        // the start, which includes today.
        for(int loadWeek=0;loadWeek<dayDiff/7;loadWeek++) {
            loadWeek();
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only allowed while loadedWeeks shows an earlier week exists; weekOffset then
                // drops below 0, which enables the end button.
                if(loadedWeeks>0) {
                    loadedWeeks--;
                    weekOffset--;
                    currentDate=PrefsHelper.getStringPref("temp_start_date",context);

                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    calendar = Calendar.getInstance();
                    try {
                        java.util.Date date = dateFormat.parse(currentDate);
                        calendar.setTime(date);
                        // temp_start_date holds the day after the last shown day, so going back 14
                        // days reaches the first day of the previous week. For example, with days
                        // 7 to 13 shown it holds day 14, and the new week starts at day 0.
                        calendar.add(Calendar.DATE, -14);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date thisDate1 = new java.util.Date(calendar.getTimeInMillis());
                        String dateString = sdf.format(thisDate1);
                        currentDate=dateString;
                        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        monthIndex = calendar.get(Calendar.MONTH);
                        // The week's first day is named here for the start labels; the loop below
                        // names each day again before using it.
                        updateMonthAndDayNames();
                        monthStartText.setText(monthName);
                        dateStartText.setText(String.valueOf(dayOfMonth));
                        for (int i = 0; i <= 6; i++) {
                            // Uses the day and month values left by the end of the previous step,
                            // or set before the loop for the first day, so the name matches the
                            // date of this slot.
                            updateMonthAndDayNames();
                            database = new EDatabaseHelper(context);
                            records = database.getWaterIntake(currentDate);
                            Log.e("temp start date", currentDate);
                            // Only the first record returned for the date is used.
                            currentRecord = records.get(0);
                            percentage = currentRecord.getWeight();
                            if (weightUnit.equals("Kg")) {
                                // 4000 fills the bar: an amount of 2000 gives 2000*100/4000 = 50.
                                percentage = (percentage * 100) / 4000;
                            } else {
                                // 30*140 = 4200 fills the bar: an amount of 2100 gives 210000/30 =
                                // 7000, then 7000/140 = 50.
                                percentage = ((percentage * 100) / 30) / 140;
                            }
                            // The cast drops the fraction, so 49.9 becomes 49.
                            progressValue = (int) percentage;
                            dayLabels[i].setText(dayName);
                            dateLabels[i].setText(String.valueOf(dayOfMonth));
                            dayProgress[i].setProgress(progressValue);
                            // Written on every step, so after the loop the end labels show the
                            // seventh day.
                            monthEndText.setText(monthName);
                            dateEndText.setText(String.valueOf(dayOfMonth));
                            calendar.add(Calendar.DATE, 1);
                            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            monthIndex = calendar.get(Calendar.MONTH);
                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                            thisDate1 = new java.util.Date(calendar.getTimeInMillis());
                            dateString = sdf.format(thisDate1);
                            currentDate = dateString;
                            // Saved after every day, so once the loop ends temp_start_date holds
                            // the day after the seventh day, where the next loadWeek carries on.
                            PrefsHelper.putStringPref("temp_start_date",currentDate,context);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // weekOffset is below 0 only after a step back. loadWeek then draws the week after
                // the one shown and adds one to loadedWeeks, so the start button can return to it.
                if(weekOffset<0) {
                    weekOffset++;
                    loadWeek();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,ProblemsActivity.class));
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The current screen is closed before ProblemsActivity starts, so going back from there
        // does not return to this report.
        finish();
        startActivity(new Intent(context,ProblemsActivity.class));
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);

    }
    public void applyLanguage(){
        languageIndex=PrefsHelper.getIntPref("spinnerSelection",languageIndex,context);
        String newLanguage="";
        // Only indexes 1 to 8 choose a listed language; 0 and any other value fall through to the
        // final else and select en. As in the help screen, en-rGB becomes the tag en-GB.
        if(languageIndex==1)
            newLanguage="hi";
        else if(languageIndex==2)
            newLanguage="ru";
        else if(languageIndex==3)
            newLanguage="fr";
        else if(languageIndex==4)
            newLanguage="de";
        else if(languageIndex==5)
            newLanguage="es";
        else if(languageIndex==6)
            newLanguage="it";
        else if(languageIndex==7)
            newLanguage="pt";
        else if(languageIndex==8)
            newLanguage="en-rGB";
        else
            newLanguage="en";
        locale = Locale.forLanguageTag(newLanguage.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // The title is set by showTitleText only after this update, so the lookup of
        // R.string.Water uses the chosen locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        showTitleText();
    }
    /**
     * Draws the seven days that start at temp_start_date, which is the day after the week drawn
     * last, and adds one to loadedWeeks. It uses the same per-day steps and percentage formulas as
     * loadWeekFromStart.
     */
    public void loadWeek(){

        loadedWeeks++;
        currentDate=PrefsHelper.getStringPref("temp_start_date",context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd" );

        calendar = Calendar.getInstance();
        try {
            java.util.Date date = dateFormat.parse(currentDate);
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 0);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            monthIndex = calendar.get(Calendar.MONTH);
            updateMonthAndDayNames();
            monthStartText.setText(monthName);
            dateStartText.setText(String.valueOf(dayOfMonth));
            for (int i = 0; i <= 6; i++)
            {
                updateMonthAndDayNames();
                database = new EDatabaseHelper(context);
                records=database.getWaterIntake(currentDate);
                dayProgress[i].setProgress(1);
                Log.e("temp start date",currentDate);
                currentRecord=records.get(0);
                percentage=currentRecord.getWeight();
                if(weightUnit.equals("Kg")){
                    percentage=(percentage*100)/4000;
                }else{
                    percentage=((percentage*100)/30)/140;
                }
                progressValue=(int) percentage;
                dayLabels[i].setText(dayName);
                dateLabels[i].setText(String.valueOf(dayOfMonth));
                dayProgress[i].setProgress(progressValue);
                monthEndText.setText(monthName);
                dateEndText.setText(String.valueOf(dayOfMonth));
                calendar.add(Calendar.DATE,1);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                monthIndex = calendar.get(Calendar.MONTH);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date thisDate = new java.util.Date(calendar.getTimeInMillis());
                String dateString = sdf.format(thisDate);
                currentDate = dateString;
                PrefsHelper.putStringPref("temp_start_date",currentDate,context);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * Intake value for the current day, scaled in place to a 0-based percentage before it is cast
     * to progressValue.
     */
    double percentage;
    /**
     * Sets the calendar from startDate for the labels but reads records by currentDate, which
     * onCreate sets equal to startDate first. Afterwards temp_start_date holds startDate plus
     * seven days, and the first loadWeek continues from there.
     */
    public void loadWeekFromStart(){

        try {
            java.util.Date date = dateFormat.parse(startDate);
            calendar.setTime(date);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            monthIndex = calendar.get(Calendar.MONTH);
            updateMonthAndDayNames();
            monthStartText.setText(monthName);
            dateStartText.setText(String.valueOf(dayOfMonth));
            for (int i = 0; i <= 6; i++)
            {
                updateMonthAndDayNames();
                database = new EDatabaseHelper(context);
                records=database.getWaterIntake(currentDate);
                dayProgress[i].setProgress(1);
                Log.e("start date",currentDate);
                currentRecord=records.get(0);

                percentage=currentRecord.getWeight();
                if(weightUnit.equals("Kg")){
                    percentage=(percentage*100)/4000;
                }else{
                    percentage=((percentage*100)/30)/140;
                }
                progressValue=(int) percentage;
                dayLabels[i].setText(dayName);
                dateLabels[i].setText(String.valueOf(dayOfMonth));
                dayProgress[i].setProgress(progressValue);
                monthEndText.setText(monthName);
                dateEndText.setText(String.valueOf(dayOfMonth));
                calendar.add(Calendar.DATE,1);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                monthIndex = calendar.get(Calendar.MONTH);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date thisDate = new java.util.Date(calendar.getTimeInMillis());
                String dateString = sdf.format(thisDate);
                currentDate = dateString;
                PrefsHelper.putStringPref("temp_start_date",currentDate,context);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns the whole days from the later of firstString and today to secondString, so a
     * negative result means secondString comes earlier. With firstString as today and secondString
     * 15 days earlier, it returns -15.
     */
    public int daysBetween(String firstString,String secondString){
        // Parses with the default locale, which applyLanguage sets in onCreate before this method
        // runs.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date startDate,endDate,currentDate = null;
        try {
            startDate = df.parse(firstString);
            endDate = df.parse(secondString);

            String currentDateString = df.format(new Date());
            currentDate = df.parse(currentDateString);

        } catch (ParseException e) {
            startDate = null;
            endDate = null;
            e.printStackTrace();
        }
        int sYear;
        int sMonth;
        int sDate;
        // A first date before today is replaced by today, so the count starts no earlier than
        // today.
        if (startDate.after(currentDate)) {
            Calendar sCal = Calendar.getInstance();
            sCal.setTime(startDate);
            sYear = sCal.get(Calendar.YEAR);
            sMonth = sCal.get(Calendar.MONTH);
            sDate = sCal.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar sCal = Calendar.getInstance();
            sCal.setTime(currentDate);
            sYear = sCal.get(Calendar.YEAR);
            sMonth = sCal.get(Calendar.MONTH);
            sDate = sCal.get(Calendar.DAY_OF_MONTH);
        }
        Calendar eCal = Calendar.getInstance();
        eCal.setTime(endDate);
        int eYear = eCal.get(Calendar.YEAR);
        int eMonth = eCal.get(Calendar.MONTH);
        int eDate = eCal.get(Calendar.DAY_OF_MONTH);
        Calendar sCal = Calendar.getInstance();
        // clear followed by set gives midnight of that day with every other field reset, so the
        // time of day cannot change the count.
        sCal.clear();
        sCal.set(sYear, sMonth, sDate);
        Calendar eCal1 = Calendar.getInstance();
        eCal1.clear();
        eCal1.set(eYear, eMonth, eDate);
        long millis1 = sCal.getTimeInMillis();
        long millis2 = eCal1.getTimeInMillis();
        // A daylight-saving change can leave the result short of a whole day, so it is rounded
        // to the nearest whole day below.
        float dayCount = (millis2 - millis1) / (24 * 60 * 60 * 1000f);
        Log.e("day count", String.valueOf(dayCount));
        int diff = Math.round(dayCount);
        return diff;
    }
    /**
     * Maps Calendar.DAY_OF_WEEK (SUNDAY is 1, MONDAY 2 up to SATURDAY 7) and the 0-based
     * Calendar.MONTH onto fixed English labels. Day 1 and any unmatched value give SUN; month 0
     * and any unmatched value give JANUARY. These labels are literals, so applyLanguage does not
     * change them.
     */
    public void updateMonthAndDayNames(){
        switch (dayOfWeek){
            case 2:{
                dayName="MON";
                break;
            }
            case 3:{
                dayName="TUE";
                break;
            }
            case 4:{
                dayName="WED";
                break;
            }
            case 5:{
                dayName="THU";
                break;
            }
            case 6:{
                dayName="FRI";
                break;
            }
            case 7:{
                dayName="SAT";
                break;
            }
            default:{
                dayName="SUN";
            }
        }
        switch (monthIndex){
            case 1:{
                monthName="FEBRUARY";
                break;
            }
            case 2:{
                monthName="MARCH";
                break;
            }
            case 3:{
                monthName="APRIL";
                break;
            }
            case 4:{
                monthName="MAY";
                break;
            }
            case 5:{
                monthName="JUNE";
                break;
            }
            case 6:{
                monthName="JULY";
                break;
            }
            case 7:{
                monthName="AUGUST";
                break;
            }
            case 8:{
                monthName="SEPTEMBER";
                break;
            }
            case 9:{
                monthName="OCTOBER";
                break;
            }
            case 10:{
                monthName="NOVEMBER";
                break;
            }
            case 11:{
                monthName="DECEMBER";
                break;
            }
            default:{
                monthName="JANUARY";
            }
        }
    }

    public void showTitleText(){
        titleText.setText(R.string.Water);
    }
    @Override
    public void onResume(){
        super.onResume();
        // Read again so later week loads use the current unit. The ml and oz view visibility is
        // set only in onCreate and stays as it was.
        weightUnit=PrefsHelper.getStringPref("weight_unit",context);
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onStart(){
        super.onStart();
        // Paired with the stop report in onStop, so analytics and SessionTracker see each period
        // in which this report is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();

    }
}
