/*
 * Sends an edited passport address to the passport address endpoint and returns the verification
 * reply as PassportVerifyResp. The Result.trying guard checks both the credential and the
 * EditAddressReq, so if either is null the call ends as a local ModelError before any request is
 * built. Otherwise flatMap posts the request object as the body with CGS.authCall and converts
 * network or body failures with ModelError.fromNetworkError.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.hundun.dto.kyc.EditAddressReq;
import com.evdatro.android.kyc.domain.entity.resp.PassportVerifyResp;
import com.evdatro.android.kyc.domain.repo.PassportEditAddressRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class PassportEditAddressRepoImpl implements PassportEditAddressRepo {
    @Override
    public Result<ModelError, PassportVerifyResp> passportAddress(UserCredential userCredential, EditAddressReq request) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null.");
            Objects.requireNonNull(request, "EditAddressRequest should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // The request object itself is the body, typed as CGSRequest<EditAddressReq>,
                    // with no map wrapping it.
                    CGSRequest<EditAddressReq> cgsRequest = CGSRequest.with(CGSEndpoint.with(
                            "/personal/kyc/passport/address"), request);
                    Result<CGSNetworkError, CGSResponse<PassportVerifyResp>> cgsResult = CGS.authCall(
                            cgsRequest, userCredential.value, PassportVerifyResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

}
