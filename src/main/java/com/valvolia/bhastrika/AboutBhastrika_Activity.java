/*
 * Shows a fullscreen info page titled with the Bhastrika string. The page renders the Information
 * string as HTML with tappable links and has four buttons that open fixed profile pages in a
 * browser. onCreate sets up analytics, finds the views, reads the saved language index, applies
 * that locale, optionally keeps the screen on and wires the buttons. Both back paths start
 * BhstrikaActivity with a slide animation and finish this screen, while onStart and onStop report
 * visibility to analytics and SessionTracker.
 */
package com.valvolia.bhastrika;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

public class AboutBhastrika_Activity extends AppCompatActivity {

    ImageView backButton;
    Context context;
    Boolean keepScreenOn;
    TextView infoView, titleView;
    Locale locale;
    ImageView facebookButton, twitterButton, pinterestButton, googlePlusButton;
    /**
     * Which link button was pressed, from 1 to 4; each click listener sets it just before openLink
     * reads it.
     */
    int linkIndex = 0;

    // Analytics (GA) members
    public static GoogleAnalytics analytics;
    /**
     * These are static, so all instances share them, and each onCreate replaces them with a new
     * tracker.
     */
    public static Tracker tracker;
    /**
     * Saved language choice from 0 to 8. onCreate fills it before applyLanguage reads it.
     */
    int languageIndex = 0;

    /**
     * Maps languageIndex to a locale code, with 0 or any unlisted value giving "en". For 8,
     * "en-rGB" becomes "en-GB" once the "r" is dropped, which is the form forLanguageTag accepts.
     * The method sets the JVM default locale, points the base context's resources at it and then
     * resets the title, so titleView must already be found.
     */
    public void applyLanguage(){
        String localeCode = "en";
        if(languageIndex == 1)
            localeCode = "hi";
        else if(languageIndex == 2)
            localeCode = "ru";
        else if(languageIndex == 3)
            localeCode = "fr";
        else if(languageIndex == 4)
            localeCode = "de";
        else if(languageIndex == 5)
            localeCode = "es";
        else if(languageIndex == 6)
            localeCode = "it";
        else if(languageIndex == 7)
            localeCode = "pt";
        else if(languageIndex == 8)
            localeCode = "en-rGB";
        Locale.setDefault(locale = Locale.forLanguageTag(localeCode.replace("-r", "-")));
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTitle();

    }

    /**
     * Builds a browsable VIEW intent whose address is picked by linkIndex (1 to 4) and asks the
     * system to open it.
     */
    public void openLink(){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        if(linkIndex == 1)
            i.setData (Uri.parse("https://www.facebook.example/sampleapp/"));
        else if(linkIndex == 2)
            i.setData (Uri.parse("https://twitter.example/sampleapp"));
        else if(linkIndex == 3)
            i.setData (Uri.parse("https://pinterest.example/sampleapp/"));
        else if(linkIndex == 4)
            i.setData (Uri.parse("https://plus.google.example/sampleapp/posts"));
        startActivity(i);
    }

    /**
     * Reloads the title text so it takes the strings of the locale just applied.
     */
    public void updateTitle(){
        titleView.setText(R.string.Bhastrika);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent a = new Intent(context,BhstrikaActivity.class);
        startActivity(a);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestFeature to run before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about_bhastrika_);

        analytics = GoogleAnalytics.getInstance(this);
        // Hits queued on the device are sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context=AboutBhastrika_Activity.this;
        backButton = (ImageView)findViewById(R.id.im_backbutton);
        infoView = (TextView)findViewById(R.id.tv_web);
        titleView = (TextView)findViewById(R.id.tv_anulom);
        facebookButton = (ImageView)findViewById(R.id.iv_fb);
        twitterButton = (ImageView)findViewById(R.id.iv_twi);
        pinterestButton = (ImageView)findViewById(R.id.iv_pint);
        googlePlusButton = (ImageView)findViewById(R.id.iv_google);

        // Must run before applyLanguage, which uses the field as it stands.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        applyLanguage();

        // Unboxed to a boolean; when true, the screen stays on while this activity is shown.
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        if(keepScreenOn)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(context,BhstrikaActivity.class);
                startActivity(a);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkIndex = 1;
                openLink();
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkIndex = 2;
                openLink();
            }
        });

        pinterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkIndex = 3;
                openLink();
            }
        });

        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkIndex = 4;
                openLink();
            }
        });

        // LinkMovementMethod makes the links inside the parsed HTML respond to taps.
        String html = getString(R.string.Information);

        infoView.setText(Html.fromHtml(html));
        infoView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the activity as started; onStop makes the matching stop calls.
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
