/*
 * Fetches a salt value from the server for the user's credential. The null check runs inside
 * Result.trying, so a null credential comes back as a ModelError built by fromLocalException
 * instead of a thrown exception. The network call in the following flatMap runs only after that
 * check succeeds, and its failures are converted with fromNetworkError.
 */
package com.evdatro.android.withdraw.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.SaltRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.resp.SaltResp;

import java.util.Objects;

public class SaltRemoteRepoImpl implements SaltRemoteRepo {
    @Override
    public Result<ModelError, SaltResp> getSalt(UserCredential token) {
        // Nothing.instance is only a placeholder success value, so that the check can start the
        // chain.
        return Result.trying(() -> {
                    Objects.requireNonNull(token, "token must not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    CGSRequest<Nothing> req = CGSRequest.with(CGSEndpoint.with("common/getSalt"));
                    Result<CGSNetworkError, CGSResponse<SaltResp>> respResult = CGS.authCall(req, token.value, SaltResp.class);
                    return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
