/*
 * Forwards caller-built JSON strings to the native QR code functions and wraps each HundunResult
 * with ApiResult.create; Request.create is not used, so argJson must already be in the form the
 * native side reads.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;

public final class CashInOutApi {

    public static final CashInOutApi inst = new CashInOutApi();

    private CashInOutApi() {
    }

    public ApiResult<String> createCashOutQrCode(String argJson) {
        return ApiResult.create(naiveCreateCashOutQrCode(argJson));
    }

    public ApiResult<String> createCashInQrCode(String argJson) {
        return ApiResult.create(naiveCreateCashInQrCode(argJson));
    }

    static {
        System.loadLibrary("hundun_android");
    }

    private native static HundunResult<HundunError, String> naiveCreateCashOutQrCode(String argJson);

    private native static HundunResult<HundunError, String> naiveCreateCashInQrCode(String argJson);
}
