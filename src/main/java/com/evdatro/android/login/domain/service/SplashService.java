/*
 * Splash-stage queries. checkUser needs no session, whereas the password-state and profile queries
 * first take the current session credential and pass it to the splash repository.
 */
package com.evdatro.android.login.domain.service;

import com.evdatro.android.login.domain.repo.impl.dto.PwdState;
import com.evdatro.android.login.domain.value.CheckUserRequest;
import com.evdatro.android.login.domain.value.UserProfileQueryRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface SplashService extends SupportServiceComponent {

    /**
     * Forwards the request without a session credential, so it can run before login.
     */
    default Result<ModelError, CheckUserRepos> checkUser(CheckUserRequest param) {
        return splashRepo().checkUser(param);
    }

    /**
     * Requires a current session credential; without one the session error is returned in place of
     * a PwdState.
     */
    default Result<ModelError, PwdState> queryPwdSet() {

        return Session.currentUserCredential().flatMap(credential -> {
            return splashRepo().queryPwdSet(credential);
        });
    }


    default Result<ModelError, UserProfileQueryResponse> userProfileQuery(UserProfileQueryRequest param) {
        return Session.currentUserCredential().flatMap(credential -> {
            return splashRepo().userProfileQuery(credential, param);
        });
    }

}
