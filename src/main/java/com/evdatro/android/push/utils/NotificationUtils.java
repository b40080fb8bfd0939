/*
 * Posts one auto-cancelling system notification with the default notification sound. Tapping it
 * delivers a broadcast to NotificationClickReceiver carrying the target string. The channel id is
 * read from resources, and on Oreo and later that channel is created before each post.
 */
package com.evdatro.android.push.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evdatro.android.push.R;

public class NotificationUtils {
    public static void sendNotification(Context context, String messageTitle, String messageBody, String target) {
        // Only context, title and body are required, and a null target is allowed; a message
        // missing either text is silently skipped.
        if (null==context||null==messageTitle||null==messageBody) return;
        Intent intent = new Intent(context, NotificationClickReceiver.class);

        // Seconds since the epoch serve as the PendingIntent request code. Two notifications
        // within the same second therefore share one PendingIntent, and FLAG_UPDATE_CURRENT
        // replaces the first one's target extra with the second's.
        int requestID = (int) (System.currentTimeMillis() / 1000);
        intent.putExtra(NotificationClickReceiver.TARGET, target);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;                                                       // requires >=api23
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestID, intent, flag);
        String notificationChannelId = context.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, notificationChannelId)
                        .setTicker(messageTitle)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel(notificationChannelId,
                    "notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Calling this for a channel that already exists does not create a duplicate, so it
            // can run on every post.
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is fixed at 0, each new notification replaces the one still shown instead
        // of stacking next to it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
