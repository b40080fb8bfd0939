/*
 * Implements CollectRepo as authenticated CGS calls to four /socialpay/sb endpoints. Each method
 * builds a CGSRequest from an endpoint path and a body and passes it, with the credential's value,
 * to CGS.authCall. It then either extracts the typed body or discards it, and finally maps any
 * network error into a ModelError. No state is kept between calls.
 */
package com.evdatro.android.splitbill.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.repo.CollectRepo;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SendSplitBillReq;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillCloseRsp;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillCollectRsp;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.Map;

public class CollectRepoImpl implements CollectRepo {

    @Override
    public Result<ModelError, SplitBillCollectRsp> queryBillReceiveInfo(UserCredential userCredential, String billNo) {
        // The body is a one-entry immutable map of billNo. A null billNo is still kept under its
        // key, because singletonMap accepts null values.
        CGSRequest<Map<String, String>> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/queryBillReceiveInfo"),
                Collections.singletonMap("billNo", billNo));
        // safeGetBody turns the response into its typed body inside the Result, so both its
        // failure and a failure of the call itself reach mapLeft.
        return CGS.authCall(request, userCredential.value, SplitBillCollectRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, SplitBillCloseRsp> closeSplitBill(UserCredential userCredential, String billNo) {
        CGSRequest<Map<String, String>> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/closeSplitBill"),
                Collections.singletonMap("billNo", billNo));
        return CGS.authCall(request, userCredential.value, SplitBillCloseRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Nothing> sendSplitBill(UserCredential userCredential, SendSplitBillReq req) {
        CGSRequest<SendSplitBillReq> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/sendSplitBill"),
                req);
        // The response is read as a raw Map only to complete the call. Any successful response
        // becomes Nothing, whatever its body holds.
        return CGS.authCall(request, userCredential.value, Map.class)
                .flatMap(rsp -> Result.lift(Nothing.instance))
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Nothing> sendReminder(UserCredential userCredential, String billNo) {
        CGSRequest<Map<String, String>> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/sendReminder"),
                Collections.singletonMap("billNo", billNo));
        // This follows the same pattern as sendSplitBill: a successful reply yields Nothing, with
        // or without a body.
        return CGS.authCall(request, userCredential.value, Map.class)
                .flatMap(rsp -> Result.lift(Nothing.instance))
                .mapLeft(ModelError::fromNetworkError);
    }
}
