/*
 * Loads the data for the KYC fill-up step with one body-less authenticated request whose reply is
 * decoded as SupplementResp. As in the sibling repositories, a null credential stops the chain in
 * the Result.trying guard as a local ModelError. Network errors or a failed body extraction are
 * returned as network ModelErrors.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.resp.SupplementResp;
import com.evdatro.android.kyc.domain.repo.IdentitySupplementRemoteRepo;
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

public final class IdentitySupplementRemoteRepoImpl implements IdentitySupplementRemoteRepo {
    @Override
    public Result<ModelError, SupplementResp> supplementInit(UserCredential userCredential) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // No body is passed, so the request is typed with Nothing; only the endpoint
                    // and the credential decide what is fetched.
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/fillup/init"));
                    Result<CGSNetworkError, CGSResponse<SupplementResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, SupplementResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
