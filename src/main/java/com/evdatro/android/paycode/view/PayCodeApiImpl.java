/*
 * Implements the PayCodeApi entry points by opening this module's screens. It opens the pay-code
 * page, clears local pay-code data through PayCodeManager, and opens the merchant confirmation
 * page for a scanned code.
 */
package com.evdatro.android.paycode.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.evdatro.android.env.Env;
import com.evdatro.android.module.cms.view.OpenTabInterface;
import com.evdatro.android.payment.paycode.api.PayCodeApi;
import com.evdatro.lego.android.base.utils.ActivityUtils;

import java.util.Map;

public class PayCodeApiImpl extends PayCodeApi {
    @Override
    public void paycode(Activity act) {
        // Nothing opens unless the current host app is found and a top activity exists. For the
        // one host value compared here, a top activity implementing OpenTabInterface switches to
        // its tab 1 in place instead of starting PayMoneyActivity.
        Env.findCurrentHostApp().rightValue().foreach(__ -> {
            if (__.value.equals("payby")) {
                if (ActivityUtils.getTopActivity() != null) {
                    if (ActivityUtils.getTopActivity() instanceof OpenTabInterface) {
                        ((OpenTabInterface) ActivityUtils.getTopActivity()).openSpecificTab(1);
                    } else {
                        Intent intent = new Intent(act, PayMoneyActivity.class);
                        act.startActivity(intent);
                    }
                }
            } else {
                if (ActivityUtils.getTopActivity() != null) {
                    Intent intent = new Intent(act, PayMoneyActivity.class);
                    act.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void clearLocalPayCodeData(Context context) {
        PayCodeManager.getInstance().clearLocalPayCodeData(context);
    }

    @Override
    public void startMerchantCode(Activity activity, String code) {
        // code is a JSON object whose code field holds the value passed on, so {"code":"abc"}
        // yields abc; only that field goes into the code extra.
        Map data = new Gson().fromJson(code, Map.class);
        String realCode = (String) data.get("code");

        Intent intent = new Intent(activity, PayMerchantConfirmActivity.class);
        intent.putExtra("code", realCode);
        activity.startActivity(intent);
    }
}
