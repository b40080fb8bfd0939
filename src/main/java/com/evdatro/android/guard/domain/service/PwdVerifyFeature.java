/*
 * Password-related steps for the current user: fetch a salt, verify a password request and start
 * the forgotten-password flow. Each reads the credential from Session and delegates to
 * saltRemoteRepo or verifyPwdRepo between a start log and a result log.
 */
package com.evdatro.android.guard.domain.service;

import com.evdatro.android.guard.domain.repo.impl.req.PwdVerifyReq;
import com.evdatro.android.guard.domain.repo.impl.resp.PwdForgetResp;
import com.evdatro.android.guard.domain.repo.impl.resp.PwdVerifyResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface PwdVerifyFeature extends FeatureSupport {

    /**
     * Uses the same saltRemoteRepo.getSalt call that verifyEid makes before encrypting, but
     * returns the salt to the caller instead of consuming it.
     */
    default Result<ModelError, CGSSalt> getSalt(){
        return logService().logM_("start getSalt...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it ->  saltRemoteRepo()
                        .getSalt(it))
                .flatMap(salt -> logService().logM("finish getSalt.",salt));
    }

    /**
     * The request reaches verifyPwdRepo unchanged; no encryption is applied here.
     */
    default Result<ModelError,PwdVerifyResp> verifyPwd(PwdVerifyReq req){
        return logService().logM_("start verifyEid....")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it ->  verifyPwdRepo()
                        .verifyPwd(it,req))
                .flatMap(resp -> logService().logM("finish verifyPwd.",resp));
    }

    default Result<ModelError,PwdForgetResp> pwdForgetInit(){
        return logService().logM_("start pwdForgetInit...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it ->  verifyPwdRepo()
                        .pwdForgetInit(it))
                .flatMap(resp -> logService().logM("finish pwdForgetInit.",resp));
    }
}
