/*
 * Shows a screen with a localized title, applies the stored language and keep-screen-on
 * preferences, and returns to Migraine_Activity through either the on-screen back button or the
 * back key. onCreate sets up the window and an analytics tracker, reads the preferences, and then
 * calls applyLanguage, which updates the resources and calls showTitle. onStart and onStop report
 * each visible period to GoogleAnalytics and to SessionTracker.
 */
package com.valvolia.migraine;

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

public class About_Migraine extends AppCompatActivity {

    Boolean keepScreenOn;
    ImageView backButton;
    TextView migraineTitle;
    Context context;
    /**
     * Index read from preferences. Values 1 to 8 each pick a language in applyLanguage, and any
     * other value falls back to English.
     */
    int spinnerSelection;
    Locale myLocale;
    /**
     * Static fields that are reassigned on every onCreate, so each new instance of this screen
     * replaces the shared tracker.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    /**
     * Maps spinnerSelection to a language tag, sets it as the default locale and on the base
     * context's resources, and then redraws the title so it uses the new locale.
     */
    public void applyLanguage() {
        String doLang = "en";

        if (spinnerSelection == 1) doLang = "hi";
        else if (spinnerSelection == 2) doLang = "ru";
        else if (spinnerSelection == 3) doLang = "fr";
        else if (spinnerSelection == 4) doLang = "de";
        else if (spinnerSelection == 5) doLang = "es";
        else if (spinnerSelection == 6) doLang = "it";
        else if (spinnerSelection == 7) doLang = "pt";
        else if (spinnerSelection == 8) doLang = "en-rGB";

        // Turns the resource-qualifier form into a BCP 47 tag. For example, index 8 gives
        // "en-rGB", which becomes "en-GB". Tags without "-r" pass through unchanged.
        myLocale = Locale.forLanguageTag(doLang.replace("-r", "-"));
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // The string resource is resolved when setText runs, so this call must come after
        // updateConfiguration to show the chosen language.
        showTitle();
    }

    public void showTitle() {
        migraineTitle.setText(R.string.The_Basics);
    }

    /**
     * Opens a new migraine screen rather than calling super, and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent backpressed = new Intent(context, Migraine_Activity.class);
        startActivity(backpressed);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about__migraine);

        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so 1800 means hits are sent in batches every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton = findViewById(R.id.im_backbutton);
        migraineTitle = findViewById(R.id.tv_migraine);
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        // The field's initial value of 0 is passed as the fallback.
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", spinnerSelection, context);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Runs after findViewById because showTitle writes to migraineTitle.
        applyLanguage();
        //go back to the migraine screen
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as onBackPressed, with the same slide animation.
                Intent backButton = new Intent(context, Migraine_Activity.class);
                startActivity(backButton);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Matched by the stop reports in onStop.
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
