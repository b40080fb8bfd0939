/*
 * Declares one server call that fetches a CGSSalt for the credential's user, returning it or a
 * ModelError in a Result.
 */
package com.evdatro.android.guard.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface SaltRemoteRepo {
    Result<ModelError, CGSSalt> getSalt(UserCredential userCredential);
}
