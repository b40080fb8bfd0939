/*
 * Fetches the salt for the current session's user. It logs a start marker, resolves the credential
 * from Session, loads that credential's salt from the salt repository, then logs and returns it;
 * the first failing step short-circuits with its error.
 */
package com.evdatro.android.paycode.domain.service.paycode;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.service.ServiceComponentSupport;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface SaltService extends ServiceComponentSupport {

    default Result<ModelError, CGSSalt> getSalt() {
        return logService().logM_("LIB_PAYCODE start").flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> getSaltRepo().getSalt(credential))
                .flatMap(salt -> logService().logM("LIB_PAYCODE finish", salt));
    }
}
