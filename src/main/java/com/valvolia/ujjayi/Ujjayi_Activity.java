/*
 * Runs a timed Ujjayi breathing session: the user sets inhale, hold and exhale seconds and a round
 * count, and a one-second ticker walks through an optional prepare countdown and then inhale, hold
 * and exhale phases until the total time reaches zero. Each tick plays a cue sound, updates the
 * labels and image, and pushes the phase to NotificationServices. That service is bound in onStart
 * and calls back into onPlaySession, onPauseSession and onStopSession. stopSession logs the
 * seconds done, updates challenge and habit progress, may show a day or congratulations dialog,
 * and may load an interstitial ad. Settings, flags and progress are kept through PrefsHelper and
 * EDatabaseHelper.
 */
package com.valvolia.ujjayi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.valvolia.Bandh_activity;
import com.valvolia.CalendarReportActivity;
import com.valvolia.Category_Activity;
import com.valvolia.CuePlayer;
import com.valvolia.HowtoSitActivity;
import com.valvolia.Mudras_Activity;
import com.valvolia.MyNumberPicker;
import com.valvolia.NotificationServices;
import com.valvolia.R;
import com.valvolia.ReportActivity;
import com.valvolia.SessionManager;
import com.valvolia.SessionTracker;
import com.valvolia.SettingActivity;
import com.valvolia.callbacks.FetchCallbacks;
import com.valvolia.dincharya.CustomPranayamaActivity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.pranayamaDragListAndGrid.NewCategoryActivity;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.PrefsHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Is the navigation drawer listener and the FetchCallbacks target that the bound service drives.
 * Most state sits in package-private fields that the UI thread and the ticker's posted Runnables
 * share. Every Runnable runs through runOnUiThread, so these fields are only written on the main
 * thread.
 */
public class Ujjayi_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, FetchCallbacks {
	ImageView dataButton, backButton, forwardButton, inhaleImage,
			pauseButton, backArrowButton, startImage, stopImage, helpImage;
	TextView inhaleChangeLabel, inhaleTimerLabel, timerHour, timerMinute, timerSecond,
			timerHourSummary, timerMinuteSummary, timerSecondSummary, inhaleHeader,
			holdHeader, exhaleHeader, roundHeader, totalTimeHeader, actionHeader, ujjayiHeader;
	MenuItem howToSitItem, mudrasItem, bandhItem, settingsItem, shareItem, emailSupportItem,
			bugItem, requestItem, removeAdsItem, rateUsItem, faqItem;
	MyNumberPicker inhalePicker, holdPicker, exhalePicker, roundsPicker;
	LinearLayout startLayout, stopLayout, totalLayout, contentLayout;
	CuePlayer soundPlayer;
	Button instructionButton;
	RelativeLayout instructionLayout;
	/**
	 * Per-phase seconds and round count. They start at the 1/4/2/1 defaults and are replaced in
	 * setupPickers from stored prefs once the user has changed a value.
	 */
	int inhaleSeconds = 1, holdSeconds = 4, exhaleSeconds = 2, roundsCount = 1;
	/**
	 * Seconds of the prepare countdown, loaded from the "preparation" pref. In habit alarm mode it
	 * is replaced by the habit's timeout.
	 */
	int preparationSeconds;
	/**
	 * runningState is 1 while a ticker thread runs. pausedState is 1 when the phase counters must
	 * be kept for a resume. startSeconds is totalSeconds at a fresh start, so that stopSession can
	 * work out the seconds done. stepActive marks a tick that spent a breathing second.
	 * prepRemaining is initialised while preparationSeconds is still 0 and is reset in
	 * startBreathing and stopSession.
	 */
	int totalSeconds, hours, minutes, seconds, runningState = 0, pausedState = 0, startSeconds,
			inhaleRemaining, holdRemaining, exhaleRemaining = 3, stepActive = 0,
			prepRemaining = preparationSeconds;
	Locale currentLocale;
	/**
	 * Only the newest ticker is referenced. Stop, pause, back and destroy interrupt it while
	 * runningState is 1.
	 */
	Thread breathThread;
	public static Tracker defaultTracker;
	public static GoogleAnalytics analyticsTracker;
	/**
	 * dayIndex is the stored "day" minus one, so it counts from zero. dayIndex % 21 and dayIndex /
	 * 21 give the day and level within 21-day blocks. challengeId 1 and 7 pick one of the two
	 * challenge record sets.
	 */
	int roundsRemaining = 2, dayIndex, totalTime, fabState, challengeId;
	/**
	 * Pref-backed flags. For valueChangedFlag and buttonChangedFlag, 2 means the user has changed
	 * the values by picker or by button. For customNotiArrive, 2 means the screen was opened from
	 * a habit alarm. For isPremiumUser, 1 hides the remove-ads item and ads. For instructionShown,
	 * 1 hides the instruction overlay.
	 */
	int spinnerSelection, valueChangedFlag, buttonChangedFlag, intention, customMode, isPremiumUser = 0,
			customNotiArrive, instructionShown;
	Boolean displayOn;
	ArrayList<ActivityRecord> habitList;
	ActivityRecord firstHabit;
	/**
	 * Tracks whether the three secondary fabs are spread out. enlargeFabs and shrinkFabs shift
	 * margins by the same amounts, so they must alternate or the offsets pile up.
	 */
	private boolean fabExpanded = false;
	Context context;
	FloatingActionButton mainFab, aboutFab, benefitsFab, helpFab;
	Animation fabShowAnim, fabHideAnim, fab2ShowAnim, fab2HideAnim, fab3ShowAnim, fab3HideAnim;
	DrawerLayout drawerLayout;
	NavigationView navigationView;
	Menu menu;
	InterstitialAd interstitialAd;
	Boolean showAds;
	/**
	 * True only between onServiceConnected and an unbind or disconnect. It guards unbindService
	 * and the setCallbacks(null) calls.
	 */
	private boolean serviceBound = false;
	private NotificationServices notificationService;
	String versionName = "";
	int versionCode = -1;
	String freeSpace = "", manufacturer = "", model = "", releaseVersion = "", codeName = "";
	/**
	 * Receives the local binder after bindService in onStart. It registers this activity as the
	 * service's FetchCallbacks, so the service can start, pause or stop the session.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(
				ComponentName className, IBinder service) {
			// The cast holds only for a binder from the same process. The connection is made only
			// to NotificationServices.
			NotificationServices.LocalBinder binder = (NotificationServices.LocalBinder) service;
			notificationService = binder.getService();
			if (notificationService != null) {
				serviceBound = true;
				notificationService.setCallbacks(Ujjayi_Activity.this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Callbacks are not cleared here, because the process hosting the service is already
			// gone.
			serviceBound = false;
		}
	};

	/**
	 * Spreads the three fabs into a fan by adding margins sized from each fab's width and height,
	 * then plays the show animation and makes them clickable. For example, a 56 px wide aboutFab
	 * gains (int)(56*1.7) = 95 px of right margin and (int)(56*0.25) = 14 px of bottom margin.
	 */
	private void enlargeFabs() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
		layoutParams.rightMargin += (int) (aboutFab.getWidth() * 1.7);
		layoutParams.bottomMargin += (int) (aboutFab.getHeight() * .25);
		aboutFab.setLayoutParams(layoutParams);
		aboutFab.startAnimation(fabShowAnim);
		aboutFab.setClickable(true);

		FrameLayout.LayoutParams layoutParamsH = (FrameLayout.LayoutParams) benefitsFab.getLayoutParams();
		layoutParamsH.rightMargin += (int) (benefitsFab.getWidth() * 1.3);
		layoutParamsH.bottomMargin += (int) (benefitsFab.getHeight() * 1.3);
		benefitsFab.setLayoutParams(layoutParamsH);
		benefitsFab.startAnimation(fab2ShowAnim);
		benefitsFab.setClickable(true);

		FrameLayout.LayoutParams layoutParamsI = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
		layoutParamsI.rightMargin += (int) (helpFab.getWidth() * .25);
		layoutParamsI.bottomMargin += (int) (helpFab.getHeight() * 1.7);
		helpFab.setLayoutParams(layoutParamsI);
		helpFab.startAnimation(fab3ShowAnim);
		helpFab.setClickable(true);
	}

	/**
	 * Exact mirror of enlargeFabs. It subtracts the same casts of the same products, so the fabs
	 * return to their layout position as long as their size has not changed in between.
	 */
	private void shrinkFabs() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aboutFab.getLayoutParams();
		layoutParams.rightMargin -= (int) (aboutFab.getWidth() * 1.7);
		layoutParams.bottomMargin -= (int) (aboutFab.getHeight() * .25);
		aboutFab.setLayoutParams(layoutParams);
		aboutFab.startAnimation(fabHideAnim);
		aboutFab.setClickable(false);

		FrameLayout.LayoutParams layoutParamsH = (FrameLayout.LayoutParams) benefitsFab.getLayoutParams();
		layoutParamsH.rightMargin -= (int) (benefitsFab.getWidth() * 1.3);
		layoutParamsH.bottomMargin -= (int) (benefitsFab.getHeight() * 1.3);
		benefitsFab.setLayoutParams(layoutParamsH);
		benefitsFab.startAnimation(fab2HideAnim);
		benefitsFab.setClickable(false);

		FrameLayout.LayoutParams layoutParamsI = (FrameLayout.LayoutParams) helpFab.getLayoutParams();
		layoutParamsI.rightMargin -= (int) (helpFab.getWidth() * .25);
		layoutParamsI.bottomMargin -= (int) (helpFab.getHeight() * 1.7);
		helpFab.setLayoutParams(layoutParamsI);
		helpFab.startAnimation(fab3HideAnim);
		helpFab.setClickable(false);
	}

	/**
	 * Hides the NumberPicker selection divider by reflection on the platform's private
	 * "mSelectionDivider" field. If no field of that name exists, the loop ends and the picker is
	 * left unchanged. Access errors are only printed.
	 */
	private void setDividerColor(NumberPicker picker, int color) {
		for (final Field pf : NumberPicker.class.getDeclaredFields()) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(picker, new ColorDrawable(color));
				} catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
					e.printStackTrace();
				}
				// Stops after the single match, since field names are unique within a class.
				break;
			}
		}
	}

	@Override
	public void onStopSession() {
		if (runningState == 1) {
			breathThread.interrupt();

		}
		stopSession();
		pausedState = 0;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem _item) {
		int id = _item.getItemId();
		Intent nextP = null;
		// Each of these four branches sets nextP, which is why the final startActivity can use it
		// unchecked.
		if (id == R.id.Sitting_Pose) {
			nextP = new Intent(context, HowtoSitActivity.class);
		} else if (id == R.id.Mudras) {
			nextP = new Intent(context, Mudras_Activity.class);
		} else if (id == R.id.Bandhs) {
			nextP = new Intent(context, Bandh_activity.class);
		} else if (id == R.id.Settings) {
			nextP = new Intent(context, SettingActivity.class);
		} else if (id == R.id.nav_share) {
			try {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=com.valvolia");
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			} catch (ActivityNotFoundException e) {
				Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
			}
			return true;
		} else if (id == R.id.nav_send) {
			// Refreshes the version, device and free-space fields first, so that the mail body
			// below reports current values.
			loadDeviceInfo();
			String[] TO = {"support@app.example"};
			String[] CC = {""};
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			emailIntent.putExtra(Intent.EXTRA_CC, CC);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
			emailIntent.putExtra(Intent.EXTRA_TEXT,
					"Mail us for any query or problem encountered.\n\n\n" +
							"\n\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + manufacturer +
							" " + model + "\nSystem Version: " + releaseVersion + " " + codeName + "\nFree disk space: " + freeSpace);

			// A chooser lets the user pick any installed app that accepts ACTION_SEND with
			// text/plain.
			Intent mailer = Intent.createChooser(emailIntent, "Send mail");

			startActivity(mailer);
			return true;
		} else if (id == R.id.nav_bug) {
			loadDeviceInfo();
			String[] TO = {"support@app.example"};
			String[] CC = {""};
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");

			emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			emailIntent.putExtra(Intent.EXTRA_CC, CC);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a bug");
			emailIntent.putExtra(Intent.EXTRA_TEXT,
					"This app contains the bug as follows:\n\n\n" +
							"\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + manufacturer +
							" " + model + "\nSystem Version: " + releaseVersion + " " + codeName + "\nFree disk space: " + freeSpace);

			Intent mailer = Intent.createChooser(emailIntent, "Send mail");
			startActivity(mailer);
			return true;
		} else if (id == R.id.nav_request) {
			loadDeviceInfo();
			String[] TO = {"support@app.example"};
			String[] CC = {""};
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");

			emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			emailIntent.putExtra(Intent.EXTRA_CC, CC);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feature Request");
			emailIntent.putExtra(Intent.EXTRA_TEXT,
					"Request to add following feature..\n\n\n" +
							"\n\n\nVersion Name: " + versionName + " (" + versionCode + ")\nDevice Model: " + manufacturer +
							" " + model + "\nSystem Version: " + releaseVersion + " " + codeName + "\nFree disk space: " + freeSpace);

			Intent mailer = Intent.createChooser(emailIntent, "Send mail");
			startActivity(mailer);
			return true;
		} else if (id == R.id.nav_remove_ads) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.MyDialogTheme);
			builder1.setTitle(R.string.Remove);
			builder1.setMessage(R.string.RemoveAlert);
			builder1.setPositiveButton("OK", (new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface param1DialogInterface, int param1Int) {
					param1DialogInterface.dismiss();
				}
			}));
			builder1.show();
			return true;
		} else if (id == R.id.nav_rate_us) {
			try {
				startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
						"market://details?id=com.valvolia")));
			} catch (ActivityNotFoundException e) {
				Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
			}
			return true;
		} else if (id == R.id.nav_faq) {
			startActivity(new Intent(context, FaqActivity.class));
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			return true;
		} else {
			return true;
		}
		// Only the four screen items reach this point, each with a non-null nextP.
		startActivity(nextP);
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

		return true;

	}

	@SuppressWarnings("deprecation")
	public void applyLocale() {
		spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", spinnerSelection, context);
		String languageToLoad = "en";
		if (spinnerSelection == 1) {
			languageToLoad = "hi";
		} else if (spinnerSelection == 2) {
			languageToLoad = "ru";
		} else if (spinnerSelection == 3) {
			languageToLoad = "fr";
		} else if (spinnerSelection == 4) {
			languageToLoad = "de";
		} else if (spinnerSelection == 5) {
			languageToLoad = "es";
		} else if (spinnerSelection == 6) {
			languageToLoad = "it";
		} else if (spinnerSelection == 7) {
			languageToLoad = "pt";
		} else if (spinnerSelection == 8) {
			languageToLoad = "en-rGB";
		}
		// Turns the Android resource qualifier form into a BCP 47 tag, for example "en-rGB"
		// becomes "en-GB", which Locale.forLanguageTag accepts. Tags without "-r" pass through
		// unchanged.
		currentLocale = Locale.forLanguageTag(languageToLoad.replace("-r", "-"));
		Locale.setDefault(currentLocale);
		Configuration config2 = new Configuration();
		config2.locale = currentLocale;
		// Only the base context's resources are updated, and a fresh Configuration carries nothing
		// but the locale.
		getBaseContext().getResources().updateConfiguration(config2,
				getBaseContext().getResources().getDisplayMetrics());
		updateLabels();
	}

	/**
	 * Fills the version, device and free-space fields that the support, bug and request mails
	 * print. On a NameNotFoundException, versionName and versionCode keep their previous values,
	 * which start as "" and -1.
	 */
	public void loadDeviceInfo() {
		// app version

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);

			versionName = pInfo.versionName;
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// free space
		File path = Environment.getDataDirectory();
		// Free space is the available block count times the block size in bytes. For example,
		// 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which Formatter renders in a
		// readable unit.
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		freeSpace = Formatter.formatFileSize(this, availableBlocks * blockSize);

		// device model
		manufacturer = android.os.Build.MANUFACTURER;
		model = android.os.Build.MODEL;

		// android version
		releaseVersion = android.os.Build.VERSION.RELEASE;
		codeName = SettingActivity.versionCodeName();

	}

	/**
	 * Builds the level message from whole 21-day blocks. The Share button opens a mail chooser
	 * with a fixed subject and body, and Cancel just dismisses.
	 */
	public void showCongratsDialog() {
		String dialogMessage = "";
		// Integer division gives completed blocks, for example dayIndex 42 gives level 2, and the
		// message then names level 3 as the next one.
		int level = dayIndex / 21;
		dialogMessage = getString(R.string.Your_leve).concat(" ").concat(String.valueOf(level))
				.concat(" ")
				.concat(getString(R.string.Fitness_regime_21)).concat(" ").
						concat(String.valueOf(level + 1)).concat(" ").concat(getString(R.string.Share_experience));
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder1.setTitle(R.string.Congrats);
		builder1.setMessage(dialogMessage);
		builder1.setPositiveButton(R.string.Share, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.i("Send email", "");
				String[] TO = {"support@app.example"};
				String[] CC = {""};
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");

				emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
				emailIntent.putExtra(Intent.EXTRA_CC, CC);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Experience");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here.");

				Intent mailer = Intent.createChooser(emailIntent, "Send mail");
				startActivity(mailer);
			}
		});

		builder1.setNegativeButton(R.string.Cancel_short, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface param1DialogInterface, int param1Int) {
				param1DialogInterface.dismiss();
			}
		});
		builder1.show();
	}

	/**
	 * Shows the day number within the current 21-day block. Its button opens the calendar report.
	 */
	public void showDayDialog() {

		String dayString = "";
		// This is dayIndex mod 21, with 0 shown as 21. For example, 23 gives day 2 and 42 gives
		// day 21. stopSession only calls this when dayIndex % 21 != 0, so the 21 case arises only
		// from other callers.
		int day = dayIndex - (dayIndex / 21) * 21;
		if (day == 0) {
			day = 21;
		}
		dayString = getString(R.string.Day).concat(":").concat(String.valueOf(day));
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setTitle(dayString);
		builder.setMessage(R.string.Come_back_tomorrow);
		builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface param1DialogInterface, int param1Int) {
				param1DialogInterface.dismiss();
				Intent dataIntent = new Intent(context, CalendarReportActivity.class);
				startActivity(dataIntent);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		}));
		builder.show();
	}

	/**
	 * Loads the four session values into the pickers and wires the change listeners. It runs at
	 * creation and again after every button change or reset, and each call replaces the previous
	 * listeners. Values come from prefs once either change flag is 2; otherwise the 1/4/2/1
	 * defaults are written back to prefs.
	 */
	public void setupPickers() {

		setDividerColor(inhalePicker, Color.TRANSPARENT);
		setDividerColor(holdPicker, Color.TRANSPARENT);
		setDividerColor(exhalePicker, Color.TRANSPARENT);
		setDividerColor(roundsPicker, Color.TRANSPARENT);
		// These flags are set to 2 by the picker listeners and by the forward and back buttons.
		valueChangedFlag = PrefsHelper.getIntPref("valuechangeujjayi", valueChangedFlag, context);
		buttonChangedFlag = PrefsHelper.getIntPref("btnujjayi", buttonChangedFlag, context);

		if (valueChangedFlag == 2 || buttonChangedFlag == 2) {
			inhaleSeconds = PrefsHelper.getIntPref("inhaleujjayi", inhaleSeconds, context);
			holdSeconds = PrefsHelper.getIntPref("holdujjayi", holdSeconds, context);
			exhaleSeconds = PrefsHelper.getIntPref("exhaleujjayi", exhaleSeconds, context);
			roundsCount = PrefsHelper.getIntPref("roundujjayi", roundsCount, context);

		} else {
			// No change has been recorded yet, so the defaults are written back. Later reads then
			// find the same values.
			inhaleSeconds = 1;
			holdSeconds = 4;
			exhaleSeconds = 2;
			roundsCount = 1;

			saveSettings();
		}

		// The ranges fit the button rule (exhale = 2 × inhale, hold = 2 × exhale). An inhale of 50
		// gives exhale 100 and hold 200, which are exactly the exhale and hold maximums. Hold may
		// be 0, which makes the ticker skip the hold phase.
		inhalePicker.setMinValue(1);
		inhalePicker.setMaxValue(50);
		holdPicker.setMinValue(0);
		holdPicker.setMaxValue(200);
		exhalePicker.setMinValue(1);
		exhalePicker.setMaxValue(100);
		roundsPicker.setMinValue(1);
		roundsPicker.setMaxValue(50);

		inhalePicker.setValue(inhaleSeconds);
		holdPicker.setValue(holdSeconds);
		exhalePicker.setValue(exhaleSeconds);
		roundsPicker.setValue(roundsCount);
		updateTotalTime();

		inhalePicker.setWrapSelectorWheel(true);

		// Every listener re-reads all four pickers, not just the one that changed, so the four
		// saved prefs always form one consistent set. Each listener also sets the change flag to
		// 2, so the next setupPickers call keeps these values instead of the defaults.
		inhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker spinner, int oldValue, int newValue) {
				inhaleSeconds = newValue;
				holdSeconds = holdPicker.getValue();
				exhaleSeconds = exhalePicker.getValue();
				roundsCount = roundsPicker.getValue();
				saveSettings();
				PrefsHelper.putIntPref("valuechangeujjayi", 2, context);
				updateTotalTime();
			}
		});

		holdPicker.setWrapSelectorWheel(true);

		holdPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker spinner, int oldValue, int newValue) {
				inhaleSeconds = inhalePicker.getValue();
				holdSeconds = newValue;
				exhaleSeconds = exhalePicker.getValue();
				roundsCount = roundsPicker.getValue();
				saveSettings();
				PrefsHelper.putIntPref("valuechangeujjayi", 2, context);
				updateTotalTime();
			}
		});

		exhalePicker.setWrapSelectorWheel(true);

		exhalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker spinner, int oldValue, int newValue) {
				inhaleSeconds = inhalePicker.getValue();
				holdSeconds = holdPicker.getValue();
				exhaleSeconds = newValue;
				roundsCount = roundsPicker.getValue();
				saveSettings();
				PrefsHelper.putIntPref("valuechangeujjayi", 2, context);
				updateTotalTime();
			}
		});

		roundsPicker.setWrapSelectorWheel(true);

		roundsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker spinner, int oldValue, int newValue) {
				inhaleSeconds = inhalePicker.getValue();
				holdSeconds = holdPicker.getValue();
				exhaleSeconds = exhalePicker.getValue();
				roundsCount = newValue;
				saveSettings();
				PrefsHelper.putIntPref("valuechangeujjayi", 2, context);
				updateTotalTime();
			}
		});
	}

	/**
	 * Shows the running controls, locks the drawer and starts a thread that wakes each second and
	 * posts one tick to the UI thread. A fresh start (pausedState 0) resets the inhale and prepare
	 * counters and records startSeconds. A resume after pause keeps every counter, so the session
	 * carries on from the same phase and second.
	 */
	public void startBreathing() {

		startImage.setVisibility(View.GONE);
		stopImage.setVisibility(View.VISIBLE);

		stopLayout.setVisibility(View.GONE);
		startLayout.setVisibility(View.VISIBLE);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		showRunningControls();

		runningState = 1;
		// On resume, totalSeconds already holds the remaining time, so startSeconds must keep its
		// first value for stopSession's count of seconds done.
		if (pausedState == 0) {

			inhaleRemaining = inhaleSeconds;
			prepRemaining = preparationSeconds;
			startSeconds = totalSeconds;
		}

		// The thread only paces the ticks. All phase logic runs in the posted Runnable, so it
		// never races with the click handlers over these fields.
		breathThread = new Thread() {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						// The first tick comes one second after start or resume. Interrupting
						// during this sleep throws InterruptedException, which ends the loop.
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The display shows totalSeconds as it stood before this tick's
								// decrement.
								updateTimerDisplay();
								if (totalSeconds > 0) {
									// Phases are chosen by the first counter in the range 1..its
									// configured seconds, checked in the order prepare, inhale,
									// hold, exhale. Each phase arms the next one when its counter
									// hits 0. With prep 0 and inhale 1, hold 4, exhale 2, rounds 1
									// (total 7), the ticks run inhale 1, hold 4..1, exhale 2..1.
									// The eighth tick finds totalSeconds 0 and finishes.
									if (prepRemaining <= preparationSeconds && prepRemaining > 0) {
										soundPlayer.playToneCue();
										inhaleChangeLabel.setText(R.string.Prepare);
										inhaleTimerLabel.setText(String.valueOf(prepRemaining));
										Intent ii = new Intent(Ujjayi_Activity.this, NotificationServices.class);
										ii.setAction("com.truiton.foregroundservice.action.startforeground");
										Bundle b = new Bundle();
										b.putInt("value", prepRemaining);
										b.putString("name", "Prepare");
										b.putInt("Bitmap", R.drawable.logomain);
										b.putString("pranayama", "Ujjayi");
										ii.putExtras(b);
										startService(ii);
										// Prepare ticks leave stepActive at 0, so they do not
										// count against totalSeconds.
										--prepRemaining;
										// When the prepare countdown ends, the inhale counter is
										// re-armed so the next tick enters the inhale phase.
										if (prepRemaining == 0) {
											inhaleRemaining = inhaleSeconds;
										}
									} else if (inhaleRemaining <= inhaleSeconds && inhaleRemaining > 0) {
										// The first second of a phase plays the phase cue. Later
										// seconds play the plain tone.
										if (inhaleRemaining == inhaleSeconds) {
											soundPlayer.playInhale();
										} else {
											soundPlayer.playToneCue();
										}
										inhaleChangeLabel.setText(R.string.Inhale_both);
										inhaleTimerLabel.setText(String.valueOf(inhaleRemaining));
										inhaleImage
												.setImageResource(R.drawable.inhale_both);

										Intent ii = new Intent(Ujjayi_Activity.this, NotificationServices.class);
										ii.setAction("com.truiton.foregroundservice.action.startforeground");
										Bundle b = new Bundle();
										b.putInt("value", inhaleRemaining);
										b.putString("name", "Inhale");
										b.putInt("Bitmap", R.drawable.inhale_both);
										b.putString("pranayama", "Ujjayi");
										ii.putExtras(b);
										startService(ii);
										--inhaleRemaining;
										stepActive = 1;
										if (inhaleRemaining == 0) {
											// With a hold of 0, the hold counter stays 0 and the
											// exhale phase is armed directly.
											if (holdSeconds != 0) {
												holdRemaining = holdSeconds;
											} else {
												exhaleRemaining = exhaleSeconds;
											}

										}
									} else if ((holdRemaining <= holdSeconds) && (holdRemaining > 0)) {
										if (holdRemaining == holdSeconds) {
											soundPlayer.playHold();
										} else {
											soundPlayer.playToneCue();
										}

										inhaleChangeLabel.setText(R.string.Hold_Hold);
										inhaleTimerLabel.setText(String.valueOf(holdRemaining));
										inhaleImage
												.setImageResource(R.drawable.jalandhar_bandh);

										Intent ii = new Intent(Ujjayi_Activity.this, NotificationServices.class);
										ii.setAction("com.truiton.foregroundservice.action.startforeground");
										Bundle b = new Bundle();

										b.putInt("value", holdRemaining);
										b.putString("name", "Hold");
										b.putInt("Bitmap", R.drawable.jalandhar_bandh);
										b.putString("pranayama", "Ujjayi");
										ii.putExtras(b);
										startService(ii);
										--holdRemaining;
										stepActive = 1;
										// When the hold ends, the exhale counter is armed so the
										// next tick enters the exhale phase.
										if (holdRemaining == 0) {
											exhaleRemaining = exhaleSeconds;

										}
									} else if ((exhaleRemaining <= exhaleSeconds) && (exhaleRemaining > 0)) {
										if (exhaleRemaining == exhaleSeconds) {
											soundPlayer.playExhale();
										} else {
											soundPlayer.playToneCue();
										}

										inhaleChangeLabel.setText(R.string.Exhale_Left);
										inhaleTimerLabel.setText(String.valueOf(exhaleRemaining));
										inhaleImage.setImageResource(R.drawable.left_new);


										Intent ii = new Intent(Ujjayi_Activity.this, NotificationServices.class);
										ii.setAction("com.truiton.foregroundservice.action.startforeground");
										Bundle b = new Bundle();

										b.putInt("value", exhaleRemaining);
										b.putString("name", "Exhale Left");
										b.putInt("Bitmap", R.drawable.left_new);
										b.putString("pranayama", "Ujjayi");
										ii.putExtras(b);
										startService(ii);


										--exhaleRemaining;
										stepActive = 1;
										// Re-arming inhale starts the next round. The session ends
										// when totalSeconds reaches zero, not through
										// roundsRemaining.
										if (exhaleRemaining == 0) {
											inhaleRemaining = inhaleSeconds;
											roundsRemaining--;
										}
									}
								} else {
									// When totalSeconds reaches 0, the finish cue plays and the
									// session is finalised, with the thread stopped first so no
									// further ticks post.
									soundPlayer.playFinish();
									breathThread.interrupt();
									stopSession();
									pausedState = 0;
								}

								// totalSeconds falls by exactly one per breathing second. This is
								// what makes startSeconds − totalSeconds in stopSession equal the
								// seconds actually breathed.
								if (stepActive == 1) {
									totalSeconds--;
									stepActive = 0;
								}
							}
						});
					}
				} catch (InterruptedException e) {
				}
			}
		};
		breathThread.start();
	}

	/**
	 * Restores the 1/4/2/1 defaults. setupPickers then shows 1/4/2/1 either way: with the flags at
	 * 2 it reads back the values just saved, and otherwise it writes the same defaults again.
	 */
	public void resetValues() {
		inhaleSeconds = 1;
		holdSeconds = 4;
		exhaleSeconds = 2;
		roundsCount = 1;
		updateTotalTime();
		saveSettings();
		setupPickers();
	}

	/**
	 * With the drawer open, back only closes it. Otherwise it leaves the screen according to the
	 * stored "inten" value and finishes. It also detaches and unbinds the service and sends it the
	 * stop-foreground action, so the session notification goes away.
	 */
	@Override
	public void onBackPressed() {

		// The ticker is interrupted before any navigation, so no tick runs against a finishing
		// activity.
		if (runningState == 1) {
			breathThread.interrupt();

		}

		if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
			DrawerLayout drawer = findViewById(R.id.drawer_layout);
			if (drawer.isDrawerOpen(GravityCompat.END))
				drawer.closeDrawer(GravityCompat.END);
			else
				super.onBackPressed();
		} else {
			// intention 2 returns to Category_Activity. intention 1 returns to
			// NewCategoryActivity, and intention 4 returns to CustomPranayamaActivity with the
			// alarm's habit id.
			if (intention == 2) {

				Intent explain_Intent = new Intent(context, Category_Activity.class);
				startActivity(explain_Intent);
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
				fabState = PrefsHelper.getIntPref("fabbt", fabState, context);
				// Leaving a challenge day without finishing (fabbt still 2) records the day's
				// items with the status "No". It then resets the stored item flags to "No" and the
				// fab state to 1.
				if (fabState == 2) {
					if (challengeId == 1 || challengeId == 7) {
						if (challengeId == 1) {
							String postureOne, postureTwo, pranayamaOne, pranayamaTwo;

							postureOne = PrefsHelper.getStringPref("Sarvangasana", context);
							postureTwo = PrefsHelper.getStringPref("Halasana", context);
							pranayamaOne = PrefsHelper.getStringPref("anuvilom", context);
							pranayamaTwo = PrefsHelper.getStringPref("kapalbhati", context);

							EDatabaseHelper myDb = new EDatabaseHelper(context);
							// get today date format("yyyy-MM-dd")
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
							String strDate = dateFormat.format(new Date());
							PrefsHelper.putStringPref("str_date", strDate, context);

							myDb.insertAsanaPranayama(postureOne, postureTwo, pranayamaOne, pranayamaTwo, "No", 1, strDate);

							PrefsHelper.putIntPref("totaltime", totalTime, context);
							PrefsHelper.putStringPref("Halasana", "No", context);
							PrefsHelper.putStringPref("Sarvangasana", "No", context);
							PrefsHelper.putStringPref("anuvilom", "No", context);
							PrefsHelper.putStringPref("kapalbhati", "No", context);

						} else {
							String postureOne, postureTwo, pranayamaOne, pranayamaTwo;

							postureOne = PrefsHelper.getStringPref("Uttanasana", context);
							postureTwo = PrefsHelper.getStringPref("Dhanurasana", context);
							pranayamaOne = PrefsHelper.getStringPref("anuvilom", context);
							pranayamaTwo = PrefsHelper.getStringPref("bhastrika", context);

							EDatabaseHelper myDb = new EDatabaseHelper(context);
							// get today date format("yyyy-MM-dd")
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
							String strDate = dateFormat.format(new Date());
							PrefsHelper.putStringPref("str_date", strDate, context);
							// Same argument order as the challenge-7 insert in stopSession, which
							// passes the Dhanurasana value first.
							myDb.insertAsanaPranayama(postureTwo, postureOne, pranayamaOne, pranayamaTwo, "No", challengeId, strDate);
							PrefsHelper.putIntPref("totaltime", totalTime, context);

							PrefsHelper.putStringPref("Uttanasana", "No", context);
							PrefsHelper.putStringPref("Dhanurasana", "No", context);
							PrefsHelper.putStringPref("anuvilom", "No", context);
							PrefsHelper.putStringPref("bhastrika", "No", context);
						}
						PrefsHelper.putIntPref("fabbt", 1, context);
						// Restores challengeid from temp_challengeid, with 0 if that was never
						// stored.
						PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);

						finish();
					}

				}
			} else if (intention == 1) {
				Intent home_Intent = new Intent(context, NewCategoryActivity.class);
				startActivity(home_Intent);
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
				finish();
			} else if (intention == 4) {
				int idHabit = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
				Intent home_Intent = new Intent(context, CustomPranayamaActivity.class);
				home_Intent.putExtra("habitId", idHabit);
				startActivity(home_Intent);
			}
			// finish() only schedules the close, so the cleanup below still runs in this call.
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			finish();
			// Callbacks are cleared before unbinding, so the service cannot call into this
			// finishing activity.
			if (serviceBound) {
				notificationService.setCallbacks(null);
				unbindService(serviceConnection);
				serviceBound = false;
			}
			Intent ii = new Intent(this, NotificationServices.class);
			ii.setAction("com.truiton.foregroundservice.action.stopforeground");
			startService(ii);
		}
	}

	/**
	 * Sets up the full-screen layout and analytics, looks up every view, loads prefs, applies the
	 * locale and picker values, and registers all listeners. When opened from a habit alarm, it
	 * may start a session at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ujjayi);
		analyticsTracker = GoogleAnalytics.getInstance(this);
		analyticsTracker.setLocalDispatchPeriod(1800);
		defaultTracker = analyticsTracker.newTracker("UA-XXXXXXXX-X");
		defaultTracker.enableExceptionReporting(true);
		defaultTracker.enableAdvertisingIdCollection(true);
		defaultTracker.enableAutoActivityTracking(true);

		// Must be set before any PrefsHelper call below, since they all pass this context.
		context = this;

		dataButton = findViewById(R.id.im_data);
		backButton = findViewById(R.id.im_back1);
		forwardButton = findViewById(R.id.im_forward1);
		inhaleImage = findViewById(R.id.im_inhale);
		pauseButton = findViewById(R.id.im_pause);
		backArrowButton = findViewById(R.id.im_backbutton);
		timerHour = findViewById(R.id.tv_timerhr);
		timerMinute = findViewById(R.id.tv_timermin);
		timerSecond = findViewById(R.id.tv_timersec);
		timerHourSummary = findViewById(R.id.tv_timerhr1);
		timerMinuteSummary = findViewById(R.id.tv_timermin1);
		timerSecondSummary = findViewById(R.id.tv_timersec1);
		inhaleChangeLabel = findViewById(R.id.tv_inhalechange);
		inhaleTimerLabel = findViewById(R.id.tv_inhaletimer);
		inhaleHeader = findViewById(R.id.tv_inhale_h);
		holdHeader = findViewById(R.id.tv_hold_h);
		exhaleHeader = findViewById(R.id.tv_exhale_h);
		roundHeader = findViewById(R.id.tv_round_h);
		totalTimeHeader = findViewById(R.id.tv_totaltime_h);
		actionHeader = findViewById(R.id.tv_action_h);
		ujjayiHeader = findViewById(R.id.tv_ujjayi_h);
		instructionLayout = findViewById(R.id.rl_instruction);
		instructionButton = findViewById(R.id.bt_instruction);
		startImage = findViewById(R.id.tv_start);
		stopImage = findViewById(R.id.tv_stop);
		startLayout = findViewById(R.id.ll_start);
		stopLayout = findViewById(R.id.ll_stop);
		helpImage = findViewById(R.id.iv_help);
		totalLayout = findViewById(R.id.ll_total);
		contentLayout = findViewById(R.id.content_ujjayi);
		/********** initialize drawer items and picker items *************/
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.nav_view);
		menu = navigationView.getMenu();

		howToSitItem = menu.findItem(R.id.Sitting_Pose);
		mudrasItem = menu.findItem(R.id.Mudras);
		bandhItem = menu.findItem(R.id.Bandhs);
		settingsItem = menu.findItem(R.id.Settings);
		shareItem = menu.findItem(R.id.nav_share);
		emailSupportItem = menu.findItem(R.id.nav_send);
		bugItem = menu.findItem(R.id.nav_bug);
		requestItem = menu.findItem(R.id.nav_request);
		removeAdsItem = menu.findItem(R.id.nav_remove_ads);
		rateUsItem = menu.findItem(R.id.nav_rate_us);
		faqItem = menu.findItem(R.id.nav_faq);
		// pickers
		inhalePicker = findViewById(R.id.np_inhale);
		holdPicker = findViewById(R.id.np_hold);
		exhalePicker = findViewById(R.id.np_exhale);
		roundsPicker = findViewById(R.id.np_rounds);
		// fab
		mainFab = findViewById(R.id.fab);
		aboutFab = findViewById(R.id.fab_1);
		benefitsFab = findViewById(R.id.fab_2);
		helpFab = findViewById(R.id.fab_3);

		fabShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_show);
		fabHideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab1_hide);
		fab2ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_show);
		fab2HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab2_hide);
		fab3ShowAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
		fab3HideAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);

		// The stored day is one-based. Subtracting 1 gives the zero-based index that the 21-day
		// arithmetic uses, and 901 writes the one-based value back as "tempday".
		dayIndex = PrefsHelper.getIntPref("day", dayIndex, context)  - 1;
		totalTime = PrefsHelper.getIntPref("totaltime", totalTime, context);
		challengeId = PrefsHelper.getIntPref("challengeid", challengeId, context);
		fabState = PrefsHelper.getIntPref("fabbt", fabState, context);

		// These are read before setupPickers and before the alarm branch, which may overwrite
		// preparationSeconds.
		preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
		displayOn = PrefsHelper.getBooleanPref("display", context);
		showAds = PrefsHelper.getBooleanPref("adviews", context);
		intention = PrefsHelper.getIntPref("inten", intention, context);
		customMode = PrefsHelper.getIntPref("custom", customMode, context);
		isPremiumUser = PrefsHelper.getIntPref("isPremiumUser", isPremiumUser, context);
		customNotiArrive = PrefsHelper.getIntPref("custom_noti_arrive", customNotiArrive, context);

		instructionShown = PrefsHelper.getIntPref("instruction_pranayama", instructionShown, context);


		soundPlayer = new CuePlayer(context);
		PrefsHelper.putIntPref("tempday", dayIndex + 1, context);

		// The instruction overlay shows until its button stores instruction_pranayama = 1.
		if (instructionShown == 1) {
			instructionLayout.setVisibility(View.GONE);

		} else {
			instructionLayout.setVisibility(View.VISIBLE);
		}

		if (isPremiumUser == 1) {
			removeAdsItem.setVisible(false);

		} else {
			removeAdsItem.setVisible(true);

		}

		instructionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instructionShown = 1;
				PrefsHelper.putIntPref("instruction_pranayama", 1, context);
				instructionLayout.setVisibility(View.GONE);
			}
		});


		// Keeps the screen on for this window only when the display pref is set. onResume re-reads
		// the pref but does not change the flag.
		if (displayOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		/******** set language to app ********/
		applyLocale();
		// The locale is applied before the pickers and totals are filled in, and updateTotalTime
		// sets totalSeconds before any session can start.
		updateTotalTime();
		setupPickers();
		// When started from a habit alarm, the habit's timeout replaces the preparation time and
		// the session starts at once. A habit id with no row leaves the stored settings.
		if (customNotiArrive == 2) {
			int idHabit = PrefsHelper.getIntPref("habit_id_alarm", 0, context);
			EDatabaseHelper myDb = new EDatabaseHelper(context);
			habitList = myDb.getHabitById(idHabit);
			firstHabit = habitList.isEmpty() ? null : habitList.get(0);
			int innerDuration = firstHabit == null ? 0 : firstHabit.getDuration();
			if (innerDuration == 1) {
				preparationSeconds = firstHabit.getTimeout();
				Log.e("prepare timeeee", String.valueOf(preparationSeconds));
				startBreathing();
			}
		}

		/********** perform click Listeners ********/
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// At 50 the value stays 50 and the ratios are still recomputed. For example,
				// inhale 3 becomes 4, so exhale is 8 and hold is 16.
				if (inhaleSeconds < 50) {
					inhaleSeconds++;
				} else if (inhaleSeconds != 50) {
					return;
				}
				// The button keeps the 1:4:2 inhale-hold-exhale ratio. The flag set below makes
				// setupPickers read these saved values back into the pickers.
				exhaleSeconds = 2 * inhaleSeconds;
				holdSeconds = 2 * exhaleSeconds;
				updateTotalTime();
				saveSettings();
				PrefsHelper.putIntPref("btnujjayi", 2, context);
				setupPickers();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The same rule going down, stopping at 1. For example, inhale 4 becomes 3, which
				// gives exhale 6 and hold 12.
				if (inhaleSeconds > 1) {
					inhaleSeconds--;
				} else if (inhaleSeconds != 1) {
					return;
				}
				exhaleSeconds = 2 * inhaleSeconds;
				holdSeconds = 2 * exhaleSeconds;
				updateTotalTime();
				saveSettings();
				PrefsHelper.putIntPref("btnujjayi", 2, context);
				setupPickers();
			}
		});

		helpImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				resetValues();
			}
		});
		/********* Start Button click Listener **********/
		startImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The guard keeps a second ticker thread from starting while one is running.
				if (runningState == 0) {
					startBreathing();
				}
			}
		});
		/********* Stop Button click Listener *************/
		stopImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stop clears pausedState, so the next start resets the counters and startSeconds.
				if (runningState == 1) {
					breathThread.interrupt();

				}
				stopSession();
				pausedState = 0;
			}
		});

		/********* Pause Button click Listener **********/
		pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pause keeps every counter and totalSeconds but sets pausedState, so that
				// startBreathing resumes instead of restarting. The drawer stays locked and the
				// running layout stays visible.
				if (runningState == 1) {
					breathThread.interrupt();


				}

				stopImage.setVisibility(View.GONE);
				startImage.setVisibility(View.VISIBLE);
				pausedState = 1;
				runningState = 0;
			}
		});

		/******** Data Image button click Listener **********/
		dataButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the report with type 8, the same code stopSession stores with each session
				// row.
				Intent dataIntent = new Intent(context, ReportActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", 8);
				dataIntent.putExtras(b);
				startActivity(dataIntent);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});

		/******* back Button click Listener **********/
		backArrowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		totalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the total-time area collapses an open fab fan and ignores the tap
				// otherwise.
				if (fabExpanded) {
					shrinkFabs();
					fabExpanded = false;
				}
			}
		});

		/********* Floation menu on click listener ***********/
		mainFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the fan. fabExpanded keeps enlargeFabs and shrinkFabs strictly
				// alternating.
				if (!fabExpanded) {
					enlargeFabs();
					fabExpanded = true;
				} else {
					shrinkFabs();
					fabExpanded = false;
				}
			}
		});
		aboutFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent aboutIntent = new Intent(context, About_UjjayiActivity.class);
				startActivity(aboutIntent);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});
		benefitsFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent introIntent = new Intent(context, Benefits_UjjayiActivity.class);
				startActivity(introIntent);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});
		helpFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent introIntent = new Intent(context, Help_UjjayiActivity.class);
				startActivity(introIntent);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});
		/************* implement side menu ***************/
		navigationView.setNavigationItemSelectedListener(this);
		DrawerLayout.DrawerListener actionBarDrawerToggle = new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerOpened(View view) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// move the content along with the sliding drawer
				float slideX = navigationView.getWidth() * slideOffset;
				contentLayout.setTranslationX(-slideX);
			}
		};

		// With a transparent scrim, the content is not dimmed and the translation above makes the
		// drawer appear to push it aside.
		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		drawerLayout.setScrimColor(getResources().
				getColor(android.R.color.transparent));

	}

	/**
	 * Stops the ticker and releases the service binding if this activity is destroyed while they
	 * are still active.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (runningState == 1) {
			breathThread.interrupt();
		}
		if (serviceBound) {
			notificationService.setCallbacks(null);
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button toggles the END drawer. Returning false leaves the event to other
		// handlers.
		if (item != null && item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(GravityCompat.END))
				drawerLayout.closeDrawer(GravityCompat.END);
			else
				drawerLayout.openDrawer(GravityCompat.END);
		}


		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reloads the prefs that the settings screen can change, so that they take effect after
	 * returning here. In habit alarm mode the habit's timeout keeps its place as the preparation
	 * time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (customNotiArrive != 2) {
			preparationSeconds = PrefsHelper.getIntPref("preparation", preparationSeconds, context);
		}
		displayOn = PrefsHelper.getBooleanPref("display", context);
		// A new CuePlayer is made on every resume.
		soundPlayer = new CuePlayer(context);
		applyLocale();

	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		SessionTracker.activityStarted();
		//bind service
		Intent ii = new Intent(this, NotificationServices.class);
		// BIND_AUTO_CREATE creates the service if it is not running. The connection then hands
		// this activity to it as callbacks.
		bindService(ii, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		SessionTracker.activityStopped();
	}

	/**
	 * Finalises a session, whether it was stopped by hand, finished, or stopped by the service. It
	 * restores idle UI, unlocks the drawer, and sends the service the stop-foreground action. It
	 * then credits the seconds done, updates habit or challenge progress, logs a session row, may
	 * show an ad, and clears runningState. Callers interrupt the ticker first and clear
	 * pausedState afterwards.
	 */
	public void stopSession() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		inhaleImage.setImageBitmap(null);
		inhaleChangeLabel.setText("");
		inhaleTimerLabel.setText("");
		startImage.setVisibility(View.VISIBLE);
		stopImage.setVisibility(View.GONE);
		pauseButton.setVisibility(View.INVISIBLE);

		startLayout.setVisibility(View.GONE);
		stopLayout.setVisibility(View.VISIBLE);
		// Counters are reset here so the next fresh start begins with the prepare phase.
		roundsRemaining = 2;
		prepRemaining = preparationSeconds;
		showIdleControls();
		Intent ii = new Intent(this, NotificationServices.class);
		ii.setAction("com.truiton.foregroundservice.action.stopforeground");
		startService(ii);

		// Seconds actually breathed. For example, a session started at 70 and stopped at 40 gives
		// 30, and a completed one gives 70. Pauses and prepare ticks do not count. The value is
		// added to the cumulative totalTime.
		int countdown = startSeconds - totalSeconds;
		totalTime += countdown;


		// totalSeconds == 0 means the session ran to the end. Outside a challenge day, only the
		// running total and the fab state are saved for challenges 1 and 7.
		if (totalSeconds == 0 && fabState != 2 && (challengeId == 1 || challengeId == 7)) {
			PrefsHelper.putIntPref("totaltime", totalTime, context);
			PrefsHelper.putIntPref("fabbt", 1, context);
		}
		Log.e("cha id, fab, timestamp", challengeId + " " + fabState + " " + totalSeconds);

		// In habit alarm mode a completed session marks the habit's progress "Yes". Whether
		// completed or not, the session manager is then asked to start the next session.
		if (customNotiArrive == 2 && totalSeconds == 0) {


			EDatabaseHelper myDb = new EDatabaseHelper(context);
			SessionManager sessionManager = new SessionManager(context);

			int idHabit = PrefsHelper.getIntPref("habit_id_alarm", 0, context);

			// The index description and today's date come from SessionManager.
			myDb.updateCustomProgressStatus(idHabit, "Yes", sessionManager.describeIndex(), sessionManager.formatToday());
			// Start next session
			sessionManager.startNextSession();

		} else if (customNotiArrive == 2) {
			// Start next session
			SessionManager sessionManager = new SessionManager(context);
			sessionManager.startNextSession();
		} else if (totalSeconds == 0 && fabState == 2) {
			// A completed challenge day (fabbt 2) records its items as "Yes", clears the item
			// flags, shows the day dialog unless the day closes a 21-day block, and resets the fab
			// state.
			if (challengeId == 1 || challengeId == 7) {
				if (challengeId == 1) {

					String postureOne, postureTwo, pranayamaOne, pranayamaTwo;

					postureOne = PrefsHelper.getStringPref("Sarvangasana", context);
					postureTwo = PrefsHelper.getStringPref("Halasana", context);
					pranayamaOne = PrefsHelper.getStringPref("anuvilom", context);
					pranayamaTwo = PrefsHelper.getStringPref("kapalbhati", context);

					EDatabaseHelper myDb = new EDatabaseHelper(context);
					// get today date format("yyyy-MM-dd")
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					String strDate = dateFormat.format(new Date());
					PrefsHelper.putStringPref("str_date", strDate, context);
					myDb.insertAsanaPranayama(postureOne, postureTwo, pranayamaOne, pranayamaTwo, "Yes", challengeId, strDate);
					PrefsHelper.putIntPref("totaltime", totalTime, context);

					PrefsHelper.putStringPref("Halasana", "No", context);
					PrefsHelper.putStringPref("Sarvangasana", "No", context);
					PrefsHelper.putStringPref("anuvilom", "No", context);
					PrefsHelper.putStringPref("kapalbhati", "No", context);

					// Block-closing days (dayIndex a positive multiple of 21) get the
					// congratulations dialog below instead.
					if (dayIndex % 21 != 0)
						showDayDialog();
					PrefsHelper.putIntPref("fabbt", 1, context);

				} else if (challengeId == 7) {

					String postureOne, postureTwo, pranayamaOne, pranayamaTwo;

					postureOne = PrefsHelper.getStringPref("Uttanasana", context);
					postureTwo = PrefsHelper.getStringPref("Dhanurasana", context);
					pranayamaOne = PrefsHelper.getStringPref("anuvilom", context);
					pranayamaTwo = PrefsHelper.getStringPref("bhastrika", context);

					EDatabaseHelper myDb = new EDatabaseHelper(context);
					// get today date format("yyyy-MM-dd")
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					String strDate = dateFormat.format(new Date());
					PrefsHelper.putStringPref("str_date", strDate, context);
					myDb.insertAsanaPranayama(postureTwo, postureOne, pranayamaOne, pranayamaTwo, "Yes", challengeId, strDate);

					PrefsHelper.putIntPref("totaltime", totalTime, context);

					PrefsHelper.putStringPref("Uttanasana", "No", context);
					PrefsHelper.putStringPref("Dhanurasana", "No", context);
					PrefsHelper.putStringPref("anuvilom", "No", context);
					PrefsHelper.putStringPref("bhastrika", "No", context);
					Log.e("dialog", "ffffffffffffff");
					if (dayIndex % 21 != 0)
						showDayDialog();
					PrefsHelper.putIntPref("fabbt", 1, context);
				}
				// Restores challengeid from temp_challengeid, with 0 if that was never stored.
				PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
			}

		}

		// Checked for every completed session, whatever fabState is. For example, dayIndex 21 or
		// 42 shows the congratulations dialog for challenges 1 and 7, while dayIndex 0 never does.
		if (totalSeconds == 0 && dayIndex > 0 && dayIndex % 21 == 0) {

			if (challengeId == 1 || challengeId == 7) {
				showCongratsDialog();
				PrefsHelper.putIntPref("totaltime", totalTime, context);
				PrefsHelper.putIntPref("fabbt", 1, context);
				PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, context), context);
			}
		}
		// Refills totalSeconds from the configured values, so the next start runs a full session
		// and the display shows the full time.
		updateTotalTime();

		// Sessions stopped before any breathing second, with countdown 0, store no row. Other rows
		// hold the settings, the type code 8, the planned and completed seconds, and the date and
		// time stamps.
		if (countdown != 0) {
			EDatabaseHelper mydb = new EDatabaseHelper(context);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			String xDate = dateFormat.format(new Date());
			SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
			String xTime = timeFormat.format(new Date());
			mydb.insertDetail(inhaleSeconds, holdSeconds, exhaleSeconds, roundsCount, 8, startSeconds, countdown, xDate, xTime, "null");

		}

		// Collapses the fab fan if it is open, restoring the fabs to their layout position.
		if (fabExpanded) {
			shrinkFabs();
			fabExpanded = false;
		}
		/********** initialize InterstitialAd here ************/
		if (showAds && PrefsHelper.enabled && isPremiumUser == 0) {
			// A new interstitial is requested after each stop, only when the ads pref and
			// PrefsHelper.enabled are true and the user is not premium.
			interstitialAd = new InterstitialAd(context);
			// get Ad unit id from adMob Account
			interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			//create Ad Request
			AdRequest adRequest = new AdRequest.Builder().build();
			// load InterstitialAd
			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The ad is shown as soon as it has loaded.
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}
			});
		}
		// Cleared last, so a start request coming in while this method runs is still refused.
		runningState = 0;
	}

	/**
	 * Writes the four current values under their ujjayi pref keys. setupPickers reads these back
	 * once a change flag is 2.
	 */
	public void saveSettings() {
		PrefsHelper.putIntPref("inhaleujjayi", inhaleSeconds, context);
		PrefsHelper.putIntPref("holdujjayi", holdSeconds, context);
		PrefsHelper.putIntPref("exhaleujjayi", exhaleSeconds, context);
		PrefsHelper.putIntPref("roundujjayi", roundsCount, context);
	}

	/**
	 * Splits totalSeconds into hours, minutes and seconds for both timer rows. For example, 3725 s
	 * gives 1 h, 2 min and 5 s.
	 */
	public void updateTimerDisplay() {
		hours = totalSeconds / 3600;
		minutes = (totalSeconds % 3600) / 60;
		seconds = totalSeconds % 60;
		timerHour.setText(String.valueOf(hours));
		timerMinute.setText(String.valueOf(minutes));
		timerSecond.setText(String.valueOf(seconds));
		timerHourSummary.setText(String.valueOf(hours));
		timerMinuteSummary.setText(String.valueOf(minutes));
		timerSecondSummary.setText(String.valueOf(seconds));
	}

	/**
	 * Hides navigation and reset controls while a session runs, leaving pause visible.
	 */
	public void showRunningControls() {
		helpImage.setVisibility(View.INVISIBLE);
		dataButton.setVisibility(View.INVISIBLE);
		backArrowButton.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverses showRunningControls when the session ends.
	 */
	public void showIdleControls() {
		backArrowButton.setVisibility(View.VISIBLE);
		helpImage.setVisibility(View.VISIBLE);
		dataButton.setVisibility(View.VISIBLE);

		pauseButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Called by the service. It starts or resumes only when no ticker is running, so repeated
	 * plays do not stack threads.
	 */
	@Override
	public void onPlaySession() {
		if (runningState != 1) {
			startBreathing();
		}
	}

	/**
	 * Recomputes the planned session length from the settings and shows it on both timer rows.
	 * Prepare seconds are not included.
	 */
	public void updateTotalTime() {
		// For example, inhale 10, hold 40, exhale 20 and 60 rounds give 70 × 60 = 4200 s, shown as
		// 1 h 10 min 0 s.
		totalSeconds = (inhaleSeconds + holdSeconds + exhaleSeconds) * roundsCount;   // total time

		hours = totalSeconds / 3600;
		minutes = (totalSeconds % 3600) / 60;
		seconds = totalSeconds % 60;
		timerHour.setText(String.valueOf(hours));
		timerMinute.setText(String.valueOf(minutes));
		timerSecond.setText(String.valueOf(seconds));
		timerHourSummary.setText(String.valueOf(hours));
		timerMinuteSummary.setText(String.valueOf(minutes));
		timerSecondSummary.setText(String.valueOf(seconds));
	}

	/**
	 * Re-reads every header and drawer title from resources, so they appear in the locale that
	 * applyLocale just set.
	 */
	public void updateLabels() {
		inhaleHeader.setText(R.string.Inhale);
		holdHeader.setText(R.string.Hold);
		exhaleHeader.setText(R.string.Exhale);
		roundHeader.setText(R.string.Rounds);
		totalTimeHeader.setText(R.string.Total_Time);
		actionHeader.setText(R.string.Action);
		ujjayiHeader.setText(R.string.Ujjayi);
		howToSitItem.setTitle(R.string.How_to_sit);
		mudrasItem.setTitle(R.string.Mudras);
		bandhItem.setTitle(R.string.Bandh);
		settingsItem.setTitle(R.string.Setting);
		shareItem.setTitle(R.string.Share);
		emailSupportItem.setTitle(R.string.Email_Support);
		bugItem.setTitle(R.string.Bug);
		requestItem.setTitle(R.string.Request);
		removeAdsItem.setTitle(R.string.Remove);
		rateUsItem.setTitle(R.string.rate_us);
		faqItem.setTitle(R.string.Faq);
	}

	/**
	 * Called by the service. Like the pause button, it keeps the counters and sets pausedState,
	 * but it does nothing when no ticker is running.
	 */
	@Override
	public void onPauseSession() {

		if (runningState == 1) {
			breathThread.interrupt();
			stopImage.setVisibility(View.GONE);
			startImage.setVisibility(View.VISIBLE);
			pausedState = 1;
			runningState = 0;
		}
	}
}
