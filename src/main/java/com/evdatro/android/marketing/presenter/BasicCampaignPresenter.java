/*
 * Sits between a basic campaign and its screen. It pushes the image URL to the view, hands the
 * campaign URL to CapCtrl when the user accepts, and closes the view on accept or ignore.
 */
package com.evdatro.android.marketing.presenter;

import android.net.Uri;
import android.util.Log;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.marketing.domain.value.MarketCampaign;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.monitor.domain.value.EventExtra;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public final class BasicCampaignPresenter {
    private final MarketCampaign.BasicMarketCampaign basicMarketCampaign;
    private final View view;

    public BasicCampaignPresenter(MarketCampaign.BasicMarketCampaign basicMarketCampaign, View view) {
        this.basicMarketCampaign = basicMarketCampaign;
        this.view = view;
    }

    public void initView() {
        // Posted to the UI executor because the view touches widgets.
        UIExecutor.submit(() -> view.setCampaignImgUrl(basicMarketCampaign.imgUrl));
    }

    public void showCampaign() {
        // A failure is only logged; the view closes either way.
        Result<ModelError, Nothing> result = CapCtrl.processDataWithTrust(basicMarketCampaign.campaignUrl);
        result.leftValue().foreach(e -> Log.e("LIB_MARKETING", "show campaign failed: " + e.toString()));
        result.rightValue().foreach(__ -> {
        });
        UIExecutor.submit(view::close);
    }

    public void ignoreCampaign() {
        view.close();
        Log.w("LIB_MONITOR", "monitor.logEvent: marketing_campaign#close");
    }

    /**
     * Collects every query parameter of url into an EventExtra, starting from an empty one; for
     * ?a=1&b=2 it holds a=1 and b=2. A thrown exception becomes a ModelError.
     */
    static Result<ModelError, EventExtra> parseQueryString(String url) {
        return Result.trying(() -> {
                    Uri uri = Uri.parse(url);
                    return AList.with(uri.getQueryParameterNames()).fold(() -> EventExtra.empty(), (name, extra) ->
                            extra.put(name, uri.getQueryParameter(name)));
                })
                .mapLeft(ModelError::fromLocalException);
    }

    public interface View {
        void setCampaignImgUrl(String campaignImgUrl);

        void close();
    }
}
