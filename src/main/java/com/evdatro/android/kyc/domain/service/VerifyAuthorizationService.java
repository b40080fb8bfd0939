/*
 * Groups authorization checks keyed by an integer authorization type, as default methods of a
 * service interface built on ServiceComponentSupport.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public interface VerifyAuthorizationService extends ServiceComponentSupport {
    default Result<ModelError, Boolean> verifyPayBy(int authorizationType) {
        return null;
    }

    default boolean isPayByVerified(int authorizationType) {
        return false;
    }


}
