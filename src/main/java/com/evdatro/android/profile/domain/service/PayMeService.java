/*
 * Offers the signed-in user's payment-profile lookups: mobile number, KYC verification status and
 * a VIP check. Each method takes the current credential from Session and, only when one is
 * present, passes it by method reference to the matching sdkMeRepo() query, returning that query's
 * Result or the credential error.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.kyc.PayUserInfoBean;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface PayMeService extends SupportServiceComponent {

    default Result<ModelError, PayUserInfoBean> queryUserMobileNum() {
        return Session.currentUserCredential().flatMap(sdkMeRepo()::queryUserMobileNum);
    }

    default Result<ModelError, ProfileCenterResp> queryKycVerifyStatus() {
        return Session.currentUserCredential().flatMap(sdkMeRepo()::queryKycVerifyStatus);
    }

    default Result<ModelError,PwdForgetBean> checkVip(){
        return Session.currentUserCredential().flatMap(sdkMeRepo()::checkVip);
    }
}
