/*
 * Starts a mobile-number change by sending the given token in an authenticated request and
 * returning the server's MobileChangeInitResp. Both arguments are checked for null before the
 * request is built, and the response body is read directly rather than through safeGetBody.
 */
package com.evdatro.android.cms.domain.repo.impl;

import com.evdatro.android.cms.domain.repo.MobileRepo;
import com.evdatro.android.cms.domain.value.account.MobileChangeInitResp;
import com.evdatro.android.cms.domain.value.account.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MobileRemoteRepoImpl implements MobileRepo {
    @Override
    public Result<ModelError, MobileChangeInitResp> mobileChangeInit(final UserCredential userCredential, final Token token) {
        return Result.trying(() -> {
            // Either null argument ends the chain with a local error, and no request is sent.
            Objects.requireNonNull(userCredential, "mobileChangeInit#userCredential is null!");
            Objects.requireNonNull(token, "mobileChangeInit#token is null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("token",token.value);
                    CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/personal/mobile/change/init"), params);
                    // Network errors are mapped before flatMap, so the body-reading step below
                    // runs only after a successful call.
                    return CGS.authCall(request, userCredential.value, MobileChangeInitResp.class).mapLeft(ModelError::fromNetworkError)
                            .flatMap(resp -> {
                                // Reading the body inside Result.trying means a failed read
                                // becomes a local error through fromLocalException, not a network
                                // error.
                                return Result.trying(resp.body::unsafeGet).mapLeft(ModelError::fromLocalException);
                            });
                });
    }

}
