/*
 * Implements PaymentRepo with one authenticated CGS call. It sends the payment token and sub-bill
 * number, reads the reply body as ReceiveInfoData and maps errors to ModelError.
 */
package com.evdatro.android.splitbill.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.repo.PaymentRepo;
import com.evdatro.android.splitbill.domain.value.ReceiveInfoData;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class PaymentRepoImpl implements PaymentRepo {

    @Override
    public Result<ModelError, ReceiveInfoData> createPaymentOrder(UserCredential userCredential, String paymentToken,String subBillNo) {
        // HashMap keeps a null token or null sub-bill number as an entry, and its key order is
        // unspecified.
        Map<String, String> params = new HashMap<>(2);
        params.put("paymentToken", paymentToken);
        params.put("subBillNo", subBillNo);
        CGSRequest<Map<String, String>> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/createPaymentOrder"), params);
        // safeGetBody yields the typed body. Both its failure and a failure of the call are
        // converted by fromNetworkError.
        return CGS.authCall(request, userCredential.value, ReceiveInfoData.class)
                .flatMap(CGSResponse::safeGetBody)
        .mapLeft(ModelError::fromNetworkError);
    }
}
