/*
 * Receives FCM callbacks. Each incoming message becomes a local notification through
 * NotificationUtils. Each new registration token is wrapped in a request of type "FCM" and passed
 * to PushManager's savePushTokenJudgement, which picks the backend endpoint. The remaining
 * overrides only log.
 */
package com.evdatro.android.push.view;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.PushMessageEvent;
import com.evdatro.android.hundun.dto.push.SavePushTokenRequest;
import com.evdatro.android.push.view.utils.BackgroundUtils;
import com.evdatro.android.push.utils.NotificationUtils;

public class PayByFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "LIB_PUSH";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "FCM onCreate");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "FCM onMessageReceived");
        Log.d(TAG, "Data消息（为空）" + remoteMessage.getData());
        // A message with a notification payload that has a body shows that title and body with no
        // target. Otherwise the data map's "title", "body" and "target" keys are used, and
        // NotificationUtils drops the message if title or body is missing.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            NotificationUtils.sendNotification(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(),null);
        } else {
            NotificationUtils.sendNotification(this, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"),remoteMessage.getData().get("target"));
        }

        // Subscribers receive a PushMessageEvent only when BackgroundUtils does not report the app
        // as backgrounded; in the background only the notification is posted.
        if(!BackgroundUtils.isBackground(this)){
            EVBus.getInstance().publish(new PushMessageEvent());
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d(TAG, "FCM onDeletedMessages");
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        Log.d(TAG, "FCM onMessageSent = " + s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        Log.d(TAG, "FCM onSendError Exception = " + e.getMessage());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "FCM onNewToken");
        // The token goes straight to the backend, and PushManager's cached googleToken is not
        // updated by this path.
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        SavePushTokenRequest savePushTokenRequest = new SavePushTokenRequest();
        savePushTokenRequest.pushToken = token;
        savePushTokenRequest.pushTokenType = "FCM";
        PushManager.getInstance().savePushTokenJudgement(savePushTokenRequest);
    }
}
