/*
 * Robolectric tests for the session notification service and the history screen. A screen binds to
 * NotificationServices in onStart and sends it one start-foreground intent per timer tick. The
 * helpers stand in for Android: bindableService hands out the service's binder, deliver passes
 * queued startService intents to onStartCommand, and press plays a notification button's
 * PendingIntent into the service. Presses reach the bound screen's callbacks, and history tests
 * read and delete the rows that EDatabaseHelper stores per exercise type.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolia.callbacks.BindCallbacks;
import com.valvolia.callbacks.FetchCallbacks;
import com.valvolia.callbacks.InflateCallbacks;
import com.valvolia.callbacks.LayoutCallbacks;
import com.valvolia.callbacks.LoadCallbacks;
import com.valvolia.callbacks.MergeCallbacks;
import com.valvolia.callbacks.OpenCallbacks;
import com.valvolia.callbacks.PauseCallbacks;
import com.valvolia.callbacks.UpdateCallbacks;
import com.valvolia.callbacks.ViewCallbacks;
import com.valvolia.listener.SessionControlListener;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.EDatabaseHelper;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.sheetali.SheetaliActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The session notification (NotificationServices) with a session screen bound to it, and the
 * session history screen (ReportActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PranayamaServiceTest {
    Application app;
    NotificationServices service;
    /**
     * Start id for press; each press pre-increments it, so a button's first delivery uses 2.
     */
    int startId = 1;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = bindableService(app);
        // Every test sets this pref before any screen is built, so the screens it opens read it
        // from their first launch.
        PrefsHelper.putIntPref("instruction_pranayama", 1, app);
    }

    /**
     * The service the screens get when they bind in onStart (Robolectric hands out no binder by
     * itself).
     */
    static NotificationServices bindableService(Application app) {
        // setupService runs onCreate, so the instance is live before its binder is handed out.
        NotificationServices service = Robolectric.setupService(NotificationServices.class);
        // Without this binding, a screen's bindService in onStart would connect with no binder,
        // and the service would never learn which screen to call back.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotificationServices.class), service.onBind(null));
        return service;
    }

    /**
     * Passes the intents the screens sent with startService to the service, as Android does, and
     * returns how many there were.
     */
    static int deliver(Application app, NotificationServices service) {
        int n = 0;
        Intent sent;
        // Drains the whole queue. A return of 0 means no screen sent anything since the last
        // drain, which is how a paused timer is detected.
        while ((sent = shadowOf(app).getNextStartedService()) != null) {
            // Start ids count from 1 on each drain, as they do for a freshly delivered batch.
            service.onStartCommand(sent, 0, ++n);
        }
        return n;
    }

    /**
     * The screens tick on a thread that sleeps a real second and posts to the main thread, so this
     * runs the main looper until the condition holds.
     */
    static void runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // A wall-clock deadline, because the tick thread sleeps in real time and cannot be
        // advanced through the looper.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idle before each check so any tick posted during the sleep has already updated the
            // views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A short sleep keeps the loop from spinning while still noticing a tick within about
            // 20 ms.
            Thread.sleep(20);
        }
    }

    static String text(Notification n) {
        // The body text is the tick's name and value joined by a space, for example "Hold 3".
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * The notification as it shows now: the first tick starts the foreground, later ones update it.
     */
    Notification shown() {
        // Hand over any queued ticks first, so the notification reflects the newest one.
        deliver(app, service);
        Notification updated = shadowOf((android.app.NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getNotification(NotificationServices.NOTIFICATION_ID);
        // The first tick only reaches startForeground, so the notification manager holds nothing
        // yet. After that, updates go through the manager, so its copy is preferred.
        return updated != null ? updated : shadowOf(service).getLastForegroundNotification();
    }

    /**
     * What Android does when the user taps the notification button at this index.
     */
    void press(Notification n, int action) {
        PendingIntent pi = n.actions[action].actionIntent;
        // Fails if the button was built as an activity or broadcast intent rather than a service
        // intent.
        assertTrue(shadowOf(pi).isServiceIntent());
        // Idling afterwards lets the screen's callback run its posted work before the caller
        // asserts.
        service.onStartCommand(shadowOf(pi).getSavedIntent(), 0, ++startId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent tick(String name, int value) {
        Intent i = new Intent(app, NotificationServices.class);
        i.setAction("com.truiton.foregroundservice.action.startforeground");
        Bundle b = new Bundle();
        b.putInt("value", value);
        b.putString("name", name);
        // The value is only a valid drawable id, kept in the extras under the key a screen would
        // use.
        b.putInt("Bitmap", R.drawable.hold_new);
        b.putString("pranayama", "Surya");
        i.putExtras(b);
        return i;
    }

    @Test
    public void notificationButtonsPauseResumeAndStopTheBoundSession() throws Exception {
        SheetaliActivity screen = Robolectric.buildActivity(SheetaliActivity.class).setup().get();
        View start = screen.findViewById(R.id.tv_start);
        // From here on a real one-second thread drives the session, so every wait below is real
        // time.
        start.performClick();

        // Ten seconds of headroom for a first tick that lands about one second after Start.
        runUntil(() -> shown() != null && text(shown()).equals("Inhale Through Mouth 1"), 10000);
        Notification n = shown();
        // The notification is shown with the service's own id, so later ticks can replace it
        // rather than stack new ones.
        assertEquals(NotificationServices.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Sheetali", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Buttons are read by index below: Pause is 0, Play is 1, Stop is 2.
        assertEquals("Pause", String.valueOf(n.actions[0].title));
        assertEquals("Play", String.valueOf(n.actions[1].title));
        assertEquals("Stop", String.valueOf(n.actions[2].title));

        press(n, 0);
        assertEquals(View.VISIBLE, start.getVisibility());
        // 1.5 s is more than one tick, so a running timer would have queued at least one intent.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the timer holds while paused", 0, deliver(app, service));

        press(n, 1);
        // Resuming carries on from the paused inhale into the 4-second hold.
        runUntil(() -> text(shown()).equals("Hold 4"), 10000);

        press(n, 2);
        assertEquals(View.VISIBLE, start.getVisibility());
        // Sheetali's rows are stored under type 7; the history test below shows that type titled
        // "Sheetali".
        ArrayList<ActivityRecord> rows = new EDatabaseHelper(app).getDetailsByType(7);
        assertEquals(1, rows.size());
        // The description lists inhale, hold and exhale counts, each with a leading space: 1, 4,
        // 2.
        assertEquals(" 1: 4: 2", rows.get(0).getDescription());
        assertEquals("inhale and one hold second were practised", 2, rows.get(0).getScore());
        // Stopping makes the screen queue a stop-foreground intent, which must be delivered before
        // the foreground ends.
        deliver(app, service);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void ticksUpdateOneNotificationThatReopensTheScreenUntilStopforeground() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing the activity as callbacks is what gives the notification its reopen intent.
        service.setCallbacks(screen);
        service.onStartCommand(tick("Hold", 3), 0, 1);
        service.onStartCommand(tick("Hold", 2), 0, 2);

        // The first tick went to startForeground and the second went to the notification manager,
        // so each source holds a different tick.
        Notification first = shadowOf(service).getLastForegroundNotification();
        assertEquals("Hold 3", text(first));
        Notification latest = shadowOf((android.app.NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getNotification(NotificationServices.NOTIFICATION_ID);
        assertEquals("Hold 2", text(latest));
        Intent reopen = shadowOf(latest.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), reopen.getComponent().getClassName());
        // REORDER_TO_FRONT brings an already running screen forward instead of stacking a new
        // copy.
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        service.onStartCommand(new Intent(app, NotificationServices.class)
                .setAction("com.truiton.foregroundservice.action.stopforeground"), 0, 3);
        assertTrue(shadowOf(service).isForegroundStopped());
        // The stop action ends the foreground state and also stops the service itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopButtonWithNoScreenBoundOnlyRemovesTheNotification() {
        service.onStartCommand(tick("Hold", 3), 0, 1);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        // With nothing to forward to, the Stop button has to clear the notification by itself.
        service.setCallbacks(null);
        press(n, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void buttonsReachTheCallbacksOfEveryKindOfScreen() {
        // Every callback interface a session screen can implement. Each must receive all three
        // buttons.
        Class<?>[] kinds = {LoadCallbacks.class, PauseCallbacks.class, UpdateCallbacks.class,
                BindCallbacks.class, SessionControlListener.class, ViewCallbacks.class,
                OpenCallbacks.class, InflateCallbacks.class, LayoutCallbacks.class,
                MergeCallbacks.class, FetchCallbacks.class};
        service.onStartCommand(tick("Hold", 3), 0, 1);
        Notification n = shadowOf(service).getLastForegroundNotification();
        for (int k = 0; k < kinds.length; k++) {
            List<String> calls = new ArrayList<>();
            // A dynamic proxy records each method name called on it, so the interface can be
            // checked without a real screen.
            service.setCallbacks(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{kinds[k]},
                    (proxy, method, args) -> calls.add(method.getName())));
            press(n, 0);
            press(n, 1);
            press(n, 2);
            // The exact order, with nothing extra, shows that each button calls one method once.
            assertEquals(kinds[k].getSimpleName(), "onPauseSession onPlaySession onStopSession", String.join(" ", calls));
        }
        // When a screen is bound, Stop only calls it back, and the screen is then the one that
        // sends stop-foreground.
        assertFalse("a screen's stop ends the notification itself", shadowOf(service).isForegroundStopped());
    }

    @Test
    public void historyShowsRowsOfItsTypeAndDeletesTheSelectedOne() {
        EDatabaseHelper db = new EDatabaseHelper(app);
        // The fifth argument is the type filter (7, 7, 4). The first three become the description,
        // and the quoted timestamp is what the row's date shows.
        db.insertDetail(1, 4, 2, 1, 7, 7, 7, "2024-03-01", "01-03-2024 07:00:00 AM", "null");
        db.insertDetail(2, 8, 4, 3, 7, 42, 20, "2024-03-02", "02-03-2024 07:00:00 AM", "null");
        db.insertDetail(1, 4, 2, 1, 4, 7, 7, "2024-03-02", "02-03-2024 08:00:00 AM", "null");

        Intent intent = new Intent(app, ReportActivity.class).putExtra("type", 7);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertEquals("Sheetali", ((TextView) report.findViewById(R.id.tv_report_title)).getText().toString());
        ListView history = report.findViewById(R.id.lv_history);
        // Only the two type-7 rows are listed; the type-4 row is left out.
        assertEquals(2, history.getAdapter().getCount());
        View first = history.getAdapter().getView(0, null, history);
        assertEquals(" 1: 4: 2", ((TextView) first.findViewById(R.id.tv_Level)).getText().toString());
        assertEquals("01-03-2024 07:00:00 AM", ((TextView) first.findViewById(R.id.tv_Date)).getText().toString());

        history.setItemChecked(1, true);
        // ListView keeps its multi-choice action mode in this private field. Reading it by
        // reflection reaches the delete menu that a long press would show.
        ActionMode mode = ReflectionHelpers.getField(history, "mChoiceActionMode");
        // Deleting the checked second row removes it from the database.
        assertTrue(mode.getMenu().performIdentifierAction(R.id.delete, 0));

        ArrayList<ActivityRecord> left = db.getDetailsByType(7);
        assertEquals(1, left.size());
        assertEquals(" 1: 4: 2", left.get(0).getDescription());
        // The deletion is limited to the checked row, so the type-4 row is still there.
        assertEquals(1, db.getDetailsByType(4).size());
        // The adapter is refreshed after the delete, so the list shrinks as well.
        assertEquals(1, ((ListView) report.findViewById(R.id.lv_history)).getAdapter().getCount());

        report.findViewById(R.id.im_backbutton).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void summaryAddsUpEachDayPerExercise() {
        EDatabaseHelper db = new EDatabaseHelper(app);
        // Two type-9 rows on the first day (60 s and 90 s), a type-10 row on the same day, and a
        // 3725 s type-9 row on the next day.
        db.insertDetail(1, 4, 2, 1, 9, 60, 60, "2024-03-01", "01-03-2024 07:00:00 AM", "null");
        db.insertDetail(1, 4, 2, 1, 9, 90, 90, "2024-03-01", "01-03-2024 09:00:00 AM", "null");
        db.insertDetail(1, 4, 2, 1, 10, 20, 20, "2024-03-01", "01-03-2024 10:00:00 AM", "null");
        db.insertDetail(1, 4, 2, 1, 9, 3725, 3725, "2024-03-02", "02-03-2024 07:00:00 AM", "null");

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent(app, ReportActivity.class).putExtra("type", 9)).setup().get();
        ListView summary = report.findViewById(R.id.lv_summary);
        // The summary is not limited to the screen's type: one row per day per exercise gives
        // three rows.
        assertEquals(3, summary.getAdapter().getCount());
        View meditative = summary.getAdapter().getView(0, null, summary);
        assertEquals("2024-03-01", ((TextView) meditative.findViewById(R.id.tv_Date)).getText().toString());
        // Same-day rows are summed: 60 + 90 = 150 s, shown as 2 min 30 s.
        assertEquals("2min 30sec", ((TextView) meditative.findViewById(R.id.tv_Duration)).getText().toString());
        assertEquals("Meditative", ((TextView) meditative.findViewById(R.id.tv_Type)).getText().toString());
        View udgeeth = summary.getAdapter().getView(1, null, summary);
        assertEquals("Udgeeth", ((TextView) udgeeth.findViewById(R.id.tv_Type)).getText().toString());
        View nextDay = summary.getAdapter().getView(2, null, summary);
        // 3725 s = 3600 + 120 + 5, shown with an hour part when it is not zero.
        assertEquals("1hour 2min 5sec", ((TextView) nextDay.findViewById(R.id.tv_Duration)).getText().toString());
    }
}
