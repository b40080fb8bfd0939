package com.evdatro.android.session.domain.error;

import com.evdatro.android.modeling.domain.error.ModelError;

/**
 * The error of a lookup that finds no usable credential for the current user (none stored, or
 * expired).
 */
public final class UserCredentialAbsentError {
    private UserCredentialAbsentError() {
    }

    /**
     * Code "-100", as Session uses for an absent credential.
     */
    public static ModelError instance() {
        return ModelError.with("-100", "No valid user credential");
    }
}
