/*
 * Posts to the paypassword verify and forget/init endpoints of the CGS server through
 * authenticated calls and returns each reply body as parsed. Null arguments give a local
 * ModelError before any call; network failures and replies without a usable body give a network
 * ModelError.
 */
package com.evdatro.android.guard.domain.repo.impl;

import com.evdatro.android.guard.domain.repo.VerifyPwdRepo;
import com.evdatro.android.guard.domain.repo.impl.req.PwdVerifyReq;
import com.evdatro.android.guard.domain.repo.impl.resp.PwdForgetResp;
import com.evdatro.android.guard.domain.repo.impl.resp.PwdVerifyResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static com.evdatro.android.unbreakable.Result.trying;

public class VerifyPwdRepoImpl implements VerifyPwdRepo {
    @Override
    public Result<ModelError, PwdVerifyResp> verifyPwd(UserCredential userCredential, PwdVerifyReq request) {
        // Returning Nothing only starts the chain; the request is sent only when both arguments
        // are non-null.
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            Objects.requireNonNull(request, "PwdVerifyReq should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // The PwdVerifyReq is sent as the body as it is, and the credential's value
                    // goes to CGS.authCall as a raw Tuple2.
                    CGSRequest<PwdVerifyReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/paypassword/verify"), request);
                    Result<CGSNetworkError, CGSResponse<PwdVerifyResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, PwdVerifyResp.class);
                    // The parsed PwdVerifyResp is returned without mapping.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, PwdForgetResp> pwdForgetInit(UserCredential userCredential) {
        // Only the credential is checked, because the init call takes no other input.
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // The init request still sends a body, an empty map, rather than the bodiless
                    // form used for the mobile lookup.
                    Map<String, String> map = new HashMap<>();
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/paypassword/forget/init"), map);
                    Result<CGSNetworkError, CGSResponse<PwdForgetResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, PwdForgetResp.class);
                    // safeGetBody makes a reply with no usable body into a network error, so a
                    // Right carries the parsed PwdForgetResp.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }


}
