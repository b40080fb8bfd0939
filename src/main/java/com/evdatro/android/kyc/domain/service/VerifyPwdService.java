/*
 * Verifies the keyboard payment password, loads init data for the forgot-password flow and fetches
 * the encryption salt. Each method logs, reads the session credential and calls a repository.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.req.PwdVerifyReq;
import com.evdatro.android.kyc.domain.entity.resp.PwdForgetResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdVerifyResp;
import com.evdatro.android.kyc.domain.value.SaltResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface VerifyPwdService extends ServiceComponentSupport {

    /**
     * 验证键盘密码
     */
    default Result<ModelError, PwdVerifyResp> pwdVerify(PwdVerifyReq pwdVerifyReq) {
        // The PwdVerifyReq goes to verifyPwdRemoteRepo.pwdVerify unchanged, and its PwdVerifyResp
        // is returned.
        return logService().logM_("VerifyPassword")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> verifyPwdRemoteRepo().pwdVerify(credential,pwdVerifyReq));
    }

    /**
     * 请求忘记密码操作初始化数据
     */
    default Result<ModelError, PwdForgetResp> forgetPwdInit() {
        return logService().logM_("forgetPasswordInit")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential-> verifyPwdRemoteRepo().forgetPwdInit(credential));
    }

    /**
     * 请求加密用的 salt
     */
    default Result<ModelError, SaltResp> getSalt(){
        // Uses the same saltRepo().getSalt call that IdentifyEidService makes before
        // RSA-encrypting name and eid, here with a log entry first and the SaltResp returned to
        // the caller.
        return logService().logM_("getSalt")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential-> saltRepo().getSalt(credential));
    }
}
