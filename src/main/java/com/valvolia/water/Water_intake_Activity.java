/*
 * Loads weight, unit and glasses per day from preferences into the pickers and redraws the target
 * whenever any of them changes. Either button writes everything back and hands over to
 * Water_Report_Activity. dailyTarget feeds both the figures on screen and the stored glass size,
 * so this screen and the report rest on the same arithmetic.
 */
package com.valvolia.water;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvolia.ProblemsActivity;
import com.valvolia.R;
import com.valvolia.SessionTracker;
import com.valvolia.settings.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sets up the water intake: body weight in kg or lbs and the glasses a day give the day's target
 * and the amount of one glass ("interval", in ml, which Water_Report_Activity adds to the day when
 * "WaterIntake" is 1). Start keeps the setup and opens the weekly report; "a glass drunk" also
 * logs one glass. The first setup fixes the report's start date.
 */
public class Water_intake_Activity extends AppCompatActivity {

    // A day's water: 35 ml per kg of body weight, or half an ounce (15 ml) per pound.
    static final double ML_PER_KG = 35;
    /**
     * For example, 60 kg gives 60 × 35 = 2100 ml, and 150 lbs gives 150 × 15 = 2250 ml.
     */
    static final double ML_PER_LB = 15;

    Context context;
    NumberPicker weightPicker, glassesPicker;
    RadioButton kgButton, lbsButton;
    TextView targetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content; requesting
        // it later throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_water__intake);
        context = this;
        if (PrefsHelper.getBooleanPref("display", context)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ((TextView) findViewById(R.id.tv_water_intake)).setText(R.string.Water);
        weightPicker = (NumberPicker) findViewById(R.id.np_weight);
        glassesPicker = (NumberPicker) findViewById(R.id.np_glasses);
        kgButton = (RadioButton) findViewById(R.id.rb_kg);
        lbsButton = (RadioButton) findViewById(R.id.rb_lbs);
        targetText = (TextView) findViewById(R.id.tv_target);

        // The ranges are set before the stored values so those values land inside them; the
        // defaults are 60 and 8 glasses.
        weightPicker.setMinValue(20);
        weightPicker.setMaxValue(400);
        weightPicker.setValue(PrefsHelper.getIntPref("water_weight", 60, context));
        glassesPicker.setMinValue(1);
        glassesPicker.setMaxValue(20);
        glassesPicker.setValue(PrefsHelper.getIntPref("water_glasses", 8, context));
        // Without wrapping, the weight picker stops at 20 and 400 instead of jumping from one end
        // to the other.
        weightPicker.setWrapSelectorWheel(false);
        glassesPicker.setWrapSelectorWheel(false);
        // Only an earlier choice of lbs leaves kg; the unset value "0" reads as kg.
        boolean pounds = PrefsHelper.getStringPref("weight_unit", context).equals("Lbs");
        lbsButton.setChecked(pounds);
        kgButton.setChecked(!pounds);
        // Draws the target once for the restored values, before any listener is attached.
        showTarget();

        // One listener serves both pickers, because any change only needs the target redrawn.
        NumberPicker.OnValueChangeListener pickerListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showTarget();
            }
        };
        weightPicker.setOnValueChangedListener(pickerListener);
        glassesPicker.setOnValueChangedListener(pickerListener);
        ((RadioGroup) findViewById(R.id.rg_unit)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The callback runs after the group has switched buttons, so showTarget already
                // sees the new unit through kgButton.
                showTarget();
            }
        });

        ((ImageView) findViewById(R.id.iv_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Help_Water.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        ((Button) findViewById(R.id.bt_start)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start saves with WaterIntake 0; the glass button saves with 1.
                save(false);
            }
        });
        ((Button) findViewById(R.id.bt_drink)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(true);
            }
        });
        ((ImageView) findViewById(R.id.im_backbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The day's target in ml for the chosen weight and unit.
     */
    double dailyTarget() {
        // The radio state alone decides whether the picker number means kg or lbs; switching units
        // does not convert the number, so 60 becomes 60 lbs, or 900 ml.
        return weightPicker.getValue() * (kgButton.isChecked() ? ML_PER_KG : ML_PER_LB);
    }

    void showTarget() {
        // The report shows ml for kg and ounces (30 ml) otherwise; the target follows it.
        double unit = kgButton.isChecked() ? 1 : 30;
        targetText.setText(getString(kgButton.isChecked() ? R.string.pb_water_target_ml : R.string.pb_water_target_oz,
                Math.round(dailyTarget() / unit), Math.round(dailyTarget() / unit / glassesPicker.getValue())));
    }

    void save(boolean glassDrunk) {
        // Everything is written before the report starts, so the report reads the new setup.
        PrefsHelper.putIntPref("water_weight", weightPicker.getValue(), context);
        PrefsHelper.putIntPref("water_glasses", glassesPicker.getValue(), context);
        PrefsHelper.putStringPref("weight_unit", kgButton.isChecked() ? "Kg" : "Lbs", context);
        // The glass size is stored unrounded, for example 2100 / 8 = 262.5 ml, unlike the rounded
        // figure on screen.
        PrefsHelper.putDoublePref("interval", dailyTarget() / glassesPicker.getValue(), context);
        // Later saves find a real date here and leave the report's start date where it is.
        if (PrefsHelper.getStringPref("Start_date_water", context).equals("0")) {
            PrefsHelper.putStringPref("Start_date_water",
                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), context);
        }
        // Written on every save, whichever button was used.
        PrefsHelper.putIntPref("Start_water_challenge", 1, context);
        PrefsHelper.putIntPref("WaterIntake", glassDrunk ? 1 : 0, context);
        startActivity(new Intent(context, Water_Report_Activity.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        // finish removes this screen from the back stack, so leaving the report does not return
        // here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called: the screen finishes itself and opens ProblemsActivity with the
        // reverse slide instead.
        finish();
        startActivity(new Intent(context, ProblemsActivity.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the activityStopped call in onStop.
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionTracker.activityStopped();
    }
}
