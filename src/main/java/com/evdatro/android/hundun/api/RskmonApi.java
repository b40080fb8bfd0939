/*
 * Exposes one token-exchange call: it serializes the request with GsonUtils, passes the String to
 * a native hundun_android function and parses the result into ExchangeTokenResp.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.dto.rskmon.ExchangeTokenRequest;
import com.evdatro.android.hundun.dto.rskmon.ExchangeTokenResp;
import com.evdatro.android.hundun.utils.GsonUtils;

public class RskmonApi {

    /**
     * Field initializers run in textual order, so this constructor runs before loadLibrary; it
     * calls no native code.
     */
    public static RskmonApi inst = new RskmonApi();

    static {
        System.loadLibrary("hundun_android");
    }

    private RskmonApi () {}


    public ApiResult<ExchangeTokenResp> exchangeToken(ExchangeTokenRequest req) {
        return naiveExchangeToken(GsonUtils.toJson(req)).createObj(ExchangeTokenResp.class);
    }

    private static native HundunResult<HundunError, String> naiveExchangeToken(String req);


}
