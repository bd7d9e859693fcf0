/*
 * Turns an alarm broadcast into a reminder notification. The "challenge_id" extra chooses both the
 * screen to open and the title, and it is also the PendingIntent request code and the notification
 * id. The channel is registered on every delivery, so nothing has to set it up first.
 */
package com.valvolia.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valvolia.MainMenu_Activity;
import com.valvolia.R;
import com.valvolia.weightLoss.Weight_Loss_Activity;

/**
 * The daily practice reminder set by Weightloss_Working: the weight-loss plan's alarm carries the
 * extra "challenge_id" 6 and its notification opens Weight_Loss_Activity; the default 07:00
 * reminder after a reset carries 0 and opens the app's main menu.
 */
public class MyReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, and every value other than 6 leads to the main menu.
        int challengeId = intent.getIntExtra("challenge_id", 0);
        Intent notificationIntent = new Intent(context,
                challengeId == 6 ? Weight_Loss_Activity.class : MainMenu_Activity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP removes the
        // screens stacked above an open copy of the target.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Because the id is the request code, the weight-loss reminder and the default reminder
        // keep separate intents; Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(context, challengeId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.pb_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logomain)
                .setContentTitle(context.getString(challengeId == 6 ? R.string.WeightLoss : R.string.app_name))
                .setContentText(context.getString(R.string.pb_reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The id matches the request code, so a later reminder of the same kind replaces the one
        // still showing.
        manager.notify(challengeId, builder.build());
    }
}
