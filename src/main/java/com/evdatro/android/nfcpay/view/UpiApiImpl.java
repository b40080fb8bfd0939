/*
 * Implements the UpiApi entry points by opening this package's UPI screens and querying card
 * state. isUpiOpen asks the backend UpiApi singleton for the card status. activate parses a JSON
 * parameter to choose the "from" extra for the activation screen. localCardIsActive checks the HCE
 * SDK for a default token.
 */
package com.evdatro.android.nfcpay.view;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.evdatro.android.hundun.dto.upi.UpiCheckCardOpenStatus;
import com.evdatro.android.payment.nfc.api.UpiApi;
import com.upi.hcesdk.api.Token;
import com.upi.hcesdk.api.service.HceApiService;

import java.util.Map;

public class UpiApiImpl extends UpiApi {
    @Override
    public void startUpiPage(Activity activity) {
        activity.startActivity(new Intent(activity, UnionCardEntranceActivity.class));
    }

    @Override
    public UpiCheckCardOpenStatus isUpiOpen() {
        UpiCheckCardOpenStatus status = new UpiCheckCardOpenStatus();
        status.status = "Failed";
        // getOrElse returns the prepared status with "Failed" when the backend call yields no
        // value.
        return com.evdatro.android.hundun.api.UpiApi.inst.isCardOpened().getOrElse(status);
    }


    @Override
    public void activate(Activity activity, String param) {
        try {
            Gson gson = new Gson();
            // Gson maps a JSON true to Boolean and a quoted "true" to String, which is why both
            // forms are handled below.
            Map<String, Object> map = gson.fromJson(param, Map.class);
            Intent intent = new Intent(activity, UnionCardActiveActivity.class);
            boolean from = true;
            if (map.containsKey("from")) {
                Object isFromUpiPage = map.get("from");
                if (isFromUpiPage instanceof String) {
                    // Boolean.valueOf treats "true" in any letter case as true and every other
                    // string as false.
                    from = Boolean.valueOf((String) isFromUpiPage);
                } else {
                    from = ((Boolean) isFromUpiPage).booleanValue();
                }
            }
            intent.putExtra("from", from);
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(activity, UnionCardActiveActivity.class);
            intent.putExtra("from", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean localCardIsActive() {
        try {
            Token defaultToken = HceApiService.getInstance().getCardService().getDefaultToken();
            // A non-null default token counts as an active card; any SDK exception yields false.
            return defaultToken != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
