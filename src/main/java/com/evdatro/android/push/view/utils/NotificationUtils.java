/*
 * Posts a notification with the given title and message. Tapping it sends a broadcast to
 * NotificationClickReceiver with the target string in the "target" extra. On Android O and later,
 * the channel named by the default_notification_channel_id resource is created first, because a
 * notification there needs a channel.
 */
package com.evdatro.android.push.view.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evdatro.android.push.view.NotificationClickReceiver;
import com.evdatro.android.push.view.R;

public class NotificationUtils {

    public static void sendNotification(Context context, String title, String message, String target) {
        // Nothing is posted when context, title or message is null; a null target is passed on as
        // it is.
        if (context == null || title == null || message == null) {
            return;
        }
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        // The request code is the current time in whole seconds, so 12345 ms and 12999 ms both
        // give 12. Two calls in the same second therefore share one PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its target extra with the later call's value.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        intent.putExtra("target", target);
        // 需要特别注意这里的Flag设置
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String id = context.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, id)
                        .setTicker(title)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android O notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed, so this can run on every
            // call; the importance given here only applies when the channel is first made.
            NotificationChannel channel = new
                    NotificationChannel(id,
                    "notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification id is always 0, so each new notification replaces the one posted before
        // it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
