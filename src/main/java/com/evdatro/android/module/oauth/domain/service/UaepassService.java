/*
 * Binds a third-party sign-in result to the current session. It reads the session's user
 * credential and passes it, with the OAuth result, to the repository that implementers supply.
 */
package com.evdatro.android.module.oauth.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.domain.repo.UaepassRepo;
import com.evdatro.android.module.oauth.domain.repo.impl.dto.UaepassBindResp;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface UaepassService extends SupportServiceComponent {
    /**
     * Implementers provide the repository; the default uaepassBind below delegates to it.
     */
    UaepassRepo uaepassRepo();

    /**
     * 三方登录绑定
     */
    default Result<ModelError, UaepassBindResp> uaepassBind(OauthResult thirdType) {
        // Because of flatMap, the repository is called only when a credential is found; a
        // credential error is returned as is.
        return Session.currentUserCredential()
                .flatMap(credential -> uaepassRepo().uaepassBind(credential, thirdType));
    }
}
