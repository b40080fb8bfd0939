/*
 * Sends three requests to the CGS gateway. checkUser is unauthenticated, while queryPwdSet and
 * userProfileQuery pass the credential's value to authCall. The methods read the body in two ways.
 * Some use unsafeGet inside Result.trying, so a failure becomes a local-exception ModelError.
 * queryPwdSet uses safeGetBody, whose error has the same type as the transport error, so one
 * fromNetworkError mapping at the end covers both.
 */
package com.evdatro.android.login.domain.repo.impl;

import com.evdatro.android.login.domain.repo.SplashRepo;
import com.evdatro.android.login.domain.repo.impl.dto.PwdState;
import com.evdatro.android.login.domain.value.CheckUserRequest;
import com.evdatro.android.login.domain.value.UserProfileQueryRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class SplashRepoImpl implements SplashRepo {

    @Override
    public Result<ModelError, CheckUserRepos> checkUser(CheckUserRequest checkUserRequest) {
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v1/checkUser"), checkUserRequest);
        return CGS.<CheckUserRepos>unAuthCall(request, CheckUserRepos.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<CheckUserRepos> rsp) -> Result.trying(rsp.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, PwdState> queryPwdSet(UserCredential userCredential) {
        // This endpoint gets no request body, only the path.
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/personal/paypassword/check"));
        // flatMap comes before mapLeft here: safeGetBody's failure shares the call's error type,
        // so the single mapLeft converts transport failures and body failures alike.
        return CGS.<PwdState>authCall(request, userCredential.value, PwdState.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, UserProfileQueryResponse> userProfileQuery(UserCredential userCredential, UserProfileQueryRequest request) {
        CGSRequest request1 = CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/userProfileQuery"), request);
        // This follows the checkUser chain, but authenticated: an exception from unsafeGet becomes
        // a local error, and a transport error becomes a network error.
        return CGS.<UserProfileQueryResponse>authCall(request1, userCredential.value, UserProfileQueryResponse.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<UserProfileQueryResponse> rsp) -> Result.trying(rsp.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }
}
