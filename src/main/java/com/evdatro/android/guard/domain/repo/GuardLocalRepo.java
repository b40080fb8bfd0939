/*
 * Declares local storage of the guard token: load and save both carry it as an Option, so having
 * no token is a value, and failures come back as a ModelError inside the Result.
 */
package com.evdatro.android.guard.domain.repo;

import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface GuardLocalRepo {
    Result<ModelError, Option<GuardToken>> loadGuardToken();

    Result<ModelError, Nothing> saveGuardToken(Option<GuardToken> guardToken);
}
