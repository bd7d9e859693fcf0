/*
 * Drives the navigation drawer, the settings screen and the premium gate through real activities
 * under Robolectric. checkDrawer picks each menu item through the screen's own listener and reads
 * the result from the shadow's queue of started intents. It then builds the target page from that
 * intent and checks the page's text. The settings tests work the widgets of SettingActivity, then
 * check that the values reach preferences, a fresh CuePlayer, a reopened settings screen and the
 * next list screen. select and hasKeepScreenOn are the helpers they share.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.faq.FaqActivity;
import com.valvolia.settings.PrefsHelper;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawer on every screen with its pages and the settings, and premium that stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerOfASessionScreenOpensEveryItem() {
        // The session screens bind to NotificationServices in onStart. Android hands them its
        // binder; Robolectric only does when told, otherwise it connects them with a null binder.
        Application app = RuntimeEnvironment.getApplication();
        // The service is created first so that its onBind can supply the binder registered for its
        // component name. The session screen's bindService then connects with that binder.
        NotificationServices service = Robolectric.buildService(NotificationServices.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotificationServices.class), service.onBind(new Intent()));
        checkDrawer(Anulom_Activity.class);
    }

    @Test
    public void drawerOfAListScreenOpensEveryItem() {
        checkDrawer(Category_Activity.class);
    }

    /**
     * Selects each of the 11 items of the screen's NavigationView menu through the screen's own
     * onNavigationItemSelected and checks what it starts or shows.
     */
    private void checkDrawer(Class<? extends AppCompatActivity> screenClass) {
        // setup runs create, start and resume and makes the window visible, so the drawer and its
        // menu exist before any item is picked.
        AppCompatActivity screen = Robolectric.buildActivity(screenClass).setup().get();
        // The screen itself must be the drawer's listener, and this cast throws ClassCastException
        // for a screen that is not.
        NavigationView.OnNavigationItemSelectedListener listener = (NavigationView.OnNavigationItemSelectedListener) screen;
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        // getNextStartedActivity removes and returns the oldest started intent. Draining the queue
        // here makes each later call return exactly what one item started.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drop whatever the screen started while it was set up
        }

        // These are parallel arrays. Entry i of each is one drawer item, the page class it must
        // start, and the text that page shows in tv_info, so their lengths must stay equal.
        int[] pageItems = {R.id.Sitting_Pose, R.id.Mudras, R.id.Bandhs, R.id.nav_faq};
        Class<?>[] pages = {HowtoSitActivity.class, Mudras_Activity.class, Bandh_activity.class, FaqActivity.class};
        int[] texts = {R.string.Page_sit_text, R.string.Page_mudras_text, R.string.Page_bandh_text, R.string.Page_faq_text};
        for (int i = 0; i < pageItems.length; i++) {
            listener.onNavigationItemSelected(menu.findItem(pageItems[i]));
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(pages[i].getName(), started.getComponent().getClassName());
            // The page is built from the started intent itself, so any extras the drawer added
            // reach the page as they would on a device.
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<Activity>) pages[i], started).setup().get();
            assertEquals(screen.getString(texts[i]), ((TextView) page.findViewById(R.id.tv_info)).getText().toString());
        }

        // The settings page is opened from its intent and identified by the text of its heading
        // view.
        listener.onNavigationItemSelected(menu.findItem(R.id.Settings));
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity settingPage = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertEquals(screen.getString(R.string.Setting), ((TextView) settingPage.findViewById(R.id.tv_setting_h)).getText().toString());

        // Share starts a plain ACTION_SEND whose text carries the store id of the package.
        listener.onNavigationItemSelected(menu.findItem(R.id.nav_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.valvolia"));

        // Send, bug and request each wrap an ACTION_SEND mail in a chooser. The mail needs an
        // address and a body with the version, device model, system version with SDK name, and
        // free disk space lines.
        for (int item : new int[]{R.id.nav_send, R.id.nav_bug, R.id.nav_request}) {
            listener.onNavigationItemSelected(menu.findItem(item));
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].contains("@"));
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(body, body.contains("Version Name: 1.0 (1)"));
            assertTrue(body, body.contains("Device Model: " + Build.MANUFACTURER + " " + Build.MODEL));
            // The SDK's name is the VERSION_CODES constant whose value is the running level (35).
            assertTrue(body, body.contains("System Version: " + Build.VERSION.RELEASE + " VANILLA_ICE_CREAM\n"));
            assertTrue(body, body.contains("Free disk space: "));
        }

        // Rate opens the market URI for the package directly, with no chooser in between.
        listener.onNavigationItemSelected(menu.findItem(R.id.nav_rate_us));
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.valvolia", rate.getDataString());

        // Remove ads only shows the RemoveAlert dialog, and the null check at the end proves it
        // starts no screen.
        listener.onNavigationItemSelected(menu.findItem(R.id.nav_remove_ads));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.RemoveAlert),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void chosenLanguageAndKeepScreenOnReachTheNextScreen() {
        // With nothing stored yet, a list screen keeps the screen on.
        Activity before = Robolectric.buildActivity(Category_Activity.class).setup().get();
        assertTrue(hasKeepScreenOn(before));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Language position 3 is stored as the index itself in spinnerSelection. Unticking
        // cb_display clears the flag on the settings window straight away.
        select((Spinner) settings.findViewById(R.id.sp_language), 3);
        settings.findViewById(R.id.cb_display).performClick();
        assertEquals(3, PrefsHelper.getIntPref("spinnerSelection", -1, settings));
        assertFalse(hasKeepScreenOn(settings));

        // The settings screen changed the shared resources and the default locale itself; put
        // them back to English so that only the next screen's own reading of the choice counts.
        Locale.setDefault(Locale.ENGLISH);
        RuntimeEnvironment.setQualifiers("en");
        Activity next = Robolectric.buildActivity(Category_Activity.class).setup().get();
        // The new screen turns stored position 3 into French on its own configuration and no
        // longer keeps the screen on.
        assertEquals("fr", next.getResources().getConfiguration().locale.getLanguage());
        assertFalse(hasKeepScreenOn(next));

        // British English, the last choice, is English for the region GB.
        PrefsHelper.putIntPref("spinnerSelection", 8, next);
        Activity british = Robolectric.buildActivity(Category_Activity.class).setup().get();
        assertEquals(Locale.UK, british.getResources().getConfiguration().locale);
    }

    @Test
    public void soundSettingsAreWhatCuePlayerReads() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Nothing stored yet: voice cues, sound and vibration on, the clave tone.
        CuePlayer player = new CuePlayer(settings);
        assertNotEquals("Tone", player.soundType);
        assertTrue(player.soundEnabled && player.secondSoundEnabled && player.vibrationEnabled);
        assertEquals(0, player.soundTone);

        // Each control writes its preference when it is clicked or selected. The checkboxes start
        // ticked, so one click turns each one off.
        settings.findViewById(R.id.rb_tone).performClick();
        select((Spinner) settings.findViewById(R.id.sp_tone), 2);
        select((Spinner) settings.findViewById(R.id.sp_preparation), 3);
        settings.findViewById(R.id.cb_second_sound).performClick();
        settings.findViewById(R.id.cb_vibration).performClick();
        player = new CuePlayer(settings);
        assertEquals("Tone", player.soundType);
        assertEquals(2, player.soundTone);
        assertTrue(player.soundEnabled);
        assertFalse(player.secondSoundEnabled);
        assertFalse(player.vibrationEnabled);
        // The preparation choice is stored as a value, 10 for position 3, not as the spinner
        // position, yet the reopened screen below still selects position 3.
        assertEquals(10, PrefsHelper.getIntPref("preparation", -1, settings));

        // This switches back to voice and unticks cb_sound. The other choices stay as set above,
        // which the reopened screen then shows.
        settings.findViewById(R.id.rb_voice).performClick();
        settings.findViewById(R.id.cb_sound).performClick();
        player = new CuePlayer(settings);
        assertNotEquals("Tone", player.soundType);
        assertFalse(player.soundEnabled);

        // Opened again, the screen shows the stored choices.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_voice)).isChecked());
        assertEquals(2, ((Spinner) again.findViewById(R.id.sp_tone)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) again.findViewById(R.id.sp_preparation)).getSelectedItemPosition());
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.cb_vibration)).isChecked());
    }

    @Test
    public void premiumItemsStayLockedWhileUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        // The weight-loss row is locked while isPremiumUser is unset, so the tap starts the
        // purchase screen.
        ActivityController<ProblemsActivity> problems = Robolectric.buildActivity(ProblemsActivity.class).setup();
        problems.get().findViewById(R.id.ll_weightloss).performClick();
        Intent started = shadowOf(problems.get()).getNextStartedActivity();
        assertEquals(InAppPurchase_Activity.class.getName(), started.getComponent().getClassName());

        ActivityController<InAppPurchase_Activity> purchase = Robolectric.buildActivity(InAppPurchase_Activity.class, started).setup();
        assertEquals(app.getString(R.string.Premium_not_paid),
                ((TextView) purchase.get().findViewById(R.id.tv_info)).getText().toString());
        // Back only finishes the purchase screen. isPremiumUser stays 0, and it is read here with
        // 0 as the default for an absent key.
        purchase.get().onBackPressed();
        assertTrue(purchase.get().isFinishing());
        assertEquals(0, PrefsHelper.getIntPref("isPremiumUser", 0, app));
    }

    /**
     * This returns only after the spinner's selection listeners have had looper time to run, so
     * the preference they write can be read next.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The spinner reports the selection after its next layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(position, spinner.getSelectedItemPosition());
    }

    private static boolean hasKeepScreenOn(Activity activity) {
        // Masks the window's current flags, so only the FLAG_KEEP_SCREEN_ON bit decides the
        // result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
