/*
 * Implements the PayMe repository with three parameterless authenticated CGS calls: member info,
 * KYC verify-center status and payment-password-forget initialisation. Each one posts an empty map
 * as the body and casts the credential's value to a String pair. Each maps network failures with
 * fromNetworkError, then reads the typed body inside Result.trying so that a read failure becomes
 * a local-exception ModelError.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.PayMeRepo;
import com.evdatro.android.profile.domain.value.kyc.PayUserInfoBean;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;

public class PayMeRepoImpl   implements PayMeRepo{

    @Override
    public Result<ModelError, PayUserInfoBean> queryUserMobileNum(UserCredential userCredential) {
        // An empty HashMap is passed as the body, and the response is parsed as PayUserInfoBean.
        return CGS.authCall(CGSRequest.with(
                CGSEndpoint.with(
                        "/personal/member/info/query"), new HashMap<>()), (Tuple2<String, String>) userCredential.value, PayUserInfoBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsSignResponse -> Result.trying(cgsSignResponse.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, ProfileCenterResp> queryKycVerifyStatus(UserCredential userCredential) {
        // Follows the same pattern as the other calls and parses the KYC verify-center response as
        // ProfileCenterResp.
        return CGS.authCall(CGSRequest.with(
                CGSEndpoint.with("/personal/kyc/verifyCenterInit"),new HashMap<>()),(Tuple2<String,String>) userCredential.value,ProfileCenterResp.class)
                .mapLeft(ModelError::fromNetworkError).flatMap(cgsSignResponse -> Result.trying(cgsSignResponse.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, PwdForgetBean> checkVip(UserCredential userCredential) {
        // Calls the payment-password forget init endpoint and parses its body as PwdForgetBean.
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/personal/paypassword/forget/init"), new HashMap<>()), (Tuple2<String, String>) userCredential.value, PwdForgetBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsSignResponse -> Result.trying(cgsSignResponse.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

}
