/*
 * Asks the server to build a static code from the user's credential and a request, returning the
 * code or a ModelError.
 */
package com.evdatro.android.collecode.domain.repo;

import com.evdatro.android.collecode.domain.repo.impl.req.StaticCodeReq;
import com.evdatro.android.collecode.domain.value.StaticCode;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CodeRemoteRepo {
    Result<ModelError, StaticCode> buildStaticCodeRemote(UserCredential token, StaticCodeReq req);

}
