/*
 * Implements MarketApi by passing each request to this module's screens and helpers: it opens
 * CouponActivity, hands campaign JSON to MarketingCampaign and logs only its failure, creates a
 * new AdvWork per ad query, and opens the clipboard dialog with or without a callback.
 */
package com.evdatro.android.marketing.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.payment.marketing.api.MarketApi;

public class MarketApiImpl extends MarketApi {

    @Override
    public void startWhatsOn(Activity activity) {
        Intent intent = new Intent(activity, CouponActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showMarketCampaign(Context context, String campaignJson) {
        // Only the error side is used; a successful Nothing result is dropped, so callers get no
        // feedback either way.
        MarketingCampaign.showMarketCampaign(context, campaignJson).leftValue().foreach(e -> Log.e("LIB_MARKET", "showMarketingCampaign failed: " + e));
    }

    @Override
    public void showAdDialog(Activity activity, String type) {
        AdvWork advWork = new AdvWork(activity);
        advWork.queryAdv(type);
    }

    @Override
    public void startClipboard() {
        // Same as the callback overload, with null passed as the callback.
        ClipboardCampaign.showClipboardDialog(null);
    }
    @Override
    public void startClipboard(EventDistribution.Callback callback) {
        ClipboardCampaign.showClipboardDialog(callback);
    }
}
