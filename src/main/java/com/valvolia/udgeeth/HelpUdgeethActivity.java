/*
 * Shows a full-screen help page for the Udgeeth section. onCreate configures analytics, binds the
 * views, applies the keep-screen-on preference and then the saved language before wiring up the
 * buttons and the HTML information text. applyLanguage loads the language preference, changes the
 * locale for the process and this activity's resources, and sets the translated title. The social
 * buttons all set shareIndex and call openSocialLink, which opens the matching link. Back
 * navigation goes to UdgeethActivity and finishes this screen.
 */
package com.valvolia.udgeeth;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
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

public class HelpUdgeethActivity extends AppCompatActivity {
    Context context;
    TextView titleView,webText;
    ImageView backButton,facebookButton,twitterButton,pinterestButton,googlePlusButton;
    /**
     * shareIndex is set by a click listener immediately before openSocialLink reads it, and only 1
     * to 4 choose an address.
     */
    int languageIndex, shareIndex;
    Boolean keepScreenOn;
    Locale locale;
    /**
     * These statics are shared across instances and reassigned on every onCreate.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature requests are accepted only before setContentView, so the order of these calls
        // matters.
        this.getWindow().requestFeature(1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help_udgeeth);
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched locally and dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        context = this;
        backButton =  (ImageView) findViewById(R.id.im_backbutton);
        titleView = (TextView) findViewById(R.id.tv_anulom);
        webText = (TextView) findViewById(R.id.tv_web);
        facebookButton = (ImageView) findViewById(R.id.iv_fb);
        twitterButton = (ImageView) findViewById(R.id.iv_twi);
        pinterestButton = (ImageView) findViewById(R.id.iv_pint);
        googlePlusButton = (ImageView) findViewById(R.id.iv_google);
        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        // This adds the keep-screen-on flag only for this window, and only when the saved display
        // preference is true.
        if(keepScreenOn){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // This has to run before the information text is set below so that string comes from the
        // chosen language's resources.
        applyLanguage();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This navigates forward to UdgeethActivity and finishes this one instead of
                // popping the back stack.
                Intent intent=new Intent(context,UdgeethActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                finish();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openSocialLink reads shareIndex rather than taking a parameter, so the field is
                // assigned first.
                shareIndex = 1;
                openSocialLink();
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIndex = 2;
                openSocialLink();
            }
        });

        pinterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIndex =3;
                openSocialLink();
            }
        });
        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIndex = 4;
                openSocialLink();
            }
        });

        // The HTML string is parsed into spans, and the movement method makes its links react to
        // taps.
        webText.setText(Html.fromHtml(getString(R.string.Information)));
        webText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Pairs with onStop so each visible period is reported once to analytics and SessionTracker.
     */
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        SessionTracker.activityStopped();

    }
    /**
     * Loads the saved selection, converts it to a Locale, sets it as the JVM default and on the
     * base context's resources, then sets the title. Example: 1 gives Hindi, 8 gives en-GB, and 0
     * or any value outside 1 to 8 gives English.
     */
    public void applyLanguage() {
        // The field value (0 on the first call) serves as the fallback when no selection is
        // stored.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        // Map the saved spinner selection to a language code
        String lang = "";
        String country = "";
        switch (languageIndex) {
            case 1:
                lang = "hi";
                break;
            case 2:
                lang = "ru";
                break;
            case 3:
                lang = "fr";
                break;
            case 4:
                lang = "de";
                break;
            case 5:
                lang = "es";
                break;
            case 6:
                lang = "it";
                break;
            case 7:
                lang = "pt";
                break;
            case 8:
                lang = "en";
                country = "GB";
                break;
            default:
                lang = "en";
                break;
        }
        // Only case 8 sets a country, so every other choice gives a language-only locale.
        locale = new Locale(lang, country);
        Locale.setDefault(locale);
        Configuration conf = new Configuration();
        conf.locale = locale;
        // This update makes the title and later resource reads in this activity resolve in the new
        // language.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        updateTitle();
    }
    public void updateTitle(){
        titleView.setText(R.string.Help);
    }
    /**
     * The system back key follows the same route as the on-screen arrow: it opens UdgeethActivity
     * with the slide animation and finishes this page.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(context,UdgeethActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    /**
     * Wraps the address chosen by shareIndex in a browsable VIEW intent and starts whatever app
     * handles it.
     */
    public void openSocialLink(){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        switch (shareIndex) {
            case 1:
                i.setData(Uri.parse("https://www.facebook.com/sampleapp-0000000000000000/"));
                break;
            case 2:
                i.setData(Uri.parse("https://twitter.com/sampleapp"));
                break;
            case 3:
                i.setData(Uri.parse("https://in.pinterest.com/sampleapp/"));
                break;
            case 4:
                i.setData(Uri.parse("https://plus.google.com/000000000000000000000/posts"));
                break;
        }
        startActivity(i);
    }
}
