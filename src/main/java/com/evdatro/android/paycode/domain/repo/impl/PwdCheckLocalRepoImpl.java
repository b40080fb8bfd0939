/*
 * Caches the pay-password check result as Gson JSON bytes under the key "pwdCheckResp" in an
 * SPKVStore named "LIB_PCS". It reads the result back either as an optional PwdState or as one
 * boolean. The save method and both load methods share that key, so whatever savePwdSetStatus
 * writes must still parse as PwdState in both readers.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.repo.PwdCheckLocalRepo;
import com.evdatro.android.paycode.domain.value.resp.PwdState;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class PwdCheckLocalRepoImpl implements PwdCheckLocalRepo {
    private final SPKVStore spkvStore;
    private final Gson gson=new Gson();

    public PwdCheckLocalRepoImpl(Context context) {
        Objects.requireNonNull(context, "SPKVStore Context should not be null!");
        this.spkvStore = new SPKVStore("LIB_PCS" , context);
    }

    @Override
    public Result<ModelError, Option<PwdState>> loadPwdSetStatus() {
        return spkvStore.get("pwdCheckResp")
                .mapLeft(ModelError::fromLocalException)
                .mapRight(some -> {
                    if (some.isSome()) {
                        // unsafeGet is reached only after isSome, and the bytes are turned back
                        // into a String with the platform default charset, matching getBytes in
                        // savePwdSetStatus.
                        return Option.lift(gson.fromJson(new String(some.unsafeGet()), PwdState.class));
                    } else return Option.none();
                });
    }

    @Override
    public Result<ModelError, PwdState> savePwdSetStatus(PwdState pwdCheckResp) {
        // The store's own success value is discarded and the argument is returned, so callers get
        // back the state they just saved.
        return spkvStore.put("pwdCheckResp", gson.toJson(pwdCheckResp).getBytes())
                .mapLeft(ModelError::fromLocalException)
                .mapRight(none -> pwdCheckResp);
    }

    @Override
    public Result<ModelError, Boolean> loadLocalPwdSetStatus() {
       return spkvStore.get("pwdCheckResp")
                .mapLeft(ModelError::fromLocalException)
                .mapRight(some -> {
                    if (some.isNone()){
                        return false;
                    }else {
                       PwdState pwdState = gson.fromJson(new String(some.unsafeGet()), PwdState.class);
                        // True only when the stored state is set and not locked; for example
                        // set=true, lock=true yields false, and no stored entry yields false too.
                        return pwdState.set && !pwdState.lock;
                    }
                });
    }
}
