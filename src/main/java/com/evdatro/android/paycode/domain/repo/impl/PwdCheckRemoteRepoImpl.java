/*
 * Asks the personal/paypassword/check endpoint for the user's pay-password state, either blocking
 * or with callbacks. Both methods send an empty map as the body, so only the auth credential
 * identifies the user. Responses are unwrapped with safeGetBody and errors mapped to ModelError.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.paycode.domain.repo.PwdCheckRemoteRepo;
import com.evdatro.android.paycode.domain.value.resp.PwdState;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PwdCheckRemoteRepoImpl implements PwdCheckRemoteRepo {
    @Override
    public Result<ModelError, PwdState> pwdCheck(UserCredential credential) {
        // A null credential becomes a Left from fromLocalException rather than an exception, and
        // the network call in flatMap runs only when the check passes.
        return Result.trying(() -> {
                    Objects.requireNonNull(credential, "UserCredential should not be null!");
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // The map stays empty; the endpoint receives no parameters beyond the
                    // authenticated call itself.
                    Map<String, String> request = new HashMap<>();
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/paypassword/check"), request);
                    Result<CGSNetworkError,CGSResponse<PwdState>> result = CGS.authCall(cgsRequest, credential.value, PwdState.class);
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    /**
     * Here credential.value is read without the null guard used in pwdCheck, so a null credential
     * throws instead of yielding a Left.
     */
    @Override
    public Result<ModelError, Nothing> pwdCheckAsync(UserCredential credential, Satan<ModelError> callback, Satan<PwdState> resultCallback) {
        Map<String, String> request = new HashMap<>();
        CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/paypassword/check"), request);
        Result<CGSNetworkError, Nothing> result = CGS.asyncAuthCall(cgsRequest, credential.value, PwdState.class, responseCGSResult -> {
                    // Transport errors and a missing body go to callback. resultCallback receives
                    // the PwdState only when safeGetBody yields a body.
                    responseCGSResult.flatMap(CGSResponse::safeGetBody).leftValue()
                            .foreach(error -> callback.engulf(ModelError.fromNetworkError(error)));
                    responseCGSResult.flatMap(CGSResponse::safeGetBody)
                            .rightValue()
                            .foreach(pwdState -> resultCallback.engulf(pwdState));
                }

        );
        // The returned Result only reports whether the call was dispatched; the PwdState arrives
        // later through resultCallback.
        return result.mapLeft(ModelError::fromNetworkError);

    }
}
