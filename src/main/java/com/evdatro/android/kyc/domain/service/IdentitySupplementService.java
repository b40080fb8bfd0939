/*
 * Asks the server to enter the state where data can be supplemented. It logs the call, reads the
 * session credential and calls identitySupplementRemoteRepo.supplementInit with it, taking no
 * other input.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.resp.SupplementResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface IdentitySupplementService extends ServiceComponentSupport {

    /**
     * 通知服务端载入页面（申请进入到可补充资料的状态）
     */
    default Result<ModelError, SupplementResp> supplementInit() {
        return logService().logM_("supplementInit")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identitySupplementRemoteRepo().supplementInit(credential));
    }
}
