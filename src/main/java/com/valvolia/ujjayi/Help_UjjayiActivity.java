/*
 * Shows a full-screen information page titled from R.string.Help, with an HTML text, four social
 * buttons and a back button. onCreate sets up the window and analytics, binds views, applies the
 * keep-screen-on preference and then calls applyLanguage, which reads the saved language index,
 * sets the locale and refreshes the title. Each social button stores a number in linkIndex and
 * calls openSocialLink, which turns it into a browser intent. The back button and the back key
 * return to Ujjayi_Activity and finish this page, and onStart and onStop report visibility in
 * matching pairs.
 */
package com.valvolia.ujjayi;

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

/**
 * Silences warnings for deprecated calls used below, for example Configuration.locale,
 * updateConfiguration and Html.fromHtml without flags.
 */
@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
public class Help_UjjayiActivity extends AppCompatActivity {
    TextView infoText;
    TextView titleView;
    ImageView backButton;
    ImageView twitterButton;
    ImageView facebookButton;
    ImageView pinterestButton;
    ImageView googleButton;
    Context context;
    // Saved language choice; values 1 to 8 pick a language in applyLanguage and all others,
    // including the initial 0, mean English.
    int languageIndex;
    // Which social button was tapped, 1 to 4, set by its listener just before openSocialLink runs.
    int linkIndex;
    Locale locale;
    Boolean keepScreenOn;
    //google analytics
    public static GoogleAnalytics analytics;
    // Static fields, so every onCreate on any instance replaces the tracker left by the previous
    // one.
    public static Tracker tracker;


    // Loads the saved index, maps it to a language code, applies that locale to the base context's
    // resources and re-sets the title.
    public void applyLanguage() {
        // Depends on context already being set; the current value, 0 on a new instance, is passed
        // as the second argument.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        String languageToLoad;
        if (languageIndex == 1) {
            languageToLoad = "hi";
        } else if (languageIndex == 2) {
            languageToLoad = "ru";
        } else if (languageIndex == 3) {
            languageToLoad = "fr";
        } else if (languageIndex == 4) {
            languageToLoad = "de";
        } else if (languageIndex == 5) {
            languageToLoad = "es";
        } else if (languageIndex == 6) {
            languageToLoad = "it";
        } else if (languageIndex == 7) {
            languageToLoad = "pt";
        } else if (languageIndex == 8) {
            languageToLoad = "en-rGB";
        } else {
            languageToLoad = "en";
        }

        // "en-rGB" from index 8 is turned into the tag "en-GB"; codes with no "-r" such as "pt"
        // are unchanged.
        locale = Locale.forLanguageTag(languageToLoad.replace("-r", "-"));
        // The default applies to the whole process, not just this activity.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Resource lookups after this call use the new locale; text inflated by setContentView
        // before it stays in the old language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        showTitle();
    }

    public void openSocialLink() {
        Intent callBrowser = new Intent();
        callBrowser.setAction(Intent.ACTION_VIEW);
        callBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
        // Numbers 1 to 4 match the listeners in onCreate; any other value leaves the intent
        // without a URI.
        if (linkIndex == 1) {
            String link = "https://www.facebook.com/example-page/";
            callBrowser.setData(Uri.parse(link));
        } else if (linkIndex == 2) {
            String link = "https://twitter.com/example_app";
            callBrowser.setData(Uri.parse(link));
        } else if (linkIndex == 3) {
            String link = "https://in.pinterest.com/example_app/";
            callBrowser.setData(Uri.parse(link));
        } else if (linkIndex == 4) {
            String link = "https://plus.google.com/000000000000000000000/posts";
            callBrowser.setData(Uri.parse(link));
        }
        startActivity(callBrowser);
    }

    public void showTitle() {
        titleView.setText(R.string.Help);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starts Ujjayi_Activity again, then finishes this page; the animation override has to
        // come right after startActivity.
        Intent back = new Intent(context, Ujjayi_Activity.class);
        startActivity(back);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature is only valid before setContentView; the fullscreen flags hide the status
        // bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help__ujjayi);

        //google analytics implementation
        analytics = GoogleAnalytics.getInstance(this);
        // Queued analytics hits go out every 1800 seconds, that is, 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Set before applyLanguage and the preference read below, both of which pass it to
        // PrefsHelper.
        context = this;


        // Views are bound before applyLanguage, which writes to titleView through showTitle.
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        infoText = (TextView) findViewById(R.id.tv_web);
        titleView = (TextView) findViewById(R.id.tv_anulom);
        facebookButton = (ImageView) findViewById(R.id.iv_fb);
        twitterButton = (ImageView) findViewById(R.id.iv_twi);
        pinterestButton = (ImageView) findViewById(R.id.iv_pint);
        googleButton = (ImageView) findViewById(R.id.iv_google);

        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        // The flag keeps the display awake only while this window is visible.
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Called after the keep-screen-on check here, but still before the information text is
        // loaded, so that text uses the chosen language.
        applyLanguage();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent(context, Ujjayi_Activity.class);
                startActivity(back);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener writes its own number first, because openSocialLink reads
                // linkIndex rather than taking an argument.
                linkIndex = 1;
                openSocialLink();
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkIndex = 2;
                openSocialLink();
            }
        });

        pinterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkIndex = 3;
                openSocialLink();
            }
        });

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkIndex = 4;
                openSocialLink();
            }
        });
        // Fetched after applyLanguage so the string follows the selected locale;
        // LinkMovementMethod lets taps on its links open them.
        infoText.setText(Html.fromHtml(getString(R.string.Information)));
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Report the activity start to Analytics
        GoogleAnalytics analyticsInstance = GoogleAnalytics.getInstance(this);
        // Matched by reportActivityStop in onStop, bracketing the time this page is visible.
        analyticsInstance.reportActivityStart(this);
        // Each call here is balanced by SessionTracker.activityStopped in onStop.
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop the analytics tracking
        GoogleAnalytics analyticsInstance = GoogleAnalytics.getInstance(this);

        analyticsInstance.reportActivityStop(this);
        SessionTracker.activityStopped();
    }
}
