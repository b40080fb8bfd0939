/*
 * Gives any service that extends this interface default payment-password operations. Each
 * operation reads the signed-in user's credential from Session. Only if that read succeeds does it
 * pass the credential and the request to the matching method of the component returned by
 * reset1Pwd(). A missing credential ends the chain with its own error, and reset1Pwd() is never
 * called.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyRequest;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface ResetPwd1Service extends SupportServiceComponent {

    /**
     * 校验密码
     */
    default Result<ModelError, PwdVerifyBean> pwd1Verify(PwdVerifyRequest request) {
        return Session.currentUserCredential().flatMap(credential -> reset1Pwd().pwd1Verify(credential, request));
    }

    /**
     * 修改支付密码
     */
    default Result<ModelError, PwdModifyBean> pwd1Modify(PwdModifyRequest request) {
        return Session.currentUserCredential().flatMap(credential -> reset1Pwd().pwd1Modify(credential, request));
    }

    /**
     * 设置支付密码
     */
    default Result<ModelError, PwdSetBean> pwd1Set(PwdSetRequest request) {
        return Session.currentUserCredential().flatMap(credential -> reset1Pwd().pwd1Set(credential, request));
    }


    /**
     * 设置/重置支付密码
     */
    default Result<ModelError, PwdResetBean> pwd1ResetV2(PwdResetRequest request) {
        // This v2 reset still requires a session credential before the request is forwarded.
        return Session.currentUserCredential().flatMap(credential -> reset1Pwd().pwd1ResetV2(credential, request));
    }


    default Result<ModelError, PwdResetBean> pwd1Reset(PwdResetRequest request) {
        // Uses the same credential chain as pwd1ResetV2, but forwards to pwd1Reset on the
        // component.
        return Session.currentUserCredential().flatMap(credential -> reset1Pwd().pwd1Reset(credential, request));
    }
}
