/*
 * Queries the active result with one authenticated call, decoding the reply as
 * QueryActiveResultResp and mapping any network or body error to a ModelError.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.resp.QueryActiveResultResp;
import com.evdatro.android.kyc.domain.repo.KycResultRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public class KycResultRepoImpl implements KycResultRepo {

    @Override
    public Result<ModelError, QueryActiveResultResp> queryActiveResult(UserCredential userCredential) {
        // This method has no Result.trying guard, so a null userCredential throws
        // NullPointerException from the method instead of returning a local ModelError. The body
        // is an empty raw HashMap.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/sva/query-active-result"), new HashMap()), userCredential.value, QueryActiveResultResp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
}
