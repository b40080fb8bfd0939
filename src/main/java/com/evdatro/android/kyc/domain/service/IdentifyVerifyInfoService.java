/*
 * Queries identity verification info for a token: logs the token, reads the session credential,
 * then calls identityVerifyInfoRemoteRepo with both.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.resp.VerifyInfoResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

/**
 * 身份验证信息查询接口
 */
public interface IdentifyVerifyInfoService extends ServiceComponentSupport {

    /**
     * 查询身份验证信息
     */
    default Result<ModelError, VerifyInfoResp> queryVerifyInfo(Token token) {
        // token.value is read while building the log text and appended straight after "token" with
        // no separator; a null token throws NullPointerException here rather than yielding a
        // failed Result.
        return logService().logM_("queryVerifyInfo: token"+token.value)
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identityVerifyInfoRemoteRepo().queryVerifyInfo(credential,token));
    }
}
