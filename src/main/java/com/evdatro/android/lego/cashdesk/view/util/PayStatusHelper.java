/*
 * Turns a one-letter payment status into a text result and broadcasts it under a fixed action,
 * optionally aimed at one receiver class in another app.
 */
package com.evdatro.android.lego.cashdesk.view.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PayStatusHelper {
    /**
     * 发送支付结果广播
     */
    public static void sendPayStaus(Context context, String payStatus, String from,String whichAPP) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent("com.evdatro.www.action");
        String status = "UNKNOWN";
        // The letter match ignores case, so "s" and "S" both give SUCCESS. Any letter other than
        // S, F or P leaves UNKNOWN.
        if (payStatus.equalsIgnoreCase("S")) {
            status = "SUCCESS";
        } else if (payStatus.equalsIgnoreCase("F")) {
            status = "FAIL";
        } else if (payStatus.equalsIgnoreCase("P")) {
            status = "PENDING";
        }
        intent.putExtra("result_pay", status);
        if (!TextUtils.isEmpty(from)){
            intent.putExtra("from", from);
        }
        // When a package is given, an explicit component sends the broadcast only to that
        // package's receiver class. Without one, the intent is delivered by action alone.
        if (!TextUtils.isEmpty(whichAPP)){
            intent.setComponent(new ComponentName(whichAPP, "com.evdatro.android.iap.view.PayResultBroadcastReceiver"));
        }


        // Sending through the application context means the broadcast does not depend on the
        // caller's lifetime.
        context.getApplicationContext().sendBroadcast(intent);
    }


}
