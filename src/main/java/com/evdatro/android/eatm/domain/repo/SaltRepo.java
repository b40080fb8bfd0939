/*
 * Fetches a CGSSalt for the user's credential, or a ModelError when it cannot be obtained.
 */
package com.evdatro.android.eatm.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface SaltRepo {

    Result<ModelError, CGSSalt> getSalt(UserCredential userCredential);
}
