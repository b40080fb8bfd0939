/*
 * Reads and writes the guard token in local storage through Env, with a ModelError on the left of
 * each Result; a load may find no token, and a save writes only a token that is present.
 */
package com.evdatro.android.guard.domain.repo.impl;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.guard.domain.repo.GuardLocalRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import static com.evdatro.android.unbreakable.Result.liftRight;

public class GuardLocalRepoImpl implements GuardLocalRepo {
    @Override
    public Result<ModelError, Option<GuardToken>> loadGuardToken() {
        return Env.findGuardToken();
    }

    @Override
    public Result<ModelError, Nothing> saveGuardToken(Option<GuardToken> guardToken) {
        // An absent token leaves storage untouched, and the call still counts as a success.
        return
                guardToken.isNone() ? liftRight(Nothing.instance) : Env.saveGuardToken(guardToken.unsafeGet());
    }
}
