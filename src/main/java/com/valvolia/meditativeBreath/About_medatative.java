/*
 * Shows the about screen of the meditative breath section: a full-screen layout with a title, HTML
 * text whose links respond to taps, a back button and four buttons that each open a fixed external
 * page in a browser. onCreate sets up analytics, binds the views and applies the language stored
 * under "spinnerSelection". Only after that does it fill the text, so the strings it sets resolve
 * in that language. Both the back button and the system back key open Relax_Breath_Activit and
 * finish this screen. onStart and onStop report visibility to Google Analytics and SessionTracker
 * in matching pairs.
 */
package com.valvolia.meditativeBreath;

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

public class About_medatative extends AppCompatActivity {
    TextView webText,  titleText;
    ImageView backButton, facebookButton, twitterButton, pinterestButton, googlePlusButton;
    /**
     * Static, so every new instance of this screen replaces the shared analytics instance and
     * tracker.
     */
    public static GoogleAnalytics googleAnalytics;
    public static Tracker tracker;
    Context context;
    /**
     * shareTarget selects the page in openShareLink (1 to 4); languageIndex selects the locale in
     * applyLanguage.
     */
    int shareTarget, languageIndex;
    Boolean keepScreenOn;
    Locale locale;

    /**
     * Maps languageIndex to a locale, sets it as the process default and on the base context's
     * resources, then refreshes the title. Indices 1 to 8 give specific locales; 0 and any other
     * value fall back to plain English.
     */
    public void applyLanguage() {

        switch (languageIndex) {
            case 1:

                locale = new Locale("hi");
                break;
            case 2:
                locale = new Locale("ru");
                break;
            case 3:
                locale = new Locale("fr");
                break;
            case 4:
                locale = new Locale("de");
                break;
            case 5:
                locale = new Locale("es");
                break;


            case 6:
                locale = new Locale("it");
                break;
            case 7:
                locale = new Locale("pt");
                break;
            case 8:
                locale = new Locale("en", "GB");
                break;
            default:
                locale = new Locale("en");
                break;
        }
        // Both the JVM default and the resources are changed, so later getString calls and
        // locale-aware formatting agree.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Views inflated before the change keep their old text, so the title is set again here.
        updateTitle();
    }

    /**
     * Builds a browsable VIEW intent for the page chosen by shareTarget; each click handler sets
     * shareTarget just before calling this.
     */
    public void openShareLink() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        switch (shareTarget) {
            case 1:
                intent.setData(Uri.parse("https://www.facebook.com/examplepage/"));
                break;
            case 2:
                intent.setData(Uri.parse("https://twitter.com/examplepage"));
                break;
            case 3:
                intent.setData(Uri.parse("https://in.pinterest.com/examplepage/"));
                break;
            case 4:
                intent.setData(Uri.parse("https://plus.google.com/000000000000000000000/posts"));
                break;
        }
        // When shareTarget is outside 1..4 the intent is started with no data set.
        startActivity(intent);
    }

    /**
     * Needs titleText already bound, so applyLanguage must run after the findViewById calls.
     */
    public void updateTitle() {
        titleText.setText(R.string.Meditative_breath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, opens the parent screen with a slide-right transition
        // and finishes this one.
        Intent intent = new Intent(context, Relax_Breath_Activit.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_about_medatative);
        // Analytics setup
        googleAnalytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds: queued hits are sent every 1800 s, that is every 30 minutes.
        googleAnalytics.setLocalDispatchPeriod(1800);
        tracker = googleAnalytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        webText = (TextView) findViewById(R.id.tv_web);
        titleText = (TextView) findViewById(R.id.tv_anulom);
        facebookButton = (ImageView) findViewById(R.id.iv_fb);
        twitterButton = (ImageView) findViewById(R.id.iv_twi);
        pinterestButton = (ImageView) findViewById(R.id.iv_pint);
        googlePlusButton = (ImageView) findViewById(R.id.iv_google);

        // The field's starting value 0 is the fallback, so English applies until an index has been
        // stored.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        applyLanguage();
        // The screen stays on only when the "display" preference is true.
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        if (keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Relax_Breath_Activit.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 1;
                openShareLink();
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 2;
                openShareLink();
            }
        });
        pinterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 3;
                openShareLink();
            }
        });
        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 4;
                openShareLink();
            }
        });

        // Set after applyLanguage so the HTML resolves in the chosen language; LinkMovementMethod
        // makes its links respond to taps.
        webText.setText(Html.fromHtml(getString(R.string.Information)));
        webText.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop and activityStopped in onStop, so each start is matched
        // by a stop.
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
