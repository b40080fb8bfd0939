/*
 * Turns a campaign JSON string into a shown campaign by chaining Result steps: input checks,
 * parsing by a single shared MarketCampaignService, then dispatch on the parsed campaign type.
 * Each step runs only if the one before it succeeded, and any exception or unsupported type comes
 * back as a ModelError on the left side instead of being thrown.
 */
package com.evdatro.android.marketing.view;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.marketing.domain.service.campaign.MarketCampaignService;
import com.evdatro.android.marketing.domain.value.MarketCampaign;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.monitor.domain.value.EventExtra;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public final class MarketingCampaign {
    /**
     * Created once when the class is loaded and shared by every showMarketCampaign call.
     */
    private static final MarketCampaignService model;

    static {
        model = new MarketCampaignService();
    }

    public static Result<ModelError, Nothing> showMarketCampaign(Context context, String campaignJson) {
        // The null checks run inside Result.trying so a NullPointerException becomes a left
        // ModelError through mapLeft, and the parse step below is skipped.
        return Result.trying(() -> {
            Objects.requireNonNull(context, "showMarketCampaign.context should not be null");
            Objects.requireNonNull(campaignJson, "showMarketCampaign.campaignJson should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> model.parseCampaignJson(campaignJson))
                .flatMap(mc -> {
                    // Native campaigns open BasicCampaignActivity and H5 campaigns pass their URL
                    // to CapCtrl.processDataWithTrust; the result of that launch is returned as
                    // is, and the log lines do not change it.
                    if (mc instanceof MarketCampaign.BasicMarketCampaign) {
                        MarketCampaign.BasicMarketCampaign basicMarketCampaign = (MarketCampaign.BasicMarketCampaign) mc;
                        Result<ModelError, Nothing> result = BasicCampaignActivity.startBasicCampaignActivity(context, basicMarketCampaign);
                        Log.w("LIB_MONITOR", "start basic campaign activity");
                        String url = basicMarketCampaign.campaignUrl;
                        Log.w("LIB_MONITOR", "monitor.logEvent: marketing_campaign#popup#native");
                        return result;
                    }else if (mc instanceof MarketCampaign.H5Campaign) {
                        MarketCampaign.H5Campaign h5Campaign = (MarketCampaign.H5Campaign) mc;
                        Result<ModelError, Nothing> result = CapCtrl.processDataWithTrust(h5Campaign.campaignUrl);
                        Log.w("LIB_MONITOR", "start h5 campaign activity");
                        Log.w("LIB_MONITOR", "monitor.logEvent: marketing_campaign#popup#h5");
                        return result;
                    } else {
                        // Any other MarketCampaign subtype ends the chain with a left error that
                        // names the object.
                        return Result.liftLeft(ModelError.fromLocalException(new RuntimeException("not supported campaign type: " + mc)));
                    }
                });
    }

    /**
     * Folds every query parameter name into an EventExtra, starting from empty; for "x?a=1&b=2"
     * this yields a=1 and b=2. Since names come from a set, each key is put once, and a repeated
     * key keeps its first value as Uri.getQueryParameter returns it. Parse exceptions become a
     * left ModelError.
     */
    static Result<ModelError, EventExtra> parseQueryString(String url) {
        return Result.trying(() -> {

            Uri uri = Uri.parse(url);
            return AList.with(uri.getQueryParameterNames()).fold(EventExtra::empty, (key, acc) -> {
                return acc.put(key, uri.getQueryParameter(key));
            });
        }).mapLeft(ModelError::fromLocalException);
    }
}
