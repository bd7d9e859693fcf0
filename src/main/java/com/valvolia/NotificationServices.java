/*
 * Keeps one ongoing notification under a fixed id while a session runs, holding the service in the
 * foreground. Commands arrive as start intents. The startforeground action builds or replaces the
 * notification from its extras, and stopforeground removes it. The Pause, Play and Stop buttons
 * fire PendingIntents back into onStartCommand. Those button actions go to whatever object the
 * bound screen registered with setCallbacks, matched by instanceof against a fixed list of
 * callback interfaces. inForeground decides whether a tick calls startForeground or only re-posts
 * the notification.
 */
package com.valvolia;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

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

/**
 * Foreground notification of a running pranayama session. The session screens keep the timer:
 * each tick they send the startforeground action with the phase to show, and the stop or finish of
 * a session sends stopforeground. The notification's Pause, Play and Stop buttons come back here
 * and are handed to the screen bound through setCallbacks, in the form of the callbacks interface
 * that screen implements.
 */
public class NotificationServices extends Service {

    /**
     * Action strings that route onStartCommand: the session screens send the first two, and the
     * notification buttons send the last three back to this service.
     */
    public static final String STARTFOREGROUND_ACTION = "com.truiton.foregroundservice.action.startforeground";
    public static final String STOPFOREGROUND_ACTION = "com.truiton.foregroundservice.action.stopforeground";
    public static final String PAUSE_ACTION = "com.truiton.foregroundservice.action.pause";
    public static final String PLAY_ACTION = "com.truiton.foregroundservice.action.play";
    public static final String STOP_ACTION = "com.truiton.foregroundservice.action.stop";
    /**
     * A single fixed id, so every tick replaces the same notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 101;
    /**
     * Shared by the builder and createChannel; they must match, or on API 26 and later the
     * notification is not shown.
     */
    public static final String CHANNEL_ID = "pranayama_session";

    /**
     * Handed to bound clients; through it a screen in the same process reaches this instance and
     * calls setCallbacks.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * The bound session screen, or null. Only the main thread reads and writes it.
     */
    private Object callbacks;
    /**
     * True between the first startForeground and the next stopforeground, so later ticks only
     * update the notification.
     */
    private boolean inForeground = false;

    /**
     * Local binding only: getService returns this service object directly, with no IPC involved.
     */
    public class LocalBinder extends Binder {
        public NotificationServices getService() {
            return NotificationServices.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Registers the screen that the notification buttons control; null unregisters it.
     */
    public void setCallbacks(Object callbacks) {
        // Typed as Object because the bound screen may implement any one of the callback
        // interfaces; dispatch happens later by instanceof.
        this.callbacks = callbacks;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a null action matches none of the branches, so the call only returns.
        String action = intent == null ? null : intent.getAction();
        if (STARTFOREGROUND_ACTION.equals(action)) {
            // Each tick from a screen lands here and builds a fresh notification with the current
            // phase and count.
            showNotification(intent.getExtras());
        } else if (STOPFOREGROUND_ACTION.equals(action)) {
            stopSession();
        } else if (PAUSE_ACTION.equals(action)) {
            pauseSession();
        } else if (PLAY_ACTION.equals(action)) {
            playSession();
        } else if (STOP_ACTION.equals(action)) {
            // A stop with no screen bound has nobody to record the session, so it only removes
            // the notification.
            if (callbacks == null) {
                stopSession();
            } else {
                stopScreenSession();
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing its
        // process unless new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Title is the exercise, text the phase and the count left in it, e.g. "Sheetali" / "Hold 3".
     */
    private void showNotification(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        // Missing extras fall back to value 0, an empty name, the logomain large icon and the app
        // name as title. So name "Hold" with value 3 shows "Hold 3", and no name at all shows "
        // 3".
        int value = extras.getInt("value");
        String name = extras.getString("name", "");
        int bitmap = extras.getInt("Bitmap", R.drawable.logomain);
        String pranayama = extras.getString("pranayama", getString(R.string.app_name));

        // Runs before the notification is posted, because on API 26 and later the builder's
        // channel must already exist.
        createChannel();
        // setOngoing keeps the user from swiping the notification away, and setOnlyAlertOnce stops
        // each per-tick update from alerting again. The three buttons use request codes 1 to 3, so
        // their PendingIntents stay distinct.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logomain)
                .setContentTitle(pranayama)
                .setContentText(name + " " + value)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), bitmap))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_media_pause, getString(R.string.pran2_pause), servicePendingIntent(PAUSE_ACTION, 1))
                .addAction(android.R.drawable.ic_media_play, getString(R.string.pran2_play), servicePendingIntent(PLAY_ACTION, 2))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.pran2_stop), servicePendingIntent(STOP_ACTION, 3));
        // Tapping the notification brings the running screen back instead of opening a new one.
        if (callbacks instanceof Activity) {
            // Targets the class of the registered screen; a callbacks object that is not an
            // Activity leaves the notification with no tap action.
            Intent screen = new Intent(this, callbacks.getClass());
            screen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Request code 0 with FLAG_UPDATE_CURRENT means every tick reuses one PendingIntent,
            // updated to the current screen class.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, screen, pendingFlags()));
        }
        Notification notification = builder.build();

        // The first tick promotes the service with startForeground. Later ticks only re-post under
        // the same id, which replaces the notification in place.
        if (!inForeground) {
            startForeground(NOTIFICATION_ID, notification);
            inForeground = true;
        } else {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * The service itself keeps running while a screen is bound to it.
     */
    private void stopSession() {
        // Passing true removes the notification as the service leaves the foreground state.
        stopForeground(true);
        // Reset so the next session's first tick calls startForeground again.
        inForeground = false;
        stopSelf();
    }

    private void pauseSession() {
        // The interfaces are checked in this fixed order and only the first match is called, so a
        // screen implementing two of them gets one call. A registered object that implements none
        // makes Pause do nothing.
        if (callbacks instanceof LoadCallbacks) {
            ((LoadCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof PauseCallbacks) {
            ((PauseCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof UpdateCallbacks) {
            ((UpdateCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof BindCallbacks) {
            ((BindCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof SessionControlListener) {
            ((SessionControlListener) callbacks).onPauseSession();
        } else if (callbacks instanceof ViewCallbacks) {
            ((ViewCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof OpenCallbacks) {
            ((OpenCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof InflateCallbacks) {
            ((InflateCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof LayoutCallbacks) {
            ((LayoutCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof MergeCallbacks) {
            ((MergeCallbacks) callbacks).onPauseSession();
        } else if (callbacks instanceof FetchCallbacks) {
            ((FetchCallbacks) callbacks).onPauseSession();
        }
    }

    private void playSession() {
        // Same order and first-match rule as pauseSession; with nothing matching, Play does
        // nothing.
        if (callbacks instanceof LoadCallbacks) {
            ((LoadCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof PauseCallbacks) {
            ((PauseCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof UpdateCallbacks) {
            ((UpdateCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof BindCallbacks) {
            ((BindCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof SessionControlListener) {
            ((SessionControlListener) callbacks).onPlaySession();
        } else if (callbacks instanceof ViewCallbacks) {
            ((ViewCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof OpenCallbacks) {
            ((OpenCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof InflateCallbacks) {
            ((InflateCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof LayoutCallbacks) {
            ((LayoutCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof MergeCallbacks) {
            ((MergeCallbacks) callbacks).onPlaySession();
        } else if (callbacks instanceof FetchCallbacks) {
            ((FetchCallbacks) callbacks).onPlaySession();
        }
    }

    /**
     * Each screen's stop records the session and sends stopforeground itself.
     */
    private void stopScreenSession() {
        // Same order as the pause and play chains, but the final branch removes the notification
        // itself, so Stop always has an effect even when the bound object implements none of the
        // interfaces.
        if (callbacks instanceof LoadCallbacks) {
            ((LoadCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof PauseCallbacks) {
            ((PauseCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof UpdateCallbacks) {
            ((UpdateCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof BindCallbacks) {
            ((BindCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof SessionControlListener) {
            ((SessionControlListener) callbacks).onStopSession();
        } else if (callbacks instanceof ViewCallbacks) {
            ((ViewCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof OpenCallbacks) {
            ((OpenCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof InflateCallbacks) {
            ((InflateCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof LayoutCallbacks) {
            ((LayoutCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof MergeCallbacks) {
            ((MergeCallbacks) callbacks).onStopSession();
        } else if (callbacks instanceof FetchCallbacks) {
            ((FetchCallbacks) callbacks).onStopSession();
        } else {
            stopSession();
        }
    }

    private PendingIntent servicePendingIntent(String action, int requestCode) {
        // An explicit intent back to this service; onStartCommand tells the buttons apart by their
        // action.
        Intent intent = new Intent(this, NotificationServices.class);
        intent.setAction(action);
        // getService rather than getActivity, so a tap runs onStartCommand without opening any
        // screen.
        return PendingIntent.getService(this, requestCode, intent, pendingFlags());
    }

    private static int pendingFlags() {
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and intent, and refreshes
        // it on each rebuild instead of creating another.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23, and on API 31 and later every PendingIntent must
            // declare its mutability.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * Channels exist from API 26; creating an existing one again changes nothing.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW posts the notification without sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.pran2_channel_name), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }
}
