/*
 * Implements NewLoginRepo with one CGS call per step, mapping transport errors and body-extraction
 * errors alike through ModelError.fromNetworkError. Unlike LoginRepoImpl, neither method sets a
 * request id header first.
 */
package com.evdatro.android.login.domain.repo.impl;

import com.evdatro.android.login.domain.repo.NewLoginRepo;
import com.evdatro.android.login.domain.repo.impl.dto.IdentifyOptions;
import com.evdatro.android.login.domain.repo.impl.dto.NewLoginCheckReq;
import com.evdatro.android.login.domain.repo.impl.dto.NewLoginReq;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.unbreakable.Result;

public class NewLoginRepoImpl implements NewLoginRepo {

    @Override
    public Result<ModelError, IdentifyOptions> login(NewLoginReq req, CGSSaltKey key) {
        // The identify step is a salted unauthenticated call, with the salt built from key.value,
        // and its body is parsed as IdentifyOptions.
        return
                CGS.unAuthCallWithSalt(
                                CGSRequest.with(CGSEndpoint.with("/ups/v3/unauthorized/session/identify"), req),
                                CGSSalt.with(key.value),
                                IdentifyOptions.class)
                        .mapLeft(e -> ModelError.fromNetworkError(e))
                        .flatMap(resp -> resp.safeGetBody()
                                .mapLeft(e -> ModelError.fromNetworkError(e)))
                ;
    }

    @Override
    public Result<ModelError, LoginResponse> loginCheck(NewLoginCheckReq req) {
        // The follow-up uses the plain unauthenticated call with no salt or credential, and its
        // body is parsed as LoginResponse. A body that cannot be extracted fails as a network
        // ModelError.
        return CGS.unAuthCall(
                        CGSRequest.with(CGSEndpoint.with("/ups/v3/authorized/session/user-login-credential"), req),
                        LoginResponse.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp -> resp.safeGetBody()
                        .mapLeft(e -> ModelError.fromNetworkError(e)));
    }

}
