/*
 * Runs the screen that starts, retimes and resets a daily breathing-exercise challenge recorded
 * under challenge id 6. Starting it walks through a chain of dialogs: Anulom Vilom ratios, then
 * Kapalbhati, then Bhastrika, then a time picker. Each dialog writes its values to PrefsHelper
 * before opening the next, and the last one writes start and end dates, marks the challenge
 * running and schedules a daily repeating alarm. Preference keys, the EDatabaseHelper tables and
 * the AlarmManager entry with request code 0 hold the state that outlives the activity, while the
 * fields hour and minute carry values between the time callbacks and the alarm methods. onCreate
 * must run before any other method, since it sets context and binds the views the rest use.
 */
package com.valvolia.weightLoss;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.valvolia.R;
import com.valvolia.SessionTracker;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.receivers.MyReceiver;
import com.valvolia.receivers.MyReceiver_CustomHabit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Holds the dialog pickers and working copies of the values read from them; most ints only cache
 * the last picker or preference read, and the persisted copy lives in PrefsHelper.
 */
public class Weightloss_Working extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; every PrefsHelper, EDatabaseHelper and AlarmManager call
     * here goes through it, so none of them may run before that assignment.
     */
    Context context;
    TextView timeView,headingText;
    LinearLayout startLayout,changeTimeLayout;
    /**
     * lessIcon and moreIcon are rebound by both the Anulom Vilom and Bhastrika dialogs; each
     * dialog attaches its listeners right after binding, so each icon keeps the listener of its
     * own dialog.
     */
    ImageView backButton,moreIcon,lessIcon;
    /**
     * Rebound to fresh views each time a dialog is built, so they always point at the views of the
     * most recently built dialog.
     */
    NumberPicker roundsPicker,inhalePicker,holdPicker,exhalePicker,holdAfterPicker,bhastrikaExhalePicker,bhastrikaInhalePicker,bhastrikaRoundsPicker,kapalTimePicker,kapalRoundsPicker;
    TimePickerDialog timePicker;
    Button breathButton,kapalButton,bhramariButton;
    FloatingActionButton fabAdd,fabCancel;
    /**
     * Read from the display preference in onCreate; when true the window keeps the screen on.
     */
    Boolean displayOn;
    String timeText,ampmSuffix,formattedTime,ampmValue;
    Locale locale;
    /**
     * Static, so each onCreate replaces the analytics instance and tracker for the whole class.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    int inhaleCount=1;
    int holdCount=4;
    int exhaleCount=8;
    int roundCount=1;
    int minute;
    /**
     * Holds the 24-hour hour read from "hr" in onCreate, but both time-set callbacks overwrite it
     * with the 12-hour form; scheduleAlarm therefore takes its hour as a parameter, while it still
     * reads minute from the field.
     */
    int hour;
    int hour12;
    int holdAfterCount;
    int bhastrikaInhale=1;
    int bhastrikaExhale=2;
    int bhastrikaRounds=1;
    int kapalTime;
    int kapalRatio;
    int kapalRounds;
    int languageIndex;
    /**
     * Copy of startchallenge_weightloss: 2 means running and shows the change-time layout; the
     * reset dialog writes 1 and the cancel dialog writes 0.
     */
    int challengeStarted;
    int dayOffset;
    /**
     * Re-read from the challengeid preference on each add tap; 0 means no challenge is recorded,
     * and showTimePicker writes 6 for this one.
     */
    int challengeId;

    /**
     * Asks for confirmation, then returns this challenge to its not-started state: the start
     * layout and add button come back, all asana and pranayama rows are deleted, the shared
     * challenge preferences are cleared and the alarm is replaced by the default 7:00 one.
     * Declining only closes the dialog.
     */
    public void showResetDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        builder.setTitle(R.string.Sure);
        builder.setMessage(R.string.Cancel);

        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startLayout.setVisibility(View.VISIBLE);
                        changeTimeLayout.setVisibility(View.GONE);
                        fabAdd.setVisibility(View.VISIBLE);
                        fabCancel.setVisibility(View.GONE);
                        EDatabaseHelper edb=new EDatabaseHelper(context);
                        edb.deleteAllAsanaPranayamas();
                        // Writes 1 rather than 0; onCreate only checks for 2, so both values show
                        // the start layout.
                        PrefsHelper.putIntPref("startchallenge_weightloss",1,context);
                        PrefsHelper.putIntPref("challengeid",0,context);
                        PrefsHelper.putIntPref("temp_challengeid",0,context);
                        // Dates are reset to the string "0" rather than removed.
                        PrefsHelper.putStringPref("currentdate","0",context);
                        PrefsHelper.putStringPref("enddate","0",context);
                        PrefsHelper.putIntPref("totaltime",0,context);
                        PrefsHelper.putIntPref("tempday",0,context);
                        PrefsHelper.putIntPref("first", 0, context);
                        PrefsHelper.putIntPref("time", 0, context);
                        PrefsHelper.putIntPref("day", 0, context);

                        // Must run after the preference writes above; it writes 7 and 0 to "hr"
                        // and "min" itself.
                        scheduleDefaultAlarm();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * Maps the stored spinnerSelection index to a language tag, installs it as the default locale
     * and into the base context's resources, then sets the heading again so it is read in that
     * locale. Index values outside 0 to 8 keep the initial "en".
     */
    public void applyLanguage(){
        // The current field value is passed as the fallback; on a fresh activity it is 0, which
        // selects English.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection",languageIndex,context/* Activity context */);
        String languageToLoad="en";

        if(languageIndex==0){
            languageToLoad="en";
        }
        else
        if(languageIndex==1){
            languageToLoad="hi";
        }
        else
        if(languageIndex==2){
            languageToLoad="ru";
        }
        else
        if(languageIndex==3){
            languageToLoad="fr";
        }
        else
        if(languageIndex==4){
            languageToLoad="de";
        }
        else
        if(languageIndex==5){
            languageToLoad="es";
        }
        else
        if(languageIndex==6){
            languageToLoad="it";
        }
        else
        if(languageIndex==7){
            languageToLoad="pt";
        }
        else
        if(languageIndex==8){
            // Written in resource-qualifier form; the replace below turns "en-rGB" into "en-GB"
            // for forLanguageTag and leaves the other tags unchanged.
            languageToLoad="en-rGB";
        }

        locale = Locale.forLanguageTag(languageToLoad.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // Only the locale is set on an otherwise empty Configuration before it is applied.
        config.locale = locale;

        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Needs headingText bound, which onCreate does before calling this method.
        setHowText();
    }
    /**
     * Shown when another challenge or an active custom habit is recorded. Confirming stops every
     * challenge and every active habit, then goes straight into this challenge's setup chain;
     * declining leaves everything as it was.
     */
    public void showCancelDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        builder.setTitle(R.string.Alert);
        builder.setMessage(R.string.AlertDialog);

        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // All seven challenge flags are zeroed, this one included, so only a
                        // completed setup sets it again.
                        PrefsHelper.putIntPref("startchallenge_thy",0,context);
                        PrefsHelper.putIntPref("startchallengeinsomnia",0,context);
                        PrefsHelper.putIntPref("startchallenge_diabetes",0,context);
                        PrefsHelper.putIntPref("startchallenge_migraine",0,context);
                        PrefsHelper.putIntPref("startchallenge_asthma",0,context);
                        PrefsHelper.putIntPref("startchallenge_joint",0,context);
                        PrefsHelper.putIntPref("startchallenge_weightloss",0,context);

                        PrefsHelper.putIntPref("challengeid",0,context);
                        PrefsHelper.putIntPref("temp_challengeid",0,context);
                        PrefsHelper.putStringPref("currentdate","0",context);
                        PrefsHelper.putStringPref("enddate","0",context);
                        PrefsHelper.putIntPref("totaltime",0,context);
                        PrefsHelper.putIntPref("tempday",0,context);
                        PrefsHelper.putIntPref("custom_noti_arrive", 0, context);

                        EDatabaseHelper mycustom=new EDatabaseHelper(context);
                        mycustom.deleteAllAsanaPranayamas();
                        PrefsHelper.putIntPref("first", 0, context);
                        PrefsHelper.putIntPref("time", 0, context);
                        PrefsHelper.putIntPref("day", 0, context);

                        // Each habit record carries its numeric id in the category field and its
                        // status in the tag.
                        ArrayList<ActivityRecord> arrayList = mycustom.getAllHabits();

                        for (int i=0; i<arrayList.size(); i++) {

                            ActivityRecord record = arrayList.get(i);
                            // Parsed for every record before the tag check, so a category that is
                            // not an integer string throws NumberFormatException out of this click
                            // handler, even for an inactive habit.
                            int id = Integer.parseInt(record.getCategory());

                            if(record.getTag().equals("Active")){

                                mycustom.updateHabitStatus(id, "Inactive");

                                // AlarmManager.cancel matches on the receiver intent and request
                                // code, not on extras, so using the habit id as request code is
                                // what selects that habit's alarm.
                                AlarmManager alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);

                                //defining the intent receiver
                                Intent intent = new Intent(context, MyReceiver_CustomHabit.class);

                                intent.putExtra("habit_id_alarm", id);

                                //pending intent identified by the habit id
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                alarmManager.cancel(pendingIntent);
                                Log.e("Alarm cancel", String.valueOf(Integer.parseInt(String.valueOf(id))));
                                // Also cancels the PendingIntent itself so it can no longer be
                                // sent.
                                pendingIntent.cancel();

                            }
                        }
                        dialog.dismiss();
                        // Continues into setup without checking again; challengeid is now 0 and no
                        // habit is Active, which is the same state in which the add button opens
                        // setup directly.
                        showAnulomVilomDialog();
                    }
                });
        builder.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * First setup step: five pickers for inhale, hold, exhale, hold-after and rounds. The arrow
     * icons step inhale and rebuild exhale as twice inhale and hold as twice exhale, an
     * inhale:hold:exhale proportion of 1:4:2; the defaults 1, 4 and 2 already follow it. Its
     * button saves the values and opens the Kapalbhati dialog.
     */
    public void showAnulomVilomDialog(){


        final Dialog dialogBox=new Dialog(this);
        dialogBox.setContentView(R.layout.numberpicker_dialog);
        dialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogBox.setTitle(getResources().getString(R.string.Ratio) + " " + getResources().getString(R.string.AnulomVilom));

        inhalePicker=(NumberPicker)dialogBox.findViewById(R.id.npi_inhale);
        holdPicker=(NumberPicker)dialogBox.findViewById(R.id.npi_hold);
        exhalePicker=(NumberPicker)dialogBox.findViewById(R.id.npi_exhale);
        holdAfterPicker=(NumberPicker)dialogBox.findViewById(R.id.npi_holdafter);
        roundsPicker=(NumberPicker)dialogBox.findViewById(R.id.npi_rounds);

        lessIcon=(ImageView)dialogBox.findViewById(R.id.iv_less);
        moreIcon=(ImageView)dialogBox.findViewById(R.id.iv_more);

        // Each range fits the values the arrows derive: inhale 50 gives exhale 100 and hold 200,
        // exactly the exhale and hold maxima.
        inhalePicker.setMinValue(1);
        inhalePicker.setMaxValue(50);
        inhalePicker.setWrapSelectorWheel(true);

        holdPicker.setMinValue(0);
        holdPicker.setMaxValue(200);
        holdPicker.setWrapSelectorWheel(true);

        exhalePicker.setMinValue(1);
        exhalePicker.setMaxValue(100);
        exhalePicker.setWrapSelectorWheel(true);

        holdAfterPicker.setMinValue(0);
        holdAfterPicker.setMaxValue(10);
        holdAfterPicker.setWrapSelectorWheel(true);

        roundsPicker.setMinValue(1);
        roundsPicker.setMaxValue(50);
        roundsPicker.setWrapSelectorWheel(true);


        inhalePicker.setValue(1);
        holdPicker.setValue(4);
        exhalePicker.setValue(2);
        holdAfterPicker.setValue(0);
        roundsPicker.setValue(1);

        breathButton=(Button)dialogBox.findViewById(R.id.button);
        dialogBox.show();

        lessIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //decrease count according to picker

                inhaleCount = inhalePicker.getValue();
                // At the minimum of 1 the count stays put but the ratio is still rebuilt below, so
                // a press there resets exhale to 2 and hold to 4.
                if (inhaleCount > 1) {
                    inhaleCount--;
                } else if (inhaleCount == 1) {

                } else {
                    return;
                }

                // Example: inhale 3 with a less press gives inhale 2, exhale 4 and hold 8;
                // hold-after and rounds are not touched.
                exhaleCount = 2 * inhaleCount;
                holdCount = 2 * exhaleCount;

                inhalePicker.setValue(inhaleCount);
                holdPicker.setValue(holdCount);
                exhalePicker.setValue(exhaleCount);
            }
        });

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //increase count according to picker

                inhaleCount = inhalePicker.getValue();
                // At 50 the count stays 50 and exhale and hold snap to 100 and 200.
                if (inhaleCount < 50) {
                    inhaleCount++;
                } else if (inhaleCount == 50) {

                } else {
                    return;
                }

                exhaleCount = 2 * inhaleCount;
                holdCount = 2 * exhaleCount;
                inhalePicker.setValue(inhaleCount);
                holdPicker.setValue(holdCount);
                exhalePicker.setValue(exhaleCount);
            }
        });




        breathButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pickers at press time, so manual spins after an arrow press win over
                // the derived values.
                inhaleCount=inhalePicker.getValue();
                holdCount=holdPicker.getValue();
                exhaleCount=exhalePicker.getValue();
                holdAfterCount= holdAfterPicker.getValue();
                roundCount= roundsPicker.getValue();

                PrefsHelper.putIntPref("inhale",inhaleCount,context);
                PrefsHelper.putIntPref("hold",holdCount,context);
                PrefsHelper.putIntPref("exhale",exhaleCount,context);
                PrefsHelper.putIntPref("round",roundCount,context);
                PrefsHelper.putIntPref("hafter",holdAfterCount,context);
                // The same 2 is written to a separate valuechange key after each dialog's values
                // are stored.
                PrefsHelper.putIntPref("valuechange", 2, context);

                dialogBox.dismiss();
                // Order of the chain is Anulom Vilom, Kapalbhati, Bhastrika, then the time picker.
                showKapalbhatiDialog();
            }
        });
    }


    /**
     * Third setup step: inhale, exhale and rounds pickers, with arrows that keep exhale at twice
     * inhale; the defaults 5, 10 and 4 already follow that rule. Its button saves the values and
     * opens the time picker, the last step.
     */
    public void showBhastrikaDialog(){
        final Dialog dialogBox=new Dialog(this);
        dialogBox.setContentView(R.layout.number_picker_dialog_bhramari);
        dialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogBox.setTitle(getResources().getString(R.string.Ratio)+" "+getResources().getString(R.string.Bhastrika));


        bhastrikaInhalePicker =(NumberPicker)dialogBox.findViewById(R.id.np_inhale);
        bhastrikaExhalePicker =(NumberPicker)dialogBox.findViewById(R.id.np_exhale);

        bhastrikaRoundsPicker=(NumberPicker)dialogBox.findViewById(R.id.np_rounds);

        bhastrikaInhalePicker.setMinValue(1);
        bhastrikaInhalePicker.setMaxValue(20);
        bhastrikaInhalePicker.setWrapSelectorWheel(true);

        // Exhale max 40 is twice the inhale max of 20, so the arrow rule always stays inside the
        // range.
        bhastrikaExhalePicker.setMinValue(1);
        bhastrikaExhalePicker.setMaxValue(40);
        bhastrikaExhalePicker.setWrapSelectorWheel(true);

        bhastrikaRoundsPicker.setMinValue(1);
        bhastrikaRoundsPicker.setMaxValue(50);
        bhastrikaRoundsPicker.setWrapSelectorWheel(true);

        bhastrikaInhalePicker.setValue(5);
        bhastrikaExhalePicker.setValue(10);
        bhastrikaRoundsPicker.setValue(4);

        bhramariButton=(Button)dialogBox.findViewById(R.id.button_bhramari);
        dialogBox.show();

        // Bound after show, and these assignments overwrite the icon fields that the Anulom Vilom
        // dialog set.
        lessIcon=(ImageView)dialogBox.findViewById(R.id.im_back1);
        moreIcon=(ImageView)dialogBox.findViewById(R.id.im_forward1);

        lessIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bhastrikaInhale = bhastrikaInhalePicker.getValue();
                // At 1 the value stays 1 and exhale resets to 2. Example: inhale 5 with a less
                // press gives 4 and exhale 8.
                if (bhastrikaInhale > 1) {
                    bhastrikaInhale--;
                } else if (bhastrikaInhale == 1) {

                } else {
                    return;
                }
                bhastrikaExhale = 2 * bhastrikaInhale;
                bhastrikaInhalePicker.setValue(bhastrikaInhale);
                bhastrikaExhalePicker.setValue(bhastrikaExhale);
            }
        });

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bhastrikaInhale = bhastrikaInhalePicker.getValue();
                // At 20 the values snap to 20 and 40.
                if (bhastrikaInhale < 20) {
                    bhastrikaInhale++;
                } else if (bhastrikaInhale == 20) {

                } else {
                    return;
                }
                bhastrikaExhale = 2 * bhastrikaInhale;
                bhastrikaInhalePicker.setValue(bhastrikaInhale);
                bhastrikaExhalePicker.setValue(bhastrikaExhale);
            }
        });

        bhramariButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bhastrikaInhale= bhastrikaInhalePicker.getValue();
                bhastrikaExhale= bhastrikaExhalePicker.getValue();

                // Rounds are only ever changed by spinning their picker; the arrows leave them
                // alone.
                bhastrikaRounds= bhastrikaRoundsPicker.getValue();

                PrefsHelper.putIntPref("inhalebhastrika", bhastrikaInhale, context);
                PrefsHelper.putIntPref("exhalebhastrika", bhastrikaExhale, context);
                PrefsHelper.putIntPref("roundbhastrika", bhastrikaRounds, context);
                PrefsHelper.putIntPref("valuechangebhastrika", 2, context);

                dialogBox.dismiss();
                // The time picker is where dates are written and the challenge is marked as
                // started.
                showTimePicker();
            }
        });

    }

    /**
     * Second setup step: a time picker from 1 to 20 and a rounds picker whose range scales with
     * the time, 10 to 150 rounds per time unit. Changing the time keeps the rounds-per-unit rate,
     * using integer division. Its button saves both values and opens the Bhastrika dialog.
     */
    public void showKapalbhatiDialog(){
        final Dialog dialogBox=new Dialog(this);
        dialogBox.setContentView(R.layout.number_picker_dialog_kapal);
        dialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogBox.setTitle(getResources().getString(R.string.Ratio)+" "+getResources().getString(R.string.Kapal));

        kapalTimePicker=(NumberPicker)dialogBox.findViewById(R.id.npi_time_kapal);

        kapalRoundsPicker=(NumberPicker)dialogBox.findViewById(R.id.npi_rounds_kapal);

        kapalButton=(Button)dialogBox.findViewById(R.id.button_kapal);
        dialogBox.show();

        kapalTimePicker.setMinValue(1);
        kapalTimePicker.setMaxValue(20);
        kapalTimePicker.setWrapSelectorWheel(true);

        // This initial range fits time 1, which is where kapalTimePicker starts, since
        // setMinValue(1) raises its value to 1 and no value is set afterwards.
        kapalRoundsPicker.setMinValue(10);
        kapalRoundsPicker.setMaxValue(150);
        kapalRoundsPicker.setValue(60);
        kapalRoundsPicker.setWrapSelectorWheel(true);


        kapalRoundsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                kapalRounds=newVal;
                kapalTime=kapalTimePicker.getValue();
                // Integer division: 65 rounds over time 2 gives 32.
                kapalRatio=kapalRounds/kapalTime;
            }
        });

        kapalTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // keep the rounds per time unit when the time changes
                kapalRounds=kapalRoundsPicker.getValue();
                // Divides by oldVal because the current rounds were chosen for the previous time;
                // oldVal is at least 1, so there is no division by zero. Example: time 1 to 2 with
                // 60 rounds gives ratio 60, rounds 120 and range 20 to 300; 65 rounds at time 2
                // moving to 3 gives ratio 32 and rounds 96, dropping the remainder.
                kapalRatio = kapalRounds/oldVal;
                kapalTime=newVal;
                kapalRounds=kapalRatio*kapalTime;
                // The range is rescaled before setValue, so rounds of ratio times time land
                // between time times 10 and time times 150 whenever the ratio is between 10 and
                // 150.
                kapalRoundsPicker.setMinValue(kapalTime*10);
                kapalRoundsPicker.setMaxValue(kapalTime*150);
                kapalRoundsPicker.setValue(kapalRounds);
            }
        });

        kapalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved values come from the pickers, not from the fields the listeners update.
                kapalTime=kapalTimePicker.getValue();
                kapalRounds=kapalRoundsPicker.getValue();
                PrefsHelper.putIntPref("tmkapal", kapalTime, context);
                PrefsHelper.putIntPref("roundkapal", kapalRounds, context);
                PrefsHelper.putIntPref("valuechangekapal", 2, context);
                dialogBox.dismiss();
                showBhastrikaDialog();
            }
        });
    }

    /**
     * Schedules a daily repeating wake-up alarm at the given 24-hour hour and the minute field,
     * sending MyReceiver a challenge_id of 6. scheduleDefaultAlarm uses the same receiver and
     * request code 0, and FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for that pair, so
     * only the latest call's intent can still be delivered.
     */
    public void scheduleAlarm(int hour) {
        // Construct an intent that will execute the AlarmReceiver
        // Create a PendingIntent to be triggered when the alarm goes off
        //defining the calendar instance

        Calendar calendar = new GregorianCalendar();

        //setting the specific time in which alarm should arrive
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // minute comes from the field, so the caller must set it first; both time-set callbacks
        // do.
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);

        //defining the intent receiver
        Intent intent = new Intent(context, MyReceiver.class);

        intent.putExtra("challenge_id", 6);

        //alarm set for particular hour
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long alarmStartTime = calendar.getTimeInMillis();

        //condition when alarm already pass the time , so we fix it to next day
        Log.e("alarm","dayyy normal");

        // A time already past today moves one day, 86,400,000 ms, ahead. Example: setting 07:00 at
        // 09:15 gives tomorrow at 07:00, while 21:00 at 09:15 stays today.
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            alarmStartTime = calendar.getTimeInMillis() + (1000 * 60 * 60 * 24); // add 1 day
            System.out.println("Alarm will go off day");
            Log.e("alarm","dayyy");

        }
        // Schedule the alarm
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime, AlarmManager.INTERVAL_DAY, pendingIntent);

        // Logs the field hour, which after a time pick is the 12-hour value rather than the
        // scheduled hour.
        Log.e(String.valueOf(this.hour), String.valueOf(minute));

    }


    /**
     * Restores the default daily alarm at 7:00 with challenge_id 0, writing 7 and 0 to the fields
     * and to "hr" and "min". It uses the same past-time rule as scheduleAlarm, so called at 08:00
     * its first alarm fires tomorrow at 07:00.
     */
    public void scheduleDefaultAlarm() {


        this.hour = 7;
        this.minute = 0;
        this.hour12= 7;
        PrefsHelper.putIntPref("hr",hour12,context);
        PrefsHelper.putIntPref("min",minute,context);

        // Construct an intent that will execute the AlarmReceiver
        // Create a PendingIntent to be triggered when the alarm goes off
        //defining the calendar instance

        Calendar calendar = new GregorianCalendar();

        //setting the specific time in which alarm should arrive
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);

        //defining the intent receiver
        Intent intent = new Intent(context, MyReceiver.class);

        // challenge_id 0 here against 6 in scheduleAlarm is the only difference in what MyReceiver
        // receives.
        intent.putExtra("challenge_id", 0);

        //alarm set for particular hour
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long alarmStartTime = calendar.getTimeInMillis();

        //condition when alarm already pass the time , so we fix it to next day
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            alarmStartTime = calendar.getTimeInMillis() + (1000 * 60 * 60 * 24); // add 1 days
            System.out.println("Alarm will go off next day");

        }
        // Schedule the alarm
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime, AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    /**
     * Final setup step: a 12-hour TimePickerDialog opening at the current time. Choosing a time
     * saves it, schedules the daily alarm, writes a start date of today and an end date 20 days
     * later, switches the screen to its running state and records challenge 6. Closing the dialog
     * without choosing leaves the ratio values saved but the challenge flags unchanged.
     */
    public void showTimePicker(){
        final Calendar currentTime = Calendar.getInstance();
        hour = currentTime.get(Calendar.HOUR_OF_DAY);
        minute = currentTime.get(Calendar.MINUTE);

        timePicker = new TimePickerDialog(this, R.style.MyDialogTheme_TimePicker,new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int selectedMinute) {
                // selectedHour is converted to 12-hour format below
                int selectedHour = hourOfDay;

                // Converts to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 drop 12 and
                // are PM, 1 to 11 stay AM. Example: 00:15 shows 12 : 15 AM.
                if (selectedHour == 0) {
                    selectedHour += 12;
                    ampmValue = "AM";
                } else if (selectedHour == 12) {
                    ampmValue = "PM";
                } else if (selectedHour > 12) {
                    selectedHour -= 12;
                    ampmValue = "PM";
                } else {
                    ampmValue = "AM";
                }

                hour=selectedHour;
                minute=selectedMinute;

                timeText ="" + String.format("%02d : %02d", selectedHour, selectedMinute);
                // "hr" keeps the 24-hour hourOfDay, which onCreate converts back to 12-hour form
                // for display.
                PrefsHelper.putIntPref("hr",hourOfDay,context);
                PrefsHelper.putIntPref("min",minute,context);
                PrefsHelper.putIntPref("first", 2, context);
                PrefsHelper.putIntPref("time", 2, context);



                // The 24-hour hourOfDay is passed here, not the 12-hour hour stored above. For
                // example, 18:30 schedules at 18:30, while the field hour holds 6.
                scheduleAlarm(hourOfDay);

                // currentTime is the Calendar captured when the dialog was built, so the start
                // date is the day the picker opened; add then moves that same object 20 days,
                // crossing month and year ends as needed.
                String startDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime.getTime());

                currentTime.add(Calendar.DATE, 20);
                String endDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime.getTime());

                PrefsHelper.putStringPref("currentdate",startDate,context);
                PrefsHelper.putStringPref("enddate",endDate,context);

                Log.e("Start date",startDate);
                Log.e("End date",endDate);
                timeView.setText(timeText + ampmValue);

                startLayout.setVisibility(View.GONE);
                changeTimeLayout.setVisibility(View.VISIBLE);
                fabAdd.setVisibility(View.GONE);
                fabCancel.setVisibility(View.VISIBLE);
                // These three writes are what onCreate and the add button check: 2 shows the
                // running layout, and challengeid 6 sends later add taps to the cancel dialog.
                PrefsHelper.putIntPref("startchallenge_weightloss",2,context);
                PrefsHelper.putIntPref("challengeid",6,context);
                PrefsHelper.putIntPref("temp_challengeid",6,context);

                //snackbar
                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.SnackNoti) + " " + timeText + " " + ampmValue + ".", Snackbar.LENGTH_LONG);
                snackbar.show();
                View view1 = snackbar.getView();

                view1.setBackgroundColor(getResources().getColor(R.color.Bottom));

            }
        }, hour, minute, false);
        timePicker.show();

    }

    public void setHowText(){
        headingText.setText(R.string.How);
    }

    /**
     * super is not called, so the default finish does not run; back starts Weight_Loss_Activity
     * with the same slide animation as the back button.
     */
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(context, Weight_Loss_Activity.class);
        this.startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
/**
 * Binds views, reads the saved time and challenge state, applies the language, shows the running
 * layout when the challenge is on and wires the buttons. context must be set before the first
 * PrefsHelper read, and headingText before applyLanguage.
 */
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// Window features must be requested before setContentView.
requestWindowFeature(Window.FEATURE_NO_TITLE);
getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_weightloss__working);

        analytics = GoogleAnalytics.getInstance(Weightloss_Working.this);
        // To set the dispatch period
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context=this;
        backButton =(ImageView) findViewById(R.id.im_backbutton);
        timeView = (TextView) findViewById(R.id.tv_time);
        startLayout = (LinearLayout)findViewById(R.id.ll_start);
        changeTimeLayout = (LinearLayout)findViewById(R.id.ll_change_time);
        headingText = (TextView)findViewById(R.id.tv_working);
        fabAdd = (FloatingActionButton)findViewById(R.id.fab_adding);
        fabCancel = (FloatingActionButton)findViewById(R.id.fab_cancel);
        displayOn = PrefsHelper.getBooleanPref("display", context);
        // hour read here is 24-hour, as written by the time pickers and by scheduleDefaultAlarm;
        // the current field value is passed as the fallback.
        hour=PrefsHelper.getIntPref("hr",hour,context);
        minute=PrefsHelper.getIntPref("min",minute,context);
        dayOffset=PrefsHelper.getIntPref("day",dayOffset,context)-1;
        challengeStarted=PrefsHelper.getIntPref("startchallenge_weightloss",challengeStarted,context);

        if(displayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        applyLanguage();

        // Only 2 counts as running; 0 or 1 keep the layout as inflated.
        if(challengeStarted==2){
            startLayout.setVisibility(View.GONE);
            changeTimeLayout.setVisibility(View.VISIBLE);
            fabAdd.setVisibility(View.GONE);
            fabCancel.setVisibility(View.VISIBLE);

        }

        fabCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });

        // Opens setup only when no challenge id is stored and no habit has the tag "Active";
        // otherwise it asks to cancel those first. Example: challengeid 6 after this challenge
        // started, or any single active habit, leads to the cancel dialog.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                challengeId = PrefsHelper.getIntPref("challengeid", challengeId,context);

                EDatabaseHelper mycustom=new EDatabaseHelper(context);
                ArrayList<ActivityRecord> arrayList = mycustom.getAllHabits();
                String status="Inactive";

                // One Active record is enough; later records never reset status to Inactive.
                for (int i=0; i<arrayList.size(); i++) {

                    ActivityRecord record = arrayList.get(i);


                    if(record.getTag().equals("Active")){

                        status="Active";

                    }
                }
                if(challengeId==0 && !(status.equals("Active")) ) {
                    showAnulomVilomDialog();
                }
                else {
                    showCancelDialog();
                }
            }
        });
      // Converts the stored 24-hour hour for display: 0 gives 12 AM, 9 gives 09 AM, 12 gives 12
      // PM, 18 gives 06 PM.
      hour12=hour;
        if(hour12<12 && hour12 >=0) {
         if (hour12 == 0) {
                hour12 = hour12 + 12;
            }
            ampmSuffix = " AM";
            formattedTime = String.format("%02d : %02d", hour12, minute);
            timeView.setText("" +"" + formattedTime + ampmSuffix);
        }
        else {
            // Hours of 12 and above land here; 12 reduces to 0 and is turned back into 12.
            hour12 = hour12 -12;
            if(hour12==0){
                hour12=hour12+12;
            }
            ampmSuffix=" PM";
            formattedTime=String.format("%02d : %02d",hour12,minute);
            timeView.setText(""
                    +formattedTime+ampmSuffix);

        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,Weight_Loss_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        // Changes the reminder time without restarting: it uses the same 12-hour conversion,
        // preference writes and alarm as showTimePicker, but leaves the start and end dates, the
        // layouts and the challenge flags untouched. The dialog opens at the current time, not at
        // the saved one.
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar currentTime = Calendar.getInstance();
                hour = currentTime.get(Calendar.HOUR_OF_DAY);
                minute = currentTime.get(Calendar.MINUTE);

                timePicker = new TimePickerDialog(Weightloss_Working.this, R.style.MyDialogTheme_TimePicker,new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int selectedMinute) {
                        // selectedHour is converted to 12-hour format below
                        int selectedHour = hourOfDay;

                        if (selectedHour == 0) {
                            selectedHour += 12;
                            ampmValue = "AM";
                        } else if (selectedHour == 12) {
                            ampmValue = "PM";
                        } else if (selectedHour > 12) {
                            selectedHour -= 12;
                            ampmValue = "PM";
                        } else {
                            ampmValue = "AM";
                        }

                        hour=selectedHour;
                        minute=selectedMinute;

                        timeText =  String.format("%02d : %02d", selectedHour, selectedMinute);
                        PrefsHelper.putIntPref("hr",hourOfDay,context);
                        PrefsHelper.putIntPref("min",minute,context);
                        PrefsHelper.putIntPref("first", 2, context);
                        PrefsHelper.putIntPref("time", 2, context);



                        // The alarm and "hr" use the 24-hour hourOfDay; the fields hold the
                        // 12-hour form.
                        scheduleAlarm(hourOfDay);


                        // The AM/PM string is appended with no space, as in showTimePicker, while
                        // onCreate puts a space before it.
                        timeView.setText(timeText + ampmValue);

                        //snackbar
                        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.SnackNoti) + " " + timeText + " " + ampmValue + ".", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        View view1 = snackbar.getView();

                        view1.setBackgroundColor(getResources().getColor(R.color.Bottom));
                    }
                }, hour, minute, false);
                timePicker.show();
            }

        });



    }
    /**
     * Paired with onStop, so GoogleAnalytics and SessionTracker each get one start and one stop
     * for every started period.
     */
    @Override
    public void onStart(){
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }
    @Override
    public void onStop(){
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }



}
