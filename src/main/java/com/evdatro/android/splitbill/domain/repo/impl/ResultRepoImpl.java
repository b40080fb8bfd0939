/*
 * Implements ResultRepo with one authenticated CGS call. It sends billNo and subBillNo, reads the
 * reply body as SplitBillInfoData and maps errors to ModelError.
 */
package com.evdatro.android.splitbill.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.repo.ResultRepo;
import com.evdatro.android.splitbill.domain.value.SplitBillInfoData;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class ResultRepoImpl implements ResultRepo {
    @Override
    public Result<ModelError, SplitBillInfoData> querySplitBillInfo(UserCredential userCredential, String billNo,String subBillNo) {
        // Both ids go into one map. Null values remain as entries because HashMap allows them, and
        // key order is unspecified.
        Map<String, String> params = new HashMap<>(2);
        params.put("billNo", billNo);
        params.put("subBillNo", subBillNo);
        CGSRequest<Map<String, String>> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/querySplitBillInfo"), params);
        // The reply body is requested as SplitBillInfoData. safeGetBody extracts it, and
        // fromNetworkError converts any failure.
        return CGS.authCall(request, userCredential.value, SplitBillInfoData.class)
                .flatMap(CGSResponse::safeGetBody)
         .mapLeft(ModelError::fromNetworkError);
    }

}
