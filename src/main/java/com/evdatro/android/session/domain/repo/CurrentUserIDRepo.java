/*
 * Storage port for the logged-in user's id, with load, save and delete, each returning a Result
 * whose error side is a ModelError.
 */
package com.evdatro.android.session.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

/**
 * The id of the user currently logged in on this device.
 */
public interface CurrentUserIDRepo {
    /**
     * The Option lets a lookup report that no id is stored without turning that into an error.
     */
    Result<ModelError, Option<CurrentUserID>> loadCurrentUserID();

    Result<ModelError, CurrentUserID> saveCurrentUserID(CurrentUserID currentUserID);

    Result<ModelError, Nothing> deleteCurrentUserID();
}
