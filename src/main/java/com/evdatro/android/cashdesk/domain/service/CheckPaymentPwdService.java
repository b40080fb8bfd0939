/*
 * Reaches the password-check repo through checkPaymentPwdRepo() with the session credential. A
 * failed credential lookup returns its error without calling the repo.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.value.order.PwdCheck;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface CheckPaymentPwdService extends ServiceComponentsSupport {

    /**
     * 是否存在设置支付密码
     */
    default Result<ModelError, PwdCheck> checkPaymentPwd() {
        return Session.currentUserCredential().flatMap(us ->
                checkPaymentPwdRepo().checkPaymentPwd(us)
        );
    }
}
