/*
 * Exposes payment-card binding through one shared instance, passing the five strings unchanged to
 * HundunSDKNaive.bindPaymentCard and wrapping its raw return in an ApiResult typed as CardId.
 */
package com.evdatro.android.hundun.naive;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.dto.CardId;

public final class BindCardApiBridge {

    private BindCardApiBridge() {
    }

    /**
     * The only instance, since the constructor is private.
     */
    public static final BindCardApiBridge inst = new BindCardApiBridge();

    public ApiResult<CardId> bindPaymentCard(String userName,
                                             String cardNumber,
                                             String verifyCode,
                                             String spToken,
                                             String cardInfo) {
        return ApiResult.create(HundunSDKNaive.bindPaymentCard(userName,
                cardNumber,
                verifyCode,
                spToken,
                cardInfo));
    }
}
