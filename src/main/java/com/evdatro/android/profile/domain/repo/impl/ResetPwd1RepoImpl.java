/*
 * Wraps three authenticated payment-password calls for the forgotten-password path: an init
 * request, an identity-number verification and a v2 reset. Each call needs the user's credential
 * and maps call failures through fromNetworkError. Each then reads the body with unsafeGet inside
 * Result.trying, so a missing body becomes a local-exception ModelError. The reset call
 * additionally attaches a salt-key header built from the request's ticket.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.profile.domain.repo.ResetPwd1Repo;
import com.evdatro.android.profile.domain.repo.impl.dto.PwdEidVerifyRequest;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public class ResetPwd1RepoImpl implements ResetPwd1Repo {

    @Override
    public Result<ModelError, PwdForgetBean> pwdForgetInit(UserCredential userCredential) {
        // The init request sends an empty map as its body, so the only input taken from the caller
        // is the credential.
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/personal/paypassword/forget/init"),
                        new HashMap<>()
                ), userCredential.value
                , PwdForgetBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, PwdVerifyBean> verifyEid(UserCredential userCredential, PwdEidVerifyRequest request) {
        // The PwdEidVerifyRequest object is sent as the body, and the reply is read as a
        // PwdVerifyBean.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/paypassword/modify/verifyIdn"), request)
                , userCredential.value, PwdVerifyBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, PwdResetBean> pwd1ResetV2(UserCredential userCredential, PwdResetRequest request) {
        // This authCall overload takes an extra optional list of headers; here that list holds a
        // single salt-key header built from request.ticket, wrapped with AList.lift and
        // Option.lift.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/paypassword/reset"), request)
                , Option.lift(AList.lift(CGSRequestHeader.saltKey(request.ticket))), userCredential.value
                , PwdResetBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

}
