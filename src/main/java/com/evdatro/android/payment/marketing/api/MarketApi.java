/*
 * Declares the marketing entry points that an implementation identified by ApiName "marketing"
 * must provide. These open a what's-on screen, show a named campaign, start clipboard handling
 * with or without an EventDistribution callback, and show an ad dialog for a given case.
 */
package com.evdatro.android.payment.marketing.api;

import android.app.Activity;
import android.content.Context;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class MarketApi extends ApiUtils.BaseApi {
    public static final String ApiName = "marketing";

    public abstract void startWhatsOn(Activity activity);

    public abstract void showMarketCampaign(Context context, String name);

    public abstract void startClipboard();

    /**
     * Variant that hands an EventDistribution callback to the implementation.
     */
    public abstract void startClipboard(EventDistribution.Callback callback);

    public abstract void showAdDialog(Activity activity, String startDialogAdvertisementCase);

}
