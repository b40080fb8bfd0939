/*
 * Gives the cash desk a login check built on the session credential lookup.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/**
 * Returns true if the session holds a user credential, else false
 */
interface SessionGuard extends ServiceComponentsSupport {
    default Result<ModelError, Boolean> userLoginStatus() {
        Result<ModelError, UserCredential> userCredentialResult = Session.currentUserCredential();
        // This never yields an error: a failed credential lookup becomes false, and its ModelError
        // is dropped.
        if (userCredentialResult.isRight()) {
            return Result.lift(true);
        }
        return Result.lift(false);
    }
}
