/*
 * Fetches a salt for the signed-in user from the "common/getSalt" endpoint, sending only the
 * credential's value. The credential is null-checked before the call, and local and network
 * failures both end as ModelError.
 */
package com.evdatro.android.collecode.domain.repo.impl;

import com.evdatro.android.collecode.domain.repo.SaltRemoteRepo;
import com.evdatro.android.collecode.domain.value.SaltResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class SaltRemoteRepoImpl implements SaltRemoteRepo {
    @Override
    public Result<ModelError, SaltResp> getSalt(UserCredential token) {
        return Result.trying(() -> {
            Objects.requireNonNull(token, "token must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
        .flatMap(
                l -> CGS.authCall(CGSRequest.with(CGSEndpoint.with("common/getSalt")), token.value, SaltResp.class)
                        .flatMap(CGSResponse::safeGetBody)
                        .mapLeft(ModelError::fromNetworkError));
    }
}
