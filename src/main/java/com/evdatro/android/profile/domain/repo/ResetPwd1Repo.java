/*
 * Declares a second set of password-reset calls: a forgot-password init, an eID verification and a
 * V2 reset, all requiring a logged-in credential.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.repo.impl.dto.PwdEidVerifyRequest;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface ResetPwd1Repo {
    /**
     * Uses the same PwdResetRequest and PwdResetBean types as ResetPwdRepo.pwdReset and
     * NewPwdRepo.resetPwdCheck.
     */
    Result<ModelError, PwdResetBean> pwd1ResetV2(UserCredential userCredential, PwdResetRequest request);

    Result<ModelError, PwdVerifyBean> verifyEid(UserCredential userCredential, PwdEidVerifyRequest request);

    /**
     * Unlike ResetPwdRepo.pwdForgetInit, this version takes a credential and no dialog category.
     */
    Result<ModelError, PwdForgetBean> pwdForgetInit(UserCredential userCredential);


}
