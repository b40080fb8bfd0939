/*
 * Groups checks that run before KYC and payment steps. These cover KYC status (general and
 * CashNow), whether a payment password is set, and a scene-based check before an action. Each
 * method logs, reads the session credential and passes it, with its input, to verifyCheckRepo.
 * Only checkCashNowKycVerify also logs the response.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.req.KycStatusReq;
import com.evdatro.android.kyc.domain.entity.resp.KycStatusResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdCheckResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface VerifyCheckService extends ServiceComponentSupport {

    /**
     * 检查KYC验证状态
     */
    default Result<ModelError, KycStatusResp> checkKycVerify(KycStatusReq kycStatusReq) {
        // Takes a KycStatusReq and returns the KycStatusResp from verifyCheckRepo.checkKycVerify;
        // the text logged here is "verifyPayBy".
        return logService().logM_("verifyPayBy")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> verifyCheckRepo().checkKycVerify(credential, kycStatusReq));
    }

    /**
     * 检查KYC验证状态(CASHNOW 专用接口)
     */
    default Result<ModelError, KycStatusResp> checkCashNowKycVerify(KycStatusReq kycStatusReq) {
        // Same input and output types as checkKycVerify, but routed to
        // verifyCheckRepo.checkCashNowVerify, with the response logged on the way out.
        return logService().logM_("start checkCashNowKycVerify...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> verifyCheckRepo().checkCashNowVerify(credential,kycStatusReq))
                .flatMap(resp-> logService().logM("finish checkCashNowKycVerify ", resp));
    }

    /**
     * 检查是否设置了支付密码
     */
    default Result<ModelError, PwdCheckResp> pswCheck() {
        // Takes no input beyond the session credential and returns the PwdCheckResp from
        // verifyCheckRepo.pswCheck.
        return logService().logM_("pswCheck")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> verifyCheckRepo().pswCheck(credential));
    }

    default Result<ModelError, CheckResult> beforeCheck( CheckScene scene) {
        // The CheckScene is forwarded untouched, and the CheckResult from the repository is
        // returned.
        return logService().logM_("beforeCheck")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> verifyCheckRepo().beforeCheck( credential,scene));
    }
}
