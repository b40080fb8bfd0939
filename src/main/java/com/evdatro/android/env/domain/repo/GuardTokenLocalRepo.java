/*
 * Saves, loads and deletes the stored GuardToken. Save and delete report only success (Nothing) or
 * a ModelError, while load gives an empty Option when no token is stored.
 */
package com.evdatro.android.env.domain.repo;

import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

/**
 * Local store of the guard token.
 */
public interface GuardTokenLocalRepo {
    Result<ModelError, Nothing> saveGuardToken(GuardToken guardToken);

    Result<ModelError, Option<GuardToken>> loadGuardToken();

    Result<ModelError, Nothing> deleteGuardToken();
}
