/*
 * Persists a single static code in a key-value store named "LIB_COLLECODE" under the key
 * "StaticCode". It saves the code as the bytes of its string value and rebuilds it from those
 * bytes on load. Store failures become ModelError values through fromLocalException.
 */
package com.evdatro.android.collecode.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.collecode.domain.repo.CodeLocalRepo;
import com.evdatro.android.collecode.domain.value.StaticCode;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public final class CodeLocalRepoImpl implements CodeLocalRepo {
    private final String LCode = "StaticCode";
    private final SPKVStore store;

    public CodeLocalRepoImpl(Context context) {
        this.store = new SPKVStore("LIB_COLLECODE", context);
    }

    @Override
    public Result<ModelError, Option<StaticCode>> loadLocalStaticCode() {
        return store.get(LCode).mapLeft(ModelError::fromLocalException).mapRight(opt -> {
            // An absent entry yields an empty option rather than an error.
            if (opt.isNone()) return Option.none();
            return Option.lift(StaticCode.with(new String(opt.unsafeGet())));
        });
    }

    @Override
    public Result<ModelError, Option<StaticCode>> saveStaticCodeLocal(StaticCode staticCode) {
        // On success the saved code itself is returned, wrapped in an option.
        return store.put(LCode, staticCode.value.getBytes()).mapLeft(ModelError::fromLocalException).mapRight(v -> Option.lift(staticCode));
    }

}
