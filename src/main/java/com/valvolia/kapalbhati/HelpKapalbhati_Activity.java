/*
 * Shows a fullscreen help screen on the plain Activity base class. The title and HTML body follow
 * the language stored under "spinnerSelection", and four image buttons open social-media pages in
 * a browser. onCreate binds the views, applies the "display" keep-screen-on preference and then
 * calls applyLanguage. applyLanguage reads the language index, sets the locale from a language tag
 * and calls setTitleText. Both the back button and the system back key return to
 * Kapalbhati_ActivityNew. onStart and onStop send matched reports to Google Analytics and
 * SessionTracker.
 */
package com.valvolia.kapalbhati;

import android.app.Activity;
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

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.R;
import com.valvolia.SessionTracker;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

public class HelpKapalbhati_Activity extends Activity {
    ImageView backButton, facebookButton, twitterButton, pinterestButton, googleButton;
    /**
     * Value from 1 to 4 set by a share button just before openSocialLink reads it to pick the
     * page.
     */
    int selectedShare;
    Context context;
    TextView anulomText;
    TextView webText;
    /**
     * Static, so all instances share these objects, and the latest onCreate's tracker replaces the
     * earlier one.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    Boolean displayFlag;
    /**
     * Language index refreshed from preferences inside applyLanguage.
     */
    int spinnerSelection =0;
    Locale locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features are requested before setContentView because they cannot be requested
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_help_kapalbhati_);
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits go out every 1800 seconds, or every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        anulomText = (TextView) findViewById(R.id.tv_anulom);
        webText = (TextView) findViewById(R.id.tv_web);
        facebookButton = (ImageView) findViewById(R.id.iv_fb);
        twitterButton = (ImageView) findViewById(R.id.iv_twi);
        pinterestButton = (ImageView) findViewById(R.id.iv_pint);
        googleButton = (ImageView) findViewById(R.id.iv_google);
        // Unlike the sibling screens, the keep-screen-on check here runs before the language is
        // applied. The two steps do not depend on each other.
        displayFlag = PrefsHelper.getBooleanPref("display", context);
        if (displayFlag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Called after the views are bound, because setTitleText writes to anulomText. It also
        // runs before the getString below, so the body text uses the chosen language.
        applyLanguage();

        // Returns to Kapalbhati_ActivityNew with the slide-in-from-left transition and finishes
        // this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Kapalbhati_ActivityNew.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            }
        });
        // The four share buttons differ only in the index they store before calling
        // openSocialLink.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedShare = 1;
                openSocialLink();
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedShare = 2;
                openSocialLink();
            }
        });
        pinterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedShare = 3;
                openSocialLink();
            }
        });
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedShare = 4;
                openSocialLink();
            }
        });

        // Renders the string as HTML. LinkMovementMethod lets taps on its links open them.
        webText.setText(Html.fromHtml(getString(R.string.Information)));
        webText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Routes back navigation to Kapalbhati_ActivityNew, matching the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(context, Kapalbhati_ActivityNew.class);

        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    /**
     * Picks a code from the saved index, from "hi" for 1 through "pt" for 7, with "en" for 0 or
     * any other unlisted value. It then applies the resulting locale as the default and to the
     * base context's resources, and refreshes the title.
     */
    public void applyLanguage() {
        String code;

        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection",spinnerSelection,context);

        if (spinnerSelection == 1) {
            code = "hi";
        } else if (spinnerSelection == 2) {
            code = "ru";
        } else if (spinnerSelection == 3) {
            code = "fr";
        } else if (spinnerSelection == 4) {
            code = "de";
        } else if (spinnerSelection == 5) {
            code = "es";
        } else if (spinnerSelection == 6) {
            code = "it";
        } else if (spinnerSelection == 7) {
            code = "pt";
        } else if (spinnerSelection == 8) {
            // Written in the Android resource-qualifier form. The replace below turns it into a
            // standard language tag.
            code = "en-rGB";
        } else {
            code = "en";
        }

        // Only the 8 case contains "-r", so "en-rGB" becomes "en-GB", which forLanguageTag reads
        // as English with region GB. Every other code passes through unchanged.
        locale = Locale.forLanguageTag(code.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Resources loaded after this call use the new locale, so setTitleText next reloads the
        // title.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setTitleText();
    }
    /**
     * Builds a browsable VIEW intent with the page chosen by selectedShare and starts it, so the
     * page opens in an app that handles web addresses.
     */
    public void openSocialLink() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (selectedShare == 1) {
            intent.setData(Uri.parse("https://www.facebook.com/sampleyoga-page/"));
        } else if (selectedShare == 2) {
            intent.setData(Uri.parse("https://twitter.com/sampleyoga"));
        } else if (selectedShare == 3) {
            intent.setData(Uri.parse("https://in.pinterest.com/sampleyoga/"));
        } else if (selectedShare == 4) {
            intent.setData(Uri.parse("https://plus.google.com/000000000000000000000/posts"));
        }
        startActivity(intent);
    }
    public void setTitleText() {
        anulomText.setText(R.string.Help);}
    /**
     * Start is reported to Google Analytics and SessionTracker here, and the matching stop is
     * reported in onStop.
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
