/*
 * Shows a full-screen help page whose text is set only after the saved language choice has been
 * applied to the resources. onCreate sets up the window, the analytics tracker and the views, and
 * keeps the screen on if that preference is set. It then calls applyLanguage, which picks a locale
 * from the saved index and ends by filling the help text. Both the on-screen back image and the
 * system back key open Water_intake_Activity with the same slide animation. onStart and onStop
 * report each visible period to Google Analytics and SessionTracker.
 */
package com.valvolia.water;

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

public class Help_Water extends AppCompatActivity {

    ImageView backButton;
    TextView helpText;
    Context context;
    Boolean keepScreenOn;
    int languageIndex;
    Locale locale;
    /**
     * Static, so every instance of this activity shares one analytics instance and tracker, and
     * each onCreate replaces them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is added, which is why this comes
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help__water);
        // Obtain the GoogleAnalytics instance.
        analytics = GoogleAnalytics.getInstance(this);
        // Hits stored on the device are sent in batches every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        backButton=(ImageView)findViewById(R.id.im_backbutton);
        helpText=(TextView)findViewById(R.id.tv_help);
        keepScreenOn = PrefsHelper.getBooleanPref("display",context);
        // Only a true display preference adds the keep-screen-on flag; otherwise the window keeps
        // the system's normal timeout.
        if(keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyLanguage();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Water_intake_Activity.class));
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The current screen is closed before Water_intake_Activity starts, so going back from
        // there does not return to this page.
        super.onBackPressed();
        finish();
        startActivity(new Intent(context, Water_intake_Activity.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
    public void applyLanguage(){
        languageIndex=PrefsHelper.getIntPref("spinnerSelection",languageIndex,context);
        String newLanguage="";
        // Only indexes 1 to 8 choose a listed language; 0 and any other value fall through to the
        // final else and select en.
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
        // The 8 code "en-rGB" is read as the language tag en-GB: language plus region.
        locale = Locale.forLanguageTag(newLanguage.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // Updating the base context's resources makes later lookups use the chosen locale, and
        // showHelpText is called only after this step.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        showHelpText();
    }
    public void showHelpText(){
        helpText.setText(R.string.Help);
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onStart(){
        super.onStart();
        // Paired with the stop report in onStop, so analytics and SessionTracker see each period
        // in which this screen is visible.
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
