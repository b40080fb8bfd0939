/*
 * Fetches contract info for a KYC token and signs or declines that contract. Both methods pass the
 * current session credential to identityContractRemoteRepo, and both return a NextStepResp.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface IdentityContractService extends ServiceComponentSupport {


    /**
     * 查询合同信息
     */
    default Result<ModelError, NextStepResp> identityContract(Token token) {
        return logService().logM_("identityContract:token:"+token.value)
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identityContractRemoteRepo().identityContract(credential,token));
    }


    /**
     * 签署或拒绝 KYC 的合同
     */
    default Result<ModelError, NextStepResp> signProtocol(String token,String agree) {
        // Unlike identityContract, this method writes no log and takes the token as a plain
        // String; agree is forwarded unchanged.
        return Session.currentUserCredential()
                .flatMap(credential -> identityContractRemoteRepo().signProtocol(credential, token, agree));
    }
}
