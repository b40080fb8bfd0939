/*
 * Contract for three profile queries, each given a UserCredential and returning a Result that
 * holds either a ModelError or the typed answer: KYC verify status, user mobile number, or the VIP
 * check.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.kyc.PayUserInfoBean;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PayMeRepo {

    Result<ModelError, ProfileCenterResp> queryKycVerifyStatus(UserCredential userCredential);

    Result<ModelError, PayUserInfoBean> queryUserMobileNum(UserCredential userCredential);

    Result<ModelError, PwdForgetBean> checkVip(UserCredential userCredential);
}
