/*
 * Fetches a CGSSalt for the user's credential, answering with a ModelError when it cannot.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PCSSaltRepo {
    Result<ModelError, CGSSalt> getSalt(UserCredential credential);

}
