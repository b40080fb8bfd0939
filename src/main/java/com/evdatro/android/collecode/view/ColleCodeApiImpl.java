/*
 * Implements ColleCodeApi's two entry points by starting activities: one opens the receive-money
 * screen, the other opens a payment detail screen from a JSON parameter string.
 */
package com.evdatro.android.collecode.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evdatro.android.payment.collecode.api.ColleCodeApi;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.util.Map;

public class ColleCodeApiImpl extends ColleCodeApi {

    @Override
    public void collectMoney(Activity activity) {
        Intent intent = new Intent(activity, PayReceiveMoneyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts the screen in a new task rather than in the caller's back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void paymentCollectBill(Activity activity, String params) {
        if (!TextUtils.isEmpty(params)) {
            // params is read as a JSON map in which "ft" holds the payment token. Null or empty
            // params open nothing.
            Map<String, String> map = GsonUtils.fromJson(params, Map.class);
            String paymentToken = map.get("ft");
            String returnUrl = map.get("returnUrl");
            Intent intent = new Intent(activity, PaymentDetailActivity.class);
            intent.putExtra("paymentToken", paymentToken);
            intent.putExtra("returnUrl", returnUrl);
            activity.startActivity(intent);
        }
    }
}
