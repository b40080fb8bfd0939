/*
 * Receives HMS push callbacks. Each incoming message is logged and shown as a notification built
 * from the title, body and target entries of its data map. A PushMessageEvent is also published on
 * EVBus when the app is not in the background. A new HMS token is uploaded through the PushManager
 * save methods, and the other callbacks only log.
 */
package com.evdatro.android.push.view;

import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.PushMessageEvent;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.push.PushManager;
import com.evdatro.android.push.domain.entity.PushRqs;
import com.evdatro.android.push.view.utils.BackgroundUtils;
import com.evdatro.android.push.view.utils.NotificationUtils;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class PayByHmsMessageService extends HmsMessageService {

    private static final String TAG = "LIB_PUSH";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "HMS onMessageReceived");
        // Guards against a null message before any field is read.
        if (remoteMessage == null) {
            Log.d(TAG, "Received message entity is null!");
            return;
        }
        Log.d(TAG, "getCollapseKey: " + remoteMessage.getCollapseKey() + "\n getData: "
                + remoteMessage.getData()
                + "\n getFrom: " + remoteMessage.getFrom() + "\n getTo: " + remoteMessage.getTo()
                + "\n getMessageId: " + remoteMessage.getMessageId() + "\n getSendTime: "
                + remoteMessage.getSentTime() + "\n getDataMap: " + remoteMessage.getDataOfMap()
                + "\n getMessageType: " + remoteMessage.getMessageType()
                + "\n getTtl: " + remoteMessage.getTtl() + "\n getToken: " + remoteMessage.getToken());
        // A key missing from the data map gives a null value for that part of the notification.
        NotificationUtils.sendNotification(this, remoteMessage.getDataOfMap().get("title"),
                remoteMessage.getDataOfMap().get("body"),
                remoteMessage.getDataOfMap().get("target"));
        // In the background only the notification is shown.
        if (!BackgroundUtils.isBackground(this)) {
            EVBus.getInstance().publish(new PushMessageEvent());
        }
    }

    @Override
    public void onDeletedMessages() {
        Log.d(TAG, "HMS onDeletedMessages");
    }

    @Override
    public void onMessageSent(String s) {
        Log.d(TAG, "HMS onMessageSent");
    }

    @Override
    public void onSendError(String s, Exception e) {
        Log.d(TAG, "HMS onSendError");
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG, "HMS onNewToken");
        // Builds the same HMS request as PushManager.initHms, but with the token handed to this
        // callback. PushManager's cached hmsToken is not updated here.
        PushRqs rqs = new PushRqs();
        rqs.pushTokenType = "HMS";
        rqs.pushToken = s;
        Result<ModelError, HostApp> currentApp = Env.findCurrentHostApp();
        if (currentApp.isRight()) {
            currentApp.rightValue().foreach(hostApp -> {
                // Only the single listed host app value selects the v2 endpoints here, while
                // PushManager also accepts a second value. Other host apps, and the case where no
                // host app is resolved, use the original endpoint, which needs a logged-in
                // credential.
                if ("cashnow".equalsIgnoreCase(hostApp.value)) {
                    Result<ModelError, UserCredential> currentUserCredential = Session.currentUserCredential();
                    if (currentUserCredential.isRight()) {
                        PushManager.getInstance().saveV2PushTokenLogin(rqs);
                    } else {
                        PushManager.getInstance().saveV2PushTokenUnLogin(rqs);
                    }
                } else {
                    PushManager.getInstance().savePushToken(rqs);
                }
            });
        } else {
            PushManager.getInstance().savePushToken(rqs);
        }
    }
}
