/*
 * Covers setting, modifying and resetting a password through newPwdRepo(). Set and the two modify
 * steps require a credential and, without one, return the session's error. The reset steps instead
 * hand the repository the credential's optional right value, so they run even when no credential
 * is present.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.repo.impl.dto.PwdInitRsp;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetRequest;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface NewPwdService extends SupportServiceComponent {

    default Result<ModelError, PwdSetBean> pwdSet(PwdSetRequest request){
        return Session.currentUserCredential().flatMap(x->newPwdRepo().pwdSet(x,request));
    }

    default Result<ModelError, PwdInitRsp> modifyPwdInit(String identifyChoose) {
        return Session.currentUserCredential().flatMap(x->newPwdRepo().modifyPwdInit(x,identifyChoose));
    }

    default Result<ModelError, PwdSetBean> modifyPwdCheck(PwdModifyRequest request) {
        return Session.currentUserCredential().flatMap(x->newPwdRepo().modifyPwdCheck(x,request));
    }

    default Result<ModelError, PwdInitRsp> resetPwdInit(String financialPwdRst ,String identifyMethod) {
        // rightValue() yields an option rather than a credential, so the repository decides what
        // happens when it is empty, and no session error is propagated from here.
        return  newPwdRepo().resetPwdInit(Session.currentUserCredential().rightValue(), financialPwdRst,identifyMethod);
    }

    /**
     * This follows the same option-passing rule as resetPwdInit, forwarding the request unchanged.
     */
    default Result<ModelError, PwdResetBean> resetPwdCheck(PwdResetRequest pwdResetRequest) {
        return newPwdRepo().resetPwdCheck(Session.currentUserCredential().rightValue(),pwdResetRequest);
    }


}
