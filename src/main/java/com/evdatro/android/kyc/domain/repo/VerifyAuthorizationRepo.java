/*
 * isPayByVerified answers directly with a boolean and takes no credential. saveAuthorization and
 * verifyPayBy return a Result holding a ModelError or a Boolean.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyAuthorizationRepo {

    boolean isPayByVerified();

    Result<ModelError, Boolean> saveAuthorization(Boolean isAuthorized);

    Result<ModelError, Boolean> verifyPayBy(UserCredential accessToken);
}
