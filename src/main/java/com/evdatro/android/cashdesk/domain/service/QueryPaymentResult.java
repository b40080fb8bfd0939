/*
 * Provides two order lookups for the signed-in user. Each takes the credential from the session
 * and hands it, with the caller's arguments, to the payment result remote repository.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.value.payment.BizType;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultDetail;
import com.evdatro.android.cashdesk.domain.value.share.ShareDetail;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface QueryPaymentResult extends ServiceComponentsSupport {
    /**
     * The optional token and business type go to the repository unchanged next to the order
     * number; this method reads none of them itself.
     */
    default Result<ModelError, PaymentResultDetail> queryPaymentResult(
            Option<UniOrderToken> uniOrderToken,
            Option<BizType> bizType,
            String orderNo
    ) {
        return Session.currentUserCredential().flatMap(credential ->
                paymentResultRemoteRepo().queryPaymentResultDetail(credential, uniOrderToken, bizType, orderNo));
    }

    /**
     * Uses the same repository and credential lookup as the payment result query, passing only the
     * credential and order number.
     */
    default Result<ModelError, ShareDetail> queryShareDetail(
            String orderNo
    ) {
        return Session.currentUserCredential().flatMap(credential ->
                paymentResultRemoteRepo().queryShareDetail(credential, orderNo));
    }
}
