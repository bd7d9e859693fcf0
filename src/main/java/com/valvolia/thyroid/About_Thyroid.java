/*
 * Shows a fullscreen thyroid text screen in a language chosen from a saved spinner index. onCreate
 * sets up the window and the shared Google Analytics tracker, reads the "display" and
 * "spinnerSelection" preferences, then calls applyLocale. applyLocale switches the locale and has
 * updateTitle reload the text in that language. The on-screen back button and the system back key
 * both open Thyroid_Remedies_Activity with a slide animation and finish this screen.
 */
package com.valvolia.thyroid;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.R;
import com.valvolia.SessionTracker;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

public class About_Thyroid extends AppCompatActivity {
    ImageView backButton;
    Context context;
    TextView thyroidText;
    int spinnerSelection;
    Locale locale;
    Boolean display;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public void applyLocale() {
        String lang = "en";
        String country = "";

        // Maps the index to a language code: for example, 3 gives fr, and 8 gives en with country
        // GB. Zero or any index outside 1 to 8 falls back to plain en.
        if (spinnerSelection == 1) {
            lang = "hi";
        } else if (spinnerSelection == 2) {
            lang = "ru";
        } else if (spinnerSelection == 3) {
            lang = "fr";
        } else if (spinnerSelection == 4) {
            lang = "de";
        } else if (spinnerSelection == 5) {
            lang = "es";
        } else if (spinnerSelection == 6) {
            lang = "it";
        } else if (spinnerSelection == 7) {
            lang = "pt";
        } else if (spinnerSelection == 8) {
            lang = "en";
            country = "GB";
        } else {
            lang = "en"; // Default to English
        }

        locale = new Locale(lang, country);
        // Sets the default locale and the base context's resource configuration so later string
        // lookups here use the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        updateTitle();
    }


    public  void updateTitle() {
        // Reloading the resource here picks the translation for the locale applyLocale just
        // installed.
        thyroidText.setText(R.string.The_Basics);
    }

    @Override
    public void onBackPressed() {
        // Super is not called: the problem screen is started again and this one finishes.
        Intent intent = new Intent(context, Thyroid_Remedies_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about__thyroid);
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are dispatched every 1800 seconds, which is 30 times 60.
        analytics.setLocalDispatchPeriod(30 * 60);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        thyroidText = (TextView) findViewById(R.id.tv_thyroid);
        display = PrefsHelper.getBooleanPref("display", context);
        // The field's current value, 0 on a new instance, is the fallback when nothing is saved.
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", spinnerSelection, context);
        if (display) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Runs only after both views are bound, because applyLocale ends by writing to
        // thyroidText.
        applyLocale();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Thyroid_Remedies_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            }
        });

    }
    @Override
    public void onStart() {
        super.onStart();
        // Marks this screen visible to analytics, and reportActivityStop in onStop closes that
        // span.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // The session started here is paired with activityStopped in onStop.
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();
    }

}
