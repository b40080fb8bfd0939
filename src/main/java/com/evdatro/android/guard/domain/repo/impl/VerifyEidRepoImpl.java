/*
 * Posts a VerifyEidReq to the kyc verification endpoint of the CGS server and returns the parsed
 * reply. Null arguments give a local ModelError before any call, and network failures or a reply
 * without a usable body give a network ModelError.
 */
package com.evdatro.android.guard.domain.repo.impl;

import com.evdatro.android.guard.domain.repo.VerifyEidRepo;
import com.evdatro.android.guard.domain.repo.impl.req.VerifyEidReq;
import com.evdatro.android.guard.domain.repo.impl.resp.VerifyEidResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

import static com.evdatro.android.unbreakable.Result.trying;

public class VerifyEidRepoImpl implements VerifyEidRepo {
    @Override
    public Result<ModelError, VerifyEidResp> verifyEid(UserCredential userCredential, VerifyEidReq request) {
        // Returning Nothing only starts the chain, so the request is sent only when both arguments
        // are non-null.
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            Objects.requireNonNull(request, "VerifyEidReq should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<VerifyEidReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/kyc/verifyIdn/direct"), request);
                    // The credential's value is cast to a raw Tuple2 for CGS.authCall, which sends
                    // the request authenticated.
                    Result<CGSNetworkError, CGSResponse<VerifyEidResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, VerifyEidResp.class);
                    // The parsed VerifyEidResp body is returned as it is.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }
}
