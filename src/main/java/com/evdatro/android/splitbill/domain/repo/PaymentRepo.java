/*
 * Creates a payment order for one sub-bill from a payment token and yields ReceiveInfoData, or a
 * ModelError on failure.
 */
package com.evdatro.android.splitbill.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.value.ReceiveInfoData;
import com.evdatro.android.unbreakable.Result;

public interface PaymentRepo {

    Result<ModelError, ReceiveInfoData> createPaymentOrder(UserCredential it, String paymentToken,String subBillNo);
}
