/*
 * Fetches the account-check status from the server with an authenticated request that has no body,
 * and returns the parsed AccountCheckResp. A null credential is rejected before any request is
 * made.
 */
package com.evdatro.android.cms.domain.repo.impl;

import com.evdatro.android.cms.domain.repo.AccountCheckRemoteRepo;
import com.evdatro.android.cms.domain.value.account.AccountCheckResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public class AccountCheckRemoteRepoImpl implements AccountCheckRemoteRepo {

    @Override
    public Result<ModelError, AccountCheckResp> accountCheckRemote(UserCredential userCredential) {
        //1.check params
        return Result.trying(()->{
            // A failure here becomes a ModelError through fromLocalException, and the flatMap
            // below then skips the network call.
            Objects.requireNonNull(userCredential,
                "UserCredential should not be null#AccountCheckRemoteRepoImpl");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            //2.call remote
            CGSRequest<Nothing> request = CGSRequest.with(CGSEndpoint.with("/personal/mobile/different/check"));
            // safeGetBody is flatMapped over the response to get the body out. Errors from either
            // the call or that step are converted with fromNetworkError.
            return CGS.authCall(request,userCredential.value, AccountCheckResp.class)
                .flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }
}
