/*
 * Shows a full-screen page whose title is localized from a stored language choice, and returns to
 * JointPainActivity with a slide animation when either the on-screen back image or the system back
 * action is used. onCreate reads two preferences, optionally keeps the screen on, applies the
 * locale and then sets the title, so titleView must be bound before applyLocale runs. Google
 * Analytics is set up in onCreate, and it is told of start and stop alongside SessionTracker in
 * onStart and onStop.
 */
package com.valvolia.jointPain;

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

public class About_Joint_Pain extends AppCompatActivity {
    ImageView backButton;
    Context context;
    TextView titleView;
    Boolean keepScreenOn;
    int spinnerSelection;
    Locale locale;
    /**
     * Static, so each new instance of this activity replaces the analytics instance and tracker
     * held here.
     */
    public static GoogleAnalytics tracker;
    public static Tracker screenTracker;

    public void applyLocale() {
        // Maps selections 1 to 8 to a language tag; 0, negatives and anything above 8 fall through
        // to English, e.g. 3 gives fr and 9 gives en.
        String languageToLoad=spinnerSelection==1?"hi":spinnerSelection==2?"ru":spinnerSelection==3?"fr":spinnerSelection==4?"de":spinnerSelection==5?"es":spinnerSelection==6?"it":spinnerSelection==7?"pt":spinnerSelection==8?"en-rGB":
                "en";
        // Resource-style qualifiers become BCP 47 tags before parsing, so en-rGB turns into en-GB.
        locale = Locale.forLanguageTag(languageToLoad.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Sets the title again after the configuration change so it resolves in the new locale.
        updateTitle();
    }

    public void updateTitle() {
        titleView.setText(R.string.The_Basics);
    }

    /**
     * Back starts the joint pain screen again with a slide transition and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, JointPainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which Android otherwise
        // rejects.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about__joint__pain);
        About_Joint_Pain.tracker = GoogleAnalytics.getInstance(this);
        // Queued hits are dispatched on an 1800-second period.
        tracker.setLocalDispatchPeriod(1800);
        About_Joint_Pain.screenTracker = tracker.newTracker("UA-XXXXXXXX-1");
        screenTracker.enableExceptionReporting(true);
        screenTracker.enableAdvertisingIdCollection(true);
        screenTracker.enableAutoActivityTracking(true);

        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        titleView = (TextView) findViewById(R.id.tv_joint);
        // getBooleanPref defaults to true, so the screen stays on unless display was stored as
        // false.
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        // spinnerSelection is still 0 here, so an unset preference yields English in applyLocale.
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", spinnerSelection, context);
        // if keepscreenOn is true then calling function for keeping screen on
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        applyLocale();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, JointPainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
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
