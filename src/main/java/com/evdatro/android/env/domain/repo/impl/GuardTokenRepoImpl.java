/*
 * Stores one guard token as UTF-8 bytes in an encrypted SharedPreferences store tied to a keystore
 * alias. The token sits under a key that can be changed at runtime. Save, load and delete all use
 * the current key, and store failures map to ModelError.
 */
package com.evdatro.android.env.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.env.domain.repo.GuardTokenLocalRepo;
import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.KeyStoreHelper;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SecureSPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class GuardTokenRepoImpl implements GuardTokenLocalRepo {

    private final KVStore kvStore;

    /**
     * Changing this through setGuardTokenKey redirects later calls, so a token saved under the old
     * key is no longer found by load or delete.
     */
    private String guardTokenKey = "GuardToken";

    public GuardTokenRepoImpl(Context context) {
        this.kvStore = new SecureSPKVStore("GuardTokenRepoImpl", context, new KeyStoreHelper.Alias("guardToken"));
    }

    public void setGuardTokenKey(String guardTokenKeyIn) {
        this.guardTokenKey = guardTokenKeyIn;
    }

    @Override
    public Result<ModelError, Nothing> saveGuardToken(GuardToken guardTokenRaw) {
        return Result.<Exception, GuardToken>trying(() -> {
            // A null token becomes a failed Result inside trying rather than an exception thrown
            // to the caller.
            return Objects.requireNonNull(guardTokenRaw, "saveGuardToken.guardToken should not be null");
        }).mapLeft(ModelError::fromLocalException).flatMap(guardToken -> this.kvStore.put(guardTokenKey, guardToken.value.getBytes(StandardCharsets.UTF_8)).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, Option<GuardToken>> loadGuardToken() {
        return this.kvStore.get(guardTokenKey).map(b -> b.map(xs -> GuardToken.with(new String(xs, StandardCharsets.UTF_8)))).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> deleteGuardToken() {
        return kvStore.del(guardTokenKey).mapLeft(ModelError::fromLocalException);
    }

}
