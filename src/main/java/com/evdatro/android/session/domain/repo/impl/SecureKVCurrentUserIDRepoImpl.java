/*
 * Keeps the device's single current user ID as UTF-8 bytes under one fixed key in a
 * SecureSPKVStore. Loading returns none when nothing is stored. Saving returns the same ID it was
 * given, so it can be chained. Every store failure is turned into a ModelError through
 * fromLocalException.
 */
package com.evdatro.android.session.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.KeyStoreHelper;
import com.evdatro.android.session.domain.repo.CurrentUserIDRepo;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SecureSPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;

/**
 * The current user id of the device, kept in a {@link SecureSPKVStore}.
 */
public final class SecureKVCurrentUserIDRepoImpl implements CurrentUserIDRepo {
    // storage encoding version
    private static final long _version = 1L;
    /**
     * The key is derived from the class name. Renaming or moving this class changes the key, and
     * any ID saved under the old key can no longer be read.
     */
    private static String currentUserIDKey = SecureKVCurrentUserIDRepoImpl.class.getName() + "#cuid";
    private final KVStore kvStore;

    public SecureKVCurrentUserIDRepoImpl(Context context) {
        // SecureUserCredentialLocalRepoImpl opens a store with the same name and alias, so both
        // repos write to one store. Their key prefixes differ, so their entries do not collide.
        kvStore = new SecureSPKVStore("KVCurrentUserIDRepo", context, new KeyStoreHelper.Alias("KVCurrentUserIDRepoImpl:1"));
    }

    @Override
    public Result<ModelError, Option<CurrentUserID>> loadCurrentUserID() {
        return kvStore.get(currentUserIDKey)
                .map(option -> bytesToCurrentUserID(option)).mapLeft(e -> ModelError.fromLocalException(e));
    }

    @Override
    public Result<ModelError, CurrentUserID> saveCurrentUserID(CurrentUserID currentUserID) {
        return kvStore.put(currentUserIDKey, currentUserIDtoBytes(currentUserID))
                .map(nothing -> currentUserID).mapLeft(e -> ModelError.fromLocalException(e));
    }

    @Override
    public Result<ModelError, Nothing> deleteCurrentUserID() {
        return kvStore.del(currentUserIDKey).mapLeft(e -> ModelError.fromLocalException(e));
    }

    private byte[] currentUserIDtoBytes(CurrentUserID currentUserID) {
        return currentUserID.value.getBytes(StandardCharsets.UTF_8);
    }

    private Option<CurrentUserID> bytesToCurrentUserID(Option<byte[]> currentUserIDBytes) {
        // A missing entry stays none; any stored bytes are decoded as UTF-8 into a CurrentUserID.
        return currentUserIDBytes.map(b -> CurrentUserID.with(new String(b, StandardCharsets.UTF_8)));
    }
}
