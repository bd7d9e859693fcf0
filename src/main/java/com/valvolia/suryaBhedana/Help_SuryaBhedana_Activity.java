/*
 * Shows a full-screen page with a title, an HTML text with clickable links and four social image
 * buttons, in the language stored in settings. onCreate hides the title bar, sets up an analytics
 * tracker, finds the views, applies the keep-screen-on preference, and then calls applyLanguage
 * before the HTML text is loaded, so both the title and the text use the chosen locale. Each
 * social button sets linkIndex and calls openSocialLink, which picks the matching web address and
 * opens it in a browser. The back button and the system back key both return to
 * SuryaBhedna_Activity with a slide animation and close this page.
 */
package com.valvolia.suryaBhedana;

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

public class Help_SuryaBhedana_Activity extends AppCompatActivity
{
    /**
     * Static fields shared by every instance of this class; each onCreate overwrites them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    Context context;
    ImageView backButton;
    Boolean displayFlag;
    ImageView facebookButton,twitterButton,pinterestButton,googleButton;
    TextView webText,titleText;
    /**
     * Holds the number of the tapped social button; openSocialLink reads it, and 1 to 4 each map
     * to one address.
     */
    int linkIndex;
    Locale locale;
    /**
     * Saved language choice; 1 to 8 choose a locale, and 0 or any value outside that range falls
     * back to English.
     */
    int languageIndex;

    /**
     * Picks a tag from the saved language, sets it as the default locale and in the base context's
     * resources, and ends by setting the title. Views inflated earlier keep their text, so only
     * strings read after this call are in the new language.
     */
    public void applyLanguage(){
        // Re-read on every call, so the latest stored choice is used; the field's present value is
        // passed with the key.
        languageIndex=PrefsHelper.getIntPref("spinnerSelection", languageIndex,context);
        String temp="en";
        switch(languageIndex)
        {
            case 1:
                temp="hi";
                break;
            case 2:
                temp="ru";
                break;
            case 3:
                temp="fr";
                break;
            case 4:
                temp="de";
                break;
            case 5:
                temp="es";
                break;
            case 6:
                temp="it";
                break;
            case 7:
                temp="pt";
                break;
            case 8:
                // Android resource-qualifier form; the replace below changes "en-rGB" into the tag
                // "en-GB".
                temp="en-rGB";
                break;
        }
        locale = Locale.forLanguageTag(temp.replace("-r", "-"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        showTitle();
    }
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //to hide title bar and full screen
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come after requestFeature, which Android rejects once content exists, and before
        // the view lookups below.
        setContentView(R.layout.activity_help__surya_bhedana_);
        // Obtain the shared Tracker instance.
        analytics = GoogleAnalytics.getInstance(this);
        // Hits wait on the device and are dispatched in batches every 1800 seconds, that is, 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        context = this;
        backButton=(ImageView)findViewById(R.id.im_backbutton);
        titleText = (TextView)findViewById(R.id.tv_anulom);
        webText = (TextView)findViewById(R.id.tv_web);
        facebookButton=(ImageView)findViewById(R.id.iv_fb);
        twitterButton=(ImageView)findViewById(R.id.iv_twi);
        pinterestButton=(ImageView)findViewById(R.id.iv_pint);
        googleButton=(ImageView)findViewById(R.id.iv_google);
        //To set keep screen on
        displayFlag= PrefsHelper.getBooleanPref("display", context);
        if(displayFlag){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Runs after titleText is assigned, because applyLanguage calls showTitle, and before the
        // HTML text below is loaded, so that the text uses the selected locale.
        applyLanguage();
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the main Surya Bhedana screen and finishes this page. The transition
                // override follows startActivity so the slide animation applies to this switch.
                Intent i=new Intent(context,SuryaBhedna_Activity.class);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                finish();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                linkIndex=1;
                openSocialLink();
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                linkIndex=2;
                openSocialLink();
            }
        });
        pinterestButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                linkIndex=3;
                openSocialLink();
            }
        });
        googleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                linkIndex=4;
                openSocialLink();
            }
        });
        // Read after applyLanguage, so this HTML comes from the chosen locale.
        webText.setText(Html.fromHtml(getString(R.string.Information)));
        webText.setMovementMethod(LinkMovementMethod.getInstance());//to make hyperlink on textview clickable
    }

    /**
     * Builds a browsable VIEW intent and sets its data from linkIndex. For example, the fourth
     * button sets 4, and the fourth address is opened.
     */
    public void openSocialLink(){
        String link="";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // If linkIndex lies outside 1 to 4, the intent is started without any data.
        if(linkIndex==1)
        {
            link="https://www.facebook.com/exampleapp/";
            intent.setData(Uri.parse(link));
        }
        else if(linkIndex==2)
        {
            link="https://twitter.com/exampleapp";
            intent.setData(Uri.parse(link));
        }
        else if(linkIndex==3)
        {
            link="https://in.pinterest.com/exampleapp/";
            intent.setData(Uri.parse(link));
        }
        else if(linkIndex==4)
        {
            link="https://plus.google.com/000000000000000000000/posts";
            intent.setData(Uri.parse(link));
        }
        startActivity(intent);
    }
    /**
     * Runs at the end of applyLanguage, so the title string is taken from the new locale.
     */
    public void showTitle(){
        titleText.setText(R.string.Help);
    }
    @Override
    public void onBackPressed()
    {
        // The default handling finishes the activity; the lines after it also start
        // SuryaBhedna_Activity with the same animation as the back button.
        super.onBackPressed();
        Intent i=new Intent(context,SuryaBhedna_Activity.class);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
        finish();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so analytics and SessionTracker see one start and one stop for each
        // period this screen is visible.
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
