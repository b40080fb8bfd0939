/*
 * Offers UAE Pass sign-in calls as default methods, each returning a Result whose left side is a
 * ModelError. Four of them pass their argument straight to uaePassRepo(). The mobile login first
 * fetches a salt and only then calls the repo.
 */
package com.evdatro.android.login.domain.service;

import com.evdatro.android.hundun.dto.identify.IdentifyTicket;
import com.evdatro.android.login.domain.repo.impl.dto.ExchangeUserReq;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.unbreakable.Result;

/**
 * UAE Pass sign-in and registration, handed to the UAE Pass repo.
 */
public interface UaeService extends SupportServiceComponent {

    default Result<ModelError, LoginRsp> uaePassRegister(ThirdLoginRequest req) {
        return uaePassRepo().uaePassRegister(req);
    }

    default Result<ModelError, LoginRsp> uaePassLogin(ThirdLoginRequest req) {
        return uaePassRepo().uaePassLogin(req);
    }

    default Result<ModelError, LoginRsp> uaePassLoginCheck(ExchangeUserReq req) {
        return uaePassRepo().uaePassLoginCheck(req);
    }

    default Result<ModelError, LoginRsp> identifyConfirm(IdentifyTicket ticket) {
        return uaePassRepo().identifyConfirm(ticket);
    }

    /**
     * The salt is fetched for the bind number first; a network failure there skips the bind.
     */
    default Result<ModelError, LoginRsp> uaePassLoginByNewPaybyMobile(String mobile, String bindNo) {
        // The bind number is the salt key. A failure from the fetch or from safeGetBody becomes a
        // ModelError through fromNetworkError. The repo gets bindNo, mobile, salt, in a different
        // order from this method's parameters.
        return CGS.unAuthGetSalt(CGSSaltKey.with(bindNo))
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(salt -> uaePassRepo().uaePassLoginByNewPaybyMobile(bindNo, mobile, salt));
    }
}
