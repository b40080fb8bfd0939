/*
 * Obtains a CGSSalt for the current user by resolving the credential and handing it to the salt
 * repository.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface SaltService extends ServiceComponentSupport {

    /**
     * 获取盐值
     */
    default Result<ModelError,CGSSalt> getSalt() {
        return Session.currentUserCredential().flatMap(uc -> {
            // The accessor is reached through saltRopo, the name ApplicationService implements.
            return saltRopo().getSalt(uc);
        });
    }

}
