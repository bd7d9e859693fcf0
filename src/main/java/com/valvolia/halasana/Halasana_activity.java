/*
 * Shows a full-screen page with three tabs (Steps, Benefits, Precautions) in a ViewPager, an
 * optional banner ad and a floating button that opens a task prompt. onCreate reads stored
 * preferences first, because the ad decision, the keep-screen-on flag, the locale and the floating
 * button's visibility all depend on them. applyLanguage runs before the tabs get their text.
 * Selecting a tab moves the pager, and the pager's page listener moves the tab strip back, so the
 * two stay in step. onStart and onStop report to Analytics and SessionTracker in matched pairs.
 */
package com.valvolia.halasana;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valvolia.R;
import com.valvolia.SessionManager;
import com.valvolia.SessionTracker;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

/**
 * Implements OnTabSelectedListener so that the activity itself receives the tab events it
 * registers for in onCreate.
 */
public class Halasana_activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

	private TabLayout tabLayout;
	Boolean keepScreenOn;
	/**
	 * Value 2 shows the floating button only when challengeId is 1, and it makes a button click
	 * open the Anulom prompt.
	 */
	int fabButtonState;
	ImageView backButton;
	FloatingActionButton fabButton;
	LinearLayout adsLayout;
	TextView titleView;
	/**
	 * Static and reassigned on every onCreate, so it holds the tracker of the most recently
	 * created instance.
	 */
	public static Tracker tracker;
	public static GoogleAnalytics analytics;
	private ViewPager viewPager;
	Locale locale;

	/**
	 * Value 2 shows the floating button on its own, and on click it takes precedence over
	 * fabButtonState.
	 */
	int customNotification;
	Context context;
	int challengeId;
	int languageIndex;
	int intenFlag;

	com.google.android.gms.ads.AdView adView;

	Boolean adsEnabled;
	/**
	 * 0 allows the banner to load; any other stored value hides it.
	 */
	int premiumUser = 0;

	/**
	 * Finishes without calling super and then applies the same slide-out animation as the
	 * on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
   		// The window feature must be requested before setContentView, which Android enforces by
   		// throwing if the content is already set.
   		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_halasana_activity);
		analytics = GoogleAnalytics.getInstance(this);
		// The period is in seconds, so hits are batched and sent at most every 30 minutes.
		analytics.setLocalDispatchPeriod(1800 );
		tracker = analytics.newTracker("UA-00000000-0" );
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		context = this;
		backButton = (ImageView) findViewById(R.id.im_backbutton);
		adsLayout = (LinearLayout) findViewById(R.id.ll_ads);
		fabButton = (FloatingActionButton) findViewById(R.id.fab);
		viewPager = (ViewPager) findViewById(R.id.pager_halasana);
		tabLayout = (TabLayout) findViewById(R.id.tab_halasana);
		titleView = (TextView) findViewById(R.id.tv_anulom);
		adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

		fabButtonState = PrefsHelper.getIntPref("fabbt", fabButtonState, context);
		challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
		keepScreenOn = PrefsHelper.getBooleanPref("display", context);
		PrefsHelper.getStringPref("currentdate", context);
		PrefsHelper.getStringPref("enddate", context);
		adsEnabled = PrefsHelper.getBooleanPref("adviews", context);
		intenFlag = PrefsHelper.getIntPref("inten", intenFlag, context);
		customNotification = PrefsHelper.getIntPref("custom_noti_arrive", customNotification, context);
		premiumUser = PrefsHelper.getIntPref("isPremiumUser",premiumUser,context);

		/*
		 * Load the banner ad unless ads are disabled or the user is premium.
		 * The AdView is declared in the layout xml.
		 */
		if (adsEnabled && PrefsHelper.enabled && premiumUser==0) {
			MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			// The listener is attached right after the request and decides the layout once the
			// load either succeeds or fails.
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adsLayout.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// With a banner showing, the pager gets a 110 px top margin and a 100 px
					// bottom margin so it clears the header and the ad. The failure path keeps the
					// top margin and drops the bottom one.
					params.setMargins(0, 110, 0, 100);
					viewPager.setLayoutParams(params);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					adsLayout.setVisibility(View.GONE);
					adView.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 110, 0, 0);
					viewPager.setLayoutParams(params);
					// A failed load stores adviews as false, and onCreate reads that key before
					// deciding on ads, so later openings of this screen skip the ad request.
					PrefsHelper.putBooleanPref("adviews", false, context);
				}
			});

		} else {
			// If ads are off, the user is premium, or the shared flag is false, both the ad and
			// its container are removed from the layout.
			adView.setVisibility(View.GONE);
			adsLayout.setVisibility(View.GONE);
		}

		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		applyLanguage();
		//Adding tabs to tablayout
		tabLayout.addTab(tabLayout.newTab().setText(R.string.Steps));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.Benefits));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.Precautions));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		//Creating adapter
		HalasanaPagerAdapter adapter = new HalasanaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

		//settting adapter to viewpager
		viewPager.setAdapter(adapter);

		//attaching tablayout and viewpager
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		//Setting onTabSelectedListener
		tabLayout.setOnTabSelectedListener(this);
		// Both checks can only show the button, never hide it, so when neither holds it keeps the
		// visibility set in the layout.
		if (fabButtonState == 2 && challengeId == 1) {
			fabButton.setVisibility(View.VISIBLE);
		}

		if (customNotification == 2) {
			fabButton.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}
		});
		fabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// customNotification is tested first, so if both conditions hold the alarm prompt
				// wins. If neither holds, a click does nothing.
				if (customNotification == 2) {
					showAlarmPrompt();
					Log.e("Dialog", "Second");
				} else if (fabButtonState == 2) {
					showAnulomPrompt();
					Log.e("Dialog", "First");
				}
			}
		});

	}


	public void applyLanguage(){
		// Index 0 and any value not listed below keep the "en" default.
		languageIndex = PrefsHelper.getIntPref("spinnerSelection", languageIndex, context);
		String lang = "en";
		if(languageIndex==1){lang = "hi";} else if(languageIndex==2){lang = "ru";}
		else if(languageIndex==3){lang = "fr";}else if(languageIndex==4){lang = "de";}
		else if(languageIndex==5){lang = "es";}else if(languageIndex==6){lang = "it";}
		else if(languageIndex==7){lang = "pt";}else if(languageIndex==8){lang = "en-rGB";}
		// The "-r" form is Android's resource-qualifier style. Replacing it turns index 8's
		// "en-rGB" into "en-GB", which forLanguageTag reads as English (United Kingdom). The other
		// codes contain no "-r" and pass through unchanged.
		locale = Locale.forLanguageTag(lang.replace("-r", "-"));
		// This also changes the process-wide default locale, not just this screen's resources.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		// The title is set again so its text is reloaded under the locale just applied.
		updateTitle();
	}

	/**
	 * Both buttons set "inten" to 2 and open Anulom_Activity; they differ only in storing "Yes" or
	 * "No" under the "Halasana" key. This activity is not finished, so it stays on the back stack.
	 */
	public void showAnulomPrompt() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(Halasana_activity.this, R.style.MyDialogTheme);
		dialog.setTitle(R.string.Task);
		dialog.setMessage(R.string.Halasana_task)
				.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						PrefsHelper.putStringPref("Halasana", "Yes", context);
						Intent intent = new Intent(context, Anulom_Activity.class);
						PrefsHelper.putIntPref("inten", 2, context);
						startActivity(intent);
						overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						PrefsHelper.putStringPref("Halasana", "No", context);
						Intent intent = new Intent(context, Anulom_Activity.class);
						PrefsHelper.putIntPref("inten", 2, context);
						startActivity(intent);
						overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	public void showAlarmPrompt() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(Halasana_activity.this, R.style.MyDialogTheme);
		dialog.setTitle(R.string.Task);
		dialog.setMessage(R.string.Halasana_task)
				.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Yes records a "Yes" progress entry for the habit id stored under
						// "habit_id_alarm", using the index and date from SessionManager, and then
						// starts the next session. No only starts the next session.
						EDatabaseHelper custom_db = new EDatabaseHelper(context);
						SessionManager custom = new SessionManager(context);
						int habid = PrefsHelper.getIntPref("habit_id_alarm",0,context);
						custom_db.updateCustomProgressStatus(habid, "Yes",custom.describeIndex(),custom.formatToday());
						custom.startNextSession ();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.Nahi, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						new SessionManager(context).startNextSession ();
						dialog.dismiss();
					}
				})
		;

		dialog.show();
	}

	public void updateTitle(){
		titleView.setText(R.string.Halasana);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Tab positions match the adapter's page order because both were built from the same three
		// tabs.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up a false value that a failed ad load may have written while this screen was
		// open.
		adsEnabled = PrefsHelper.getBooleanPref("adviews", context);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// Called here and balanced by activityStopped in onStop, so each visible period of this
		// screen is counted once.
		SessionTracker.activityStarted();

	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		SessionTracker.activityStopped();
	}


}
