/*
 * Turns a campaign JSON string into a MarketCampaign inside a Result. A null string, a parse
 * failure, or JSON that describes no known campaign all end as a ModelError on the left. The work
 * is a chain of Result steps, each turning a thrown exception into a ModelError through
 * fromLocalException. A last step maps an empty Option to a conversion error that quotes the
 * input.
 */
package com.evdatro.android.marketing.domain.service.campaign;

import com.google.gson.Gson;
import com.evdatro.android.marketing.domain.value.MarketCampaign;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.AMap;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unsafe.Cast;

import java.util.Map;
import java.util.Objects;

public final class MarketCampaignService {
    private static final Gson gson = new Gson();

    public Result<ModelError, MarketCampaign> parseCampaignJson(String campaignJson) {
        return Result.trying(() -> {
                    // A null input becomes a left value here, so the later steps only see a
                    // non-null string.
                    Objects.requireNonNull(campaignJson, "MarketCampaignService#parseCampaignJson.campaignJson should not be null");
                    return campaignJson;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> Result.trying(() -> {
                            Map<String, Object> jsonMap = gson.fromJson(campaignJson, Map.class);
                            // Only the sdkParam object matters, and its type picks the kind of
                            // campaign. Example:
                            // {"sdkParam":{"type":"Basis","args":{"imgUrl":"a","campaignUrl":"b"}}}
                            // gives a basic campaign with imgUrl a and campaignUrl b.
                            if (jsonMap != null && jsonMap.containsKey("sdkParam")) {
                                Map<String, Object> sdkParamMap = Cast.cast(jsonMap.get("sdkParam"));
                                String type = Cast.cast(sdkParamMap.get("type"));
                                // basic and basis match in any letter case, while h5 must match
                                // exactly.
                                if ("basic".equalsIgnoreCase(type) || "basis".equalsIgnoreCase(type)) {
                                    Map<String, String> args = Cast.cast(sdkParamMap.get("args"));
                                    AMap<String, String> argsMap = AMap.with(args);
                                    // Both keys must be present; otherwise map2 yields none and
                                    // the call ends in the conversion error.
                                    return Option.map2(
                                            argsMap.valueOfKey("imgUrl"),
                                            argsMap.valueOfKey("campaignUrl"),
                                            MarketCampaign::basic
                                    );
                                } else if ("h5".equals(type)) {
                                    Map<String, String> args = Cast.cast(sdkParamMap.get("args"));
                                    AMap<String, String> argsMap = AMap.with(args);
                                    return argsMap.valueOfKey("campaignUrl")
                                            .map(MarketCampaign::h5);
                                }
                            }
                            return Option.<MarketCampaign>none();
                        })
                        .mapLeft(ModelError::fromLocalException))
                .flatMap(marketCampaignOption -> OptionToResultMTL.toResult(marketCampaignOption,
                        () -> ModelError.fromLocalException(
                                new IllegalArgumentException("campaignJson can't be converted to MarketCampaign: " + campaignJson))));
    }
}
