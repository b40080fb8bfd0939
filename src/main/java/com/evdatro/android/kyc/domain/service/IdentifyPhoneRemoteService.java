/*
 * Wraps three phone-verification calls in the same chain: mobile lookup, SMS send and SMS check.
 * Each logs a message, reads the current user credential from Session, then passes it, with any
 * request, to identifyPhoneRemoteRepo. The methods keep no state of their own.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.req.SmsSendReq;
import com.evdatro.android.kyc.domain.entity.req.SmsVerifyReq;
import com.evdatro.android.kyc.domain.entity.resp.SmsVerifyResp;
import com.evdatro.android.kyc.domain.value.MobileResp;
import com.evdatro.android.kyc.domain.value.SmsTicketResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface IdentifyPhoneRemoteService extends ServiceComponentSupport {

    /**
     * 查询用户手机号
     */
    default Result<ModelError, MobileResp> queryUserMobile() {
        return logService().logM_("query user mobile")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identifyPhoneRemoteRepo().queryUserMobile(credential));
    }

    /**
     * 手机号发送验证码
     */
    default Result<ModelError, SmsTicketResp> smsSend(SmsSendReq type) {
        // The SmsSendReq parameter named type goes to the repository unchanged, and the
        // SmsTicketResp comes straight back from it.
        return logService().logM_("smsSend")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identifyPhoneRemoteRepo().smsSend(credential, type));
    }

    /**
     * 校验短信
     */
    default Result<ModelError, SmsVerifyResp> smsVerify(SmsVerifyReq smsVerifyReq) {
        // No ticket from smsSend is threaded in here, so whatever links the two calls has to
        // travel inside smsVerifyReq.
        return logService().logM_("smsVerify")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identifyPhoneRemoteRepo().smsVerify(credential, smsVerifyReq));
    }
}
