/*
 * Declares the password verify, modify, forget and reset calls. Each returns either a ModelError
 * or a dedicated bean type.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.profile.domain.value.resetpwd.ModifyInitBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface ResetPwdRepo {
    public Result<ModelError, PwdVerifyBean> pwdVerify(UserCredential credential,PwdVerifyRequest pwdVerifyRequest);
    /**
     * Returns ModifyInitBean, whereas NewPwdRepo.modifyPwdInit, given the same inputs, returns
     * PwdInitRsp.
     */
    public Result<ModelError, ModifyInitBean> pwdModifyInit(UserCredential credential,String dialogShowCategory);
    /**
     * Takes the same PwdModifyRequest as NewPwdRepo.modifyPwdCheck but yields a PwdModifyBean.
     */
    public Result<ModelError, PwdModifyBean> pwdModify(UserCredential credential,PwdModifyRequest pwdModifyRequest);
    /**
     * The only method here with no UserCredential; it takes just the dialogShowCategory string.
     */
    public Result<ModelError, PwdForgetBean> pwdForgetInit(String dialogShowCategory);
    public Result<ModelError, PwdResetBean> pwdReset(UserCredential credential,PwdResetRequest pwdResetRequest);

}
