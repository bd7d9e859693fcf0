/*
 * Shows one screen of basic diabetes text in the user's saved language. onCreate lays out the
 * view, sets up an analytics tracker, reads the keep-screen-on and language preferences, and then
 * applies the locale and loads the text. The back button and the system back key both open
 * Diabetes_Activity with a reverse slide and finish this screen. onStart and onStop report
 * visibility to analytics and SessionTracker.
 */
package com.valvolia.diabetes;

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

public class About_Diabetes extends AppCompatActivity {

    ImageView backButton;
    TextView diabetesText;
    Context activityContext;
    public static GoogleAnalytics analyticsInstance;
    public static Tracker tracker;

    Boolean displayEnabled;
    int spinnerSelection;


    Locale locale;

    /**
     * Maps spinnerSelection values 1 to 8 to language tags. Any other value, including the field's
     * default of 0, falls back to "en".
     */
    public void setAppLocale(){
        String selection;

        if (spinnerSelection == 1){

            selection = "hi";
        }
        else if (spinnerSelection == 2){

            selection = "ru";
        }
        else if (spinnerSelection == 3){

            selection = "fr";
        }
        else if (spinnerSelection == 4){

            selection = "de";
        }
        else if (spinnerSelection == 5){

            selection = "es";
        }

        else if (spinnerSelection == 6){

            selection = "it";
        }
        else if (spinnerSelection == 7){

            selection = "pt";
        }
        else if (spinnerSelection == 8){

            selection = "en-rGB";
        }


        else {
            selection = "en";

        }


        // Turns the resource-style tag into a BCP 47 tag: for spinnerSelection 8, "en-rGB" becomes
        // "en-GB", which parses as English (United Kingdom).
        locale = Locale.forLanguageTag(selection.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // Updates the base context's resources, so string lookups made afterwards resolve in the
        // new locale; this is why setBasicsText runs last.
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());



        setBasicsText();
    }
    public void setBasicsText(){
        // Passing a resource ID makes the view resolve the string through the resources just
        // reconfigured.
        diabetesText.setText(R.string.The_Basics);

    }



    @Override
    public void onBackPressed() {
        // Opens Diabetes_Activity with a reverse slide animation instead of calling super, and
        // finishes this screen.
        Intent intent = new Intent(activityContext, Diabetes_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide title bar of the Activity

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // making it full screen

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must come before setContentView, or the framework throws.
        setContentView(R.layout.activity_about__diabetes);



        analyticsInstance = GoogleAnalytics.getInstance(this);
        // Hits are batched locally and dispatched every 1800 seconds (30 minutes).
        analyticsInstance.setLocalDispatchPeriod(1800);
        // The static tracker is replaced each time this screen is created.
        tracker = analyticsInstance.newTracker("UA-00000000-0");

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Must be set before the preference reads below, which use it as their context.
        activityContext = this;
        backButton = findViewById(R.id.im_backbutton);
        diabetesText = findViewById(R.id.tv_diabetes);


        displayEnabled = PrefsHelper.getBooleanPref("display", activityContext);
        // The current field value, 0 on a new instance, serves as the default, so a missing
        // preference gives English.
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", spinnerSelection,activityContext);
        if (displayEnabled){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Runs only after diabetesText is found, since it sets that view's text.
        setAppLocale();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, Diabetes_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop so analytics and SessionTracker see matching start and stop calls.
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
