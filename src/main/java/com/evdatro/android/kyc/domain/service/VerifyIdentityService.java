/*
 * Fetches the user's KYC starting state: KYC status, payment password status, and init data for
 * the KYC and passport flows. Each method takes no argument, logs its name, reads the session
 * credential, and calls the matching method on identifyVerifyRemoteRepo.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.kyc.domain.entity.resp.KycStatusResp;
import com.evdatro.android.kyc.domain.entity.resp.PassportInitResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdCheckResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface VerifyIdentityService extends ServiceComponentSupport {

    /**
     * 检查KYC状态
     */
    default Result<ModelError, KycStatusResp> queryKycStatus() {
        return logService().logM_("queryKycStatus")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identifyVerifyRemoteRepo().queryKycStatus(credential));
    }

    /**
     * 查询支付密码状态
     */
    default Result<ModelError, PwdCheckResp> queryPwdSetStatus() {
        // Returns the same PwdCheckResp type as VerifyCheckService.pswCheck, but it is served by
        // identifyVerifyRemoteRepo rather than verifyCheckRepo.
        return logService().logM_("queryPwdSetStatus")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identifyVerifyRemoteRepo().queryPwdSetStatus(credential));
    }

    /**
     * 请求KYC初始化数据
     */
    default Result<ModelError, KycInitResp> kycInit() {
        // Returns KycInitResp from the hundun dto package, while passportInit returns
        // PassportInitResp from the kyc entity package.
        return logService().logM_("kycInit")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential-> identifyVerifyRemoteRepo().kycInit(credential));
    }

    /**
     * 请求PASSPORT初始化数据
     */
    default Result<ModelError, PassportInitResp> passportInit() {
        return logService().logM_("passportInit")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential-> identifyVerifyRemoteRepo().passportInit(credential));
    }
}
