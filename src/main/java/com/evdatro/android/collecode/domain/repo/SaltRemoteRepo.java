/*
 * Fetches a salt from the server for the given user credential, or returns a ModelError.
 */
package com.evdatro.android.collecode.domain.repo;

import com.evdatro.android.collecode.domain.value.SaltResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface SaltRemoteRepo {
    Result<ModelError, SaltResp> getSalt(UserCredential token);

}
