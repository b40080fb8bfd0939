package com.evdatro.android.session.domain.error;

import com.evdatro.android.modeling.domain.error.ModelError;

/**
 * The error of a lookup that finds no current user id on this device.
 */
public final class CurrentUserIDAbsentError {
    private CurrentUserIDAbsentError() {
    }

    /**
     * Code "-100", as Session uses for an absent user.
     */
    public static ModelError instance() {
        return ModelError.with("-100", "No current user id");
    }
}
