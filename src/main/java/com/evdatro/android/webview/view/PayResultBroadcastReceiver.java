/*
 * Takes the result_pay string extra from broadcasts with the ACTION action and hands it to the
 * static listener when it is non-empty.
 */
package com.evdatro.android.webview.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class PayResultBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.evdatro.www.action";

    /**
     * Shared by all receiver instances; it must be set before a matching broadcast arrives, since
     * onReceive calls it with no null check.
     */
    public static OnPayBroadCastListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        if (TextUtils.equals(intent.getAction(), ACTION)) {
            String value = intent.getStringExtra("result_pay");
            Log.i("pb","支付状态:"+value);
            if(!TextUtils.isEmpty(value)){
                listener.onGetPayBroadCast(value);
            }
        }
    }

}
