/*
 * Fetches the user's verification-center status with an authenticated call that has no request
 * body. A null credential becomes a local ModelError before any request is sent, and a failed call
 * becomes a network ModelError. Unlike the other repositories here, an absent response body is not
 * an error: a new ProfileCenterResp from its no-argument constructor is returned in its place.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.resp.ProfileCenterResp;
import com.evdatro.android.kyc.domain.repo.ProfileCenterRepo;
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

public class ProfileCenterRepoImpl implements ProfileCenterRepo {
    @Override
    public Result<ModelError, ProfileCenterResp> queryVerifyStatus(UserCredential token) {
        return Result.trying(()->{
            Objects.requireNonNull(token);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/kyc/verifyCenterInit"));
            Result<CGSNetworkError, CGSResponse<ProfileCenterResp>> result = CGS.authCall(cgsRequest, token.value, ProfileCenterResp.class);
            return result.flatMap(profileCenterRespCGSResponse -> {
                // Because of this fallback, a successful call always yields a right value, which
                // may be an empty ProfileCenterResp with default field values.
                ProfileCenterResp mobileTransferInitBean = profileCenterRespCGSResponse.body.getOrElse(ProfileCenterResp::new);
                return Result.lift(mobileTransferInitBean);
            }).mapLeft(ModelError::fromNetworkError);
        });
    }
}
