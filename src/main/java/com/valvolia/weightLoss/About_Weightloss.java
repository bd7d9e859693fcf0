/*
 * Shows the weight-loss basics text in the language stored in preferences, and sends the user back
 * to Weight_Loss_Activity by the back key or the on-screen arrow. onCreate binds the views, reads
 * the "display" and "spinnerSelection" preferences, and then calls applyLocale, which needs
 * weightlossText to be bound already. onStart and onStop report each visible period to analytics
 * and SessionTracker.
 */
package com.valvolia.weightLoss;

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
import com.valvolia.SettingActivity;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

/**
 * Screen that shows the weight-loss basics text in the language chosen in settings, with a back
 * path to Weight_Loss_Activity.
 */
public class About_Weightloss extends AppCompatActivity {
    ImageView backButton;
    Context context;
    TextView weightlossText;
    int spinnerSelection;
    Locale locale;
    Boolean display;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Switches the default locale and the base context's resource configuration to the one
     * SettingActivity.localeFor picks for the stored index. It sets the text only after that
     * update, so R.string.The_Basics resolves in the new language. If it ran before weightlossText
     * was bound, it would throw a NullPointerException.
     */
    public void applyLocale() {
        locale = SettingActivity.localeFor(spinnerSelection);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        weightlossText.setText(R.string.The_Basics);
    }

    /**
     * Starts Weight_Loss_Activity explicitly instead of relying on the back stack, then finishes
     * so this page does not stay behind it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, Weight_Loss_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about__weightloss);
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        weightlossText = (TextView) findViewById(R.id.tv_weightloss);
        display = PrefsHelper.getBooleanPref("display", context);
        // The field is still 0 here, so 0 is the fallback index when the preference was never
        // written.
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", spinnerSelection, context);
        // When the "display" preference is on, the screen stays awake while this page is shown.
        if (display) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        applyLocale();

        // The arrow takes the same path as the back key, so both lead to the same screen and both
        // finish.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Paired with onStop so that each start reported to analytics and SessionTracker has a
     * matching stop.
     */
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
