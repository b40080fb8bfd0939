/*
 * Exposes three marketing queries through the singleton bridge inst. Each one forwards to a static
 * native method in the hundun_android library, and result(Class) types the String payload that
 * comes back. A call that takes an argument puts it into a one-entry map and passes that map
 * through Request.create before the native call, while queryBenefitAccount sends nothing.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.marketing.BenefitAccountResp;
import com.evdatro.android.hundun.dto.marketing.ClipboardData;
import com.evdatro.android.hundun.dto.marketing.MarketingAdResp;

import java.util.Collections;
import java.util.Map;

public class MarketingApi {

    public static final MarketingApiBridge inst = new MarketingApiBridge();

    static {
        // The native methods below can be called only after this library is loaded. The static
        // initializer loads it when the class is first initialized, and touching inst also
        // triggers that.
        System.loadLibrary("hundun_android");
    }

    public static class MarketingApiBridge {
        private MarketingApiBridge() {
        }

        // 查询广告
        public ApiResult<MarketingAdResp> screenAd(String adScenes) {
            Map<String, Object> param = Collections.singletonMap("adScenes", adScenes);
            return MarketingApi.screenAd(Request.create(param)).result(MarketingAdResp.class);
        }

        // 解析短码
        public ApiResult<ClipboardData> shortcodeParse(String shortCode) {
            Map<String, Object> param = Collections.singletonMap("shortCode", shortCode);
            return MarketingApi.shortcodeParse(Request.create(param)).result(ClipboardData.class);
        }

        // 查询激励金
        public ApiResult<BenefitAccountResp> queryBenefitAccount() {
            return MarketingApi.queryBenefitAccount().result(BenefitAccountResp.class);
        }
    }

    /// 查询广告 参数 adScenes
    static native HundunResult<HundunError, String> screenAd(String str);

    static native HundunResult<HundunError, String> shortcodeParse(String shortCode);

    /// 查询营销有效金额
    native static HundunResult<HundunError, String> queryBenefitAccount();
}
