/*
 * Handles taps on push notifications built by NotificationUtils. It reads the "target" extra,
 * passes it to CapCtrl.processDataWithTrust, and opens MessageCenterActivity whenever that call
 * returns a Left. With no available session, the same handling runs only after LoginApi reports a
 * successful login, and a declined login drops the tap.
 */
package com.evdatro.android.push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.cms.view.MessageCenterActivity;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Extra key shared with NotificationUtils, which stores the target under it; the value is null
     * for messages that arrived with a notification payload.
     */
    public static final String TARGET="target";
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (null != intent) {
            String target = intent.getStringExtra(TARGET);
            // A missing or failed availability check counts as false, so the user is sent to login
            // rather than treated as signed in.
            if (HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false)){
                Result<ModelError, Nothing> nothingResult = CapCtrl.processDataWithTrust(target);
                if(nothingResult.isLeft()){
                    Intent messageCenterIntent = new Intent(ctx, MessageCenterActivity.class);
                    // NEW_TASK is required because the start comes from a receiver's context, not
                    // from an Activity.
                    messageCenterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(messageCenterIntent);
                }
            }else{
                ApiUtils.getApi(LoginApi.class).goToLogin(login ->{
                    if(login){
                        Result<ModelError, Nothing> nothingResult = CapCtrl.processDataWithTrust(target);
                        if(nothingResult.isLeft()){
                            Intent messageCenterIntent = new Intent(ctx, MessageCenterActivity.class);
                            messageCenterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(messageCenterIntent);
                        }
                    }
                });

            }
        }
    }
}
