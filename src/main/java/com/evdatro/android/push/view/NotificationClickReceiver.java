/*
 * Handles a notification click by passing its target extra to CapCtrl. When that processing
 * returns an error, it opens the message center as a new task. A logged-out user is sent to login
 * first, and the same step runs only if login succeeds.
 */
package com.evdatro.android.push.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.cms.view.MessageCenterActivity;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * Extra key under which the notification's target string is read.
     */
    public static final String TARGET = "target";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null){
            String target = intent.getStringExtra(TARGET);
            if(UserAcc.getInstance().isLogin()){
                if(CapCtrl.processDataWithTrust(target).isLeft()){
                    Intent i = new Intent(context, MessageCenterActivity.class);
                    // The flag is required because a receiver's context is not an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }else{
                ApiUtils.getApi(LoginApi.class).goToLogin((isLogin) -> {
                    // A cancelled or failed login drops the click.
                    if(isLogin){
                        if(CapCtrl.processDataWithTrust(target).isLeft()){
                            Intent i = new Intent(context, MessageCenterActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    }
                });
            }
        }
    }
}
