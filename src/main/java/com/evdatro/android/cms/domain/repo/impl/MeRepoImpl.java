/*
 * Runs personal account calls: contact upload, KYC status, member info and the start of a pay
 * password reset, each sent with the caller's credential value. All four share one pipeline.
 * Transport failures map to network ModelErrors, then the body is unwrapped with unsafeGet inside
 * Result.trying, so a body failure becomes a local ModelError rather than an exception.
 */
package com.evdatro.android.cms.domain.repo.impl;

import com.evdatro.android.cms.domain.value.me.ContactUploadRequest;
import com.evdatro.android.cms.domain.value.me.KycStatusBean;
import com.evdatro.android.cms.domain.value.me.PayUserInfoBean;
import com.evdatro.android.cms.domain.value.me.PwdForgetBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public class MeRepoImpl {
    // upload Contacts
    public Result<ModelError, Nothing> uploadContactsAction(UserCredential credential, ContactUploadRequest request) {
        // The success value is Nothing and carries no data, yet the body is still unwrapped
        // through unsafeGet, so a failed unwrap is still reported as an error.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/userPhoneContactUpload"), request), credential.value, Nothing.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(body -> Result.trying(() -> body.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    // query KYC status
    public Result<ModelError, KycStatusBean> queryKycVerifyStatus(UserCredential credential) {
        // This call and the two below send only the endpoint and credential, with no request
        // object.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/kyc/kycStatus")), credential.value, KycStatusBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(body -> Result.trying(() -> body.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    // query member info
    public Result<ModelError, PayUserInfoBean> queryUserMobileNum(UserCredential credential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/info/query")), credential.value, PayUserInfoBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(body -> Result.trying(() -> body.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    // start the forgotten pay password flow
    public Result<ModelError, PwdForgetBean> pwdForgetInit(UserCredential credential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/paypassword/forget/init")), credential.value, PwdForgetBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(body -> Result.trying(() -> body.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }
}
