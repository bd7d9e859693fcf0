/*
 * Shared base for the text pages. onCreate sets up the fullscreen window, the analytics tracker
 * and the views. applyLanguage then switches the resources to the saved language, and updateTexts
 * asks the subclass for its two string ids. Subclasses supply only titleId and textId; layout,
 * back handling and the start and stop reporting to analytics and SessionTracker all live here.
 */
package com.valvolia;

import android.content.Context;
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
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

/**
 * The form of the drawer's text pages (how to sit, mudras, bandhs, FAQ) and of the premium answer: a title and a scrolling
 * text in the language chosen in settings. Each page gives its two strings. The drawer opens them
 * from many screens, so back simply returns to the screen below.
 */
public abstract class InfoPageActivity extends AppCompatActivity {
    ImageView backButton;
    TextView titleText, infoText;
    Context context;
    Boolean display;
    int spinnerSelection;
    Locale locale;
    /**
     * These are static, so every page's onCreate replaces the tracker the previous page made; they
     * are shared by all InfoPageActivity subclasses.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /** The page title, a string resource. */
    protected abstract int titleId();

    /** The page text, a string resource. */
    protected abstract int textId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_info_page);
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are queued locally and sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        titleText = (TextView) findViewById(R.id.tv_title);
        infoText = (TextView) findViewById(R.id.tv_info);
        // Read only once here, so a change made while the page is open takes effect the next time
        // the page is created.
        display = PrefsHelper.getBooleanPref("display", context);
        if (display) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // After findViewById, since updateTexts writes to the text views.
        applyLanguage();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the saved language index and turns it into a Locale through SettingActivity.localeFor.
     * It pushes that Locale into both the JVM default and the base context's resources, then
     * redraws the texts.
     */
    public void applyLanguage() {
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", 0, context);
        locale = SettingActivity.localeFor(spinnerSelection);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updating the base context's resources is what makes later setText(int) calls on this
        // screen resolve in the chosen language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTexts();
    }

    /**
     * Runs after the configuration change, so the resource ids resolve to the new language's
     * strings.
     */
    public void updateTexts() {
        titleText.setText(titleId());
        infoText.setText(textId());
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition override must follow finish to replace the default close animation.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop pair the start and stop reports to analytics and SessionTracker, so
        // each visible period is reported once.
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
