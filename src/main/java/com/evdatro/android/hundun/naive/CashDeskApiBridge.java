/*
 * Starts a cash desk session through one shared instance, turning optional arguments into the
 * plain values HundunSDKNaive.cashDeskInit takes and wrapping its return in an ApiResult.
 */
package com.evdatro.android.hundun.naive;

import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.dto.CashDeskInitialization;
import com.evdatro.android.hundun.dto.GPAmount;

import java.util.List;

public final class CashDeskApiBridge {

    private CashDeskApiBridge() {
    }

    public static final CashDeskApiBridge inst = new CashDeskApiBridge();

    public ApiResult<CashDeskInitialization> cashDeskInit(
            String code,
            HundunOption<List<String>> enabledPaymentMethods,
            HundunOption<GPAmount> val

    ) {

        // An absent method list is sent as "" and an absent amount as 0L; a present list such as
        // [a, b] is joined to "a,b".
        return ApiResult.create(HundunSDKNaive.cashDeskInit(
                code,
                enabledPaymentMethods.map(xx -> TextUtils.join(",", xx)).getOrElse(""),
                val.map(xx -> xx.value).getOrElse(0L))
        );
    }

}
