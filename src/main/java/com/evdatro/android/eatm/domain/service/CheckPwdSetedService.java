/*
 * Asks the password-check repository whether the current user has a payment password, supplying
 * only the credential from Session.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.eatm.domain.entity.PwdCheckBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface CheckPwdSetedService extends ServiceComponentSupport {

    /**
     * 检测支付密码是否设置
     */
    default Result<ModelError,PwdCheckBean> checkPaymentPwd() {
        // No request is taken, so the answer depends only on the credential resolved here.
        return Session.currentUserCredential().flatMap(uc -> {
            return checkPwdSetedRepo().checkPaymentPwd(uc);
        });
    }

}
