/*
 * Creates a payment order for a split bill. The current user's credential, the bill number and the
 * chosen payment method code go to the payment repository, which returns receive info.
 */
package com.evdatro.android.splitbill.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.splitbill.domain.value.ReceiveInfoData;
import com.evdatro.android.unbreakable.Result;

interface PaymentService extends FeatureSupport {
    default Result<ModelError, ReceiveInfoData> createPaymentOrder(String billNo, String payMethodCode) {
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    return paymentRepo().createPaymentOrder(userCred, billNo, payMethodCode);
                });
    }
}
