/*
 * Retrieves a salt from the "common/getSalt" endpoint with the given credential and returns it as
 * a SaltResp. A null credential is rejected before sending, and the "token must not be null"
 * message is carried into a local ModelError. Failures from the call or from reading the body are
 * reported as network ModelErrors.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.repo.SaltRemoteRepo;
import com.evdatro.android.kyc.domain.value.SaltResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class SaltRemoteRepoImpl implements SaltRemoteRepo {
    
    @Override
    public Result<ModelError, SaltResp> getSalt(UserCredential accessToken) {
        return Result.trying(()->{
            Objects.requireNonNull(accessToken,"token must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("common/getSalt"));
                    Result<CGSNetworkError, CGSResponse<SaltResp>> result = CGS.authCall(cgsRequest, accessToken.value, SaltResp.class);
                    // safeGetBody is chained with flatMap, so its failure is a CGSNetworkError and
                    // is mapped the same way as a failed call.
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
