/*
 * Turns raw CardInfo into a QuickPay auth extra by handing it, with the session credential, to
 * encryptCardInfoRepo(). resolvePaymentMethodAuth later reads cardId from this extra for QuickPay
 * methods.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardInfo;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

interface EncryptCardInfoResult extends ServiceComponentsSupport {

    default Result<ModelError, PaymentAuthExtra.QuickPayExtra> EncryptCardInfo(CardInfo cardInfo) {
        return Session.currentUserCredential().flatMap(userCredential ->
                encryptCardInfoRepo().encryptCardInfoToQuickPay(userCredential, cardInfo)
        );
    }

}
