/*
 * Sets up a full-screen information page. onCreate loads the saved language index and applies it
 * before any localized text is read, then fills the info view with the parsed HTML string.
 * Subclasses pass only a title resource and a session screen class; both the back button and
 * system back return to that screen through backToSession. The four image buttons share one
 * listener, which maps the tapped view to linkIndex and then calls openLink to open the chosen
 * page in a browser intent.
 */
package com.valvolia;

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
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

/**
 * The About, Benefits and Help page of a pranayama, in the form of the pages beside the session
 * screens (e.g. bhastrika.AboutBhastrika_Activity): full screen, the title and the localized
 * information text, four social links, and back to the session screen. Each page only names its
 * title and its session screen, e.g.
 * {@code public About_Anulom() { super(R.string.AnulomVilom, Anulom_Activity.class); }};
 * Benefits pages use R.string.Benefits and Help pages R.string.Help.
 */
public abstract class PranayamaInfoActivity extends AppCompatActivity {

    /**
     * String resource that applyLanguage sets on the title after every locale change.
     */
    private final int titleRes;
    /**
     * Activity that backToSession starts.
     */
    private final Class<?> sessionScreen;
    ImageView backButton;
    Context context;
    Boolean keepScreenOn;
    TextView infoView, titleView;
    Locale locale;
    ImageView facebookButton, twitterButton, pinterestButton, googlePlusButton;
    /**
     * Chooses the page openLink opens, 1 to 4 for the four buttons.
     */
    int linkIndex = 0;

    // Analytics (GA) members
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    /**
     * Saved language choice. 1 to 8 select a locale; 0 and any other value fall back to English.
     */
    int languageIndex = 0;

    protected PranayamaInfoActivity(int titleRes, Class<?> sessionScreen) {
        this.titleRes = titleRes;
        this.sessionScreen = sessionScreen;
    }

    /**
     * Applies the saved language to this activity's resources, then sets the title again in it.
     */
    public void applyLanguage() {
        Locale.setDefault(locale = SettingActivity.localeFor(languageIndex));
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        titleView.setText(titleRes);
    }

    /**
     * Builds a browsable ACTION_VIEW intent whose target depends on linkIndex. The shared click
     * listener sets linkIndex just before each call.
     */
    public void openLink() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        if (linkIndex == 1)
            i.setData(Uri.parse("https://www.facebook.example/sampleapp/"));
        else if (linkIndex == 2)
            i.setData(Uri.parse("https://twitter.example/sampleapp"));
        else if (linkIndex == 3)
            i.setData(Uri.parse("https://pinterest.example/sampleapp/"));
        else if (linkIndex == 4)
            i.setData(Uri.parse("https://plus.google.example/sampleapp/posts"));
        startActivity(i);
    }

    /**
     * Starts the session screen with a slide-right transition, then finishes this page.
     */
    public void backToSession() {
        startActivity(new Intent(context, sessionScreen));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToSession();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the request throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pranayama_info);

        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton = (ImageView) findViewById(R.id.im_backbutton);
        infoView = (TextView) findViewById(R.id.tv_web);
        titleView = (TextView) findViewById(R.id.tv_anulom);
        facebookButton = (ImageView) findViewById(R.id.iv_fb);
        twitterButton = (ImageView) findViewById(R.id.iv_twi);
        pinterestButton = (ImageView) findViewById(R.id.iv_pint);
        googlePlusButton = (ImageView) findViewById(R.id.iv_google);

        // Loaded here because applyLanguage uses languageIndex but does not read it itself.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
        applyLanguage();

        keepScreenOn = PrefsHelper.getBooleanPref("display", context);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToSession();
            }
        });
        View.OnClickListener linkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view that is not one of the first three buttons maps to 4, which covers the
                // fourth button.
                linkIndex = v == facebookButton ? 1 : v == twitterButton ? 2 : v == pinterestButton ? 3 : 4;
                openLink();
            }
        };
        facebookButton.setOnClickListener(linkListener);
        twitterButton.setOnClickListener(linkListener);
        pinterestButton.setOnClickListener(linkListener);
        googlePlusButton.setOnClickListener(linkListener);

        // Fetched after applyLanguage so it is in the chosen language. LinkMovementMethod makes
        // the links in the parsed HTML clickable.
        infoView.setText(Html.fromHtml(getString(R.string.Information)));
        infoView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop so SessionTracker sees a start and a stop for each visible period.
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
