/*
 * The network side of session credentials. It refreshes a token asynchronously through an
 * authenticated CGS call, and logs in with an auth token through an unauthenticated call. The
 * refresh result only says whether the call could be issued; the new credential arrives later
 * through the receiver. Login returns the credential directly. Local argument errors and network
 * errors are both mapped into ModelError.
 */
package com.evdatro.android.session.domain.repo.impl;

import android.util.Log;

import com.evdatro.android.env.domain.value.DeviceInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.repo.UserCredentialRemoteRepo;
import com.evdatro.android.session.domain.repo.impl.dto.RefreshTokenReq;
import com.evdatro.android.session.domain.repo.impl.dto.RefreshTokenResp;
import com.evdatro.android.session.domain.repo.impl.dto.SilentLoginReq;
import com.evdatro.android.session.domain.repo.impl.dto.SilentLoginResp;
import com.evdatro.android.session.domain.value.SGSAuthToken;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public class UserCredentialRemoteRepoImpl implements UserCredentialRemoteRepo {
    private static final CGSEndpoint refreshTokenEndpoint = CGSEndpoint.with("/common/refreshToken");

    @Override
    public Result<ModelError, Nothing> asyncRefreshUserCredential(UserCredential userCredential, Satan<UserCredential> newCredentialReceiver) {
        RefreshTokenReq req = new RefreshTokenReq();
        // Only the old token goes in the request body. The whole credential is passed to
        // asyncAuthCall to authenticate the call.
        req.token = userCredential.accessToken().value;
        return CGS.asyncAuthCall(CGSRequest.with(refreshTokenEndpoint, req), userCredential.value, RefreshTokenResp.class,
                result -> {
                    // A network failure is only logged and the receiver is never called. A failed
                    // refresh gives the caller no callback.
                    result.leftValue().foreach(e -> Log.e("LIB_SESSION", e.toString()));
                    // A response whose body cannot be read is dropped silently as well. The
                    // receiver gets a credential only when a body is present.
                    result.rightValue().foreach(resp -> resp.safeGetBody().rightValue().foreach(body -> {
                        UserCredential newUserCredential = UserCredential.with(Tuple2.with(CGSAccessKey.with(body.accessKey), CGSAccessToken.with(body.newToken)));
                        // A null receiver is allowed; the refresh still runs and its result is
                        // discarded.
                        if (newCredentialReceiver != null) {
                            newCredentialReceiver.engulf(newUserCredential);
                        }
                    }));
                }
        ).mapLeft(e -> ModelError.fromNetworkError(e));
    }

    @Override
    public Result<ModelError, UserCredential> loginWithAuthToken(SGSAuthToken authToken, DeviceInfo deviceInfo) {
        // Result.trying turns a null argument into a local ModelError before any request is sent.
        return Result.trying(() -> {
                    Objects.requireNonNull(authToken, "loginWithAuthToken.authToken should not be null");
                    Objects.requireNonNull(deviceInfo, "loginWithAuthToken.deviceInfo should not be null");
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(nothing -> {
                    SilentLoginReq req = new SilentLoginReq();
                    req.authToken = authToken.value;
                    req.deviceInfo = deviceInfo;
                    // safeGetBody is chained with flatMap, so a response without a usable body
                    // becomes a network ModelError, like a failed call.
                    return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/auth/login"), req), SilentLoginResp.class)
                            .flatMap(resp -> resp.safeGetBody())
                            .mapLeft(e -> ModelError.fromNetworkError(e));
                })
                .map(resp -> fromSilentLoginResp(resp));
    }

    private UserCredential fromSilentLoginResp(SilentLoginResp resp) {
        // The new credential pairs the response's accessKey with its token field.
        return UserCredential.with(CGSAccessKey.with(resp.accessKey), CGSAccessToken.with(resp.token));
    }

}
