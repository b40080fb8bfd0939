/*
 * Confirms passport information for a token by posting {"token": token} to the confirmInfo
 * endpoint and decoding the reply as PassportVerifyResp, the same type the address edit call
 * returns. The credential is null-checked inside Result.trying, so a null credential yields a
 * local ModelError and stops the chain. Network or body failures are converted by
 * ModelError.fromNetworkError.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.resp.PassportVerifyResp;
import com.evdatro.android.kyc.domain.repo.PassportInfoRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PassportInfoRepoImpl implements PassportInfoRepo {
    @Override
    public Result<ModelError, PassportVerifyResp> passportConfirmInfo(UserCredential userCredential, String token) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential);
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    Map<String, String> bodyMap = new HashMap<>();
                    // The token arrives as a plain String rather than a Token wrapper, so it goes
                    // into the map directly with no value lookup.
                    bodyMap.put("token", token);
                    CGSRequest<Map<String, String>> cgsRequest =
                            CGSRequest.with(CGSEndpoint.with("personal/kyc/passport/confirmInfo"), bodyMap);
                    Result<CGSNetworkError, CGSResponse<PassportVerifyResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, PassportVerifyResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
