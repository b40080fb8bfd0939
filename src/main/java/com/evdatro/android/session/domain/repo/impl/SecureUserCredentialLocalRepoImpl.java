/*
 * Keeps each user's access key and token for each device, in the same SecureSPKVStore that holds
 * the current user ID. A credential is written as "accessKey,token" in UTF-8. Its key is built
 * from the user ID, the device ID and the encoding version. Loading parses that text back. Text
 * that does not split into exactly two parts comes back as none, not as an error.
 */
package com.evdatro.android.session.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.security.KeyStoreHelper;
import com.evdatro.android.session.domain.repo.UserCredentialLocalRepo;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SecureSPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;

/**
 * all the user's credentials on this device.
 */
public final class SecureUserCredentialLocalRepoImpl implements UserCredentialLocalRepo {
    /**
     * Neither value may contain a comma. For example, "a,k,tok" splits into three parts and loads
     * as none. String.split also drops trailing empty strings, so "ak," gives one part and
     * likewise loads as none.
     */
    private static final String separator = ",";
    // storage encoding version, part of the key
    private static final long _version = 1L;
    private final KVStore kvStore;

    public SecureUserCredentialLocalRepoImpl(Context context) {
        // The store name and alias match SecureKVCurrentUserIDRepoImpl, so both repos use one
        // underlying store.
        kvStore = new SecureSPKVStore("KVCurrentUserIDRepo", context, new KeyStoreHelper.Alias("KVCurrentUserIDRepoImpl:1"));
    }

    @Override
    public Result<ModelError, Option<UserCredential>> loadUserCredential(CurrentUserID currentUserID, DeviceID deviceID) {
        return SecureUserCredentialLocalRepoImpl.this.kvStore
                .get(key(currentUserID, deviceID)).map(option -> fromBytes(option))
                .mapLeft(e -> ModelError.fromLocalException(e));
    }

    @Override
    public Result<ModelError, Nothing> deleteUserCredential(CurrentUserID currentUserID, DeviceID deviceID) {
        return kvStore
                .del(key(currentUserID, deviceID))
                .mapLeft(e -> ModelError.fromLocalException(e));
    }

    /**
     * Unlike load and delete, this method takes the device ID first. The key it builds is the
     * same.
     */
    @Override
    public Result<ModelError, UserCredential> saveUserCredential(DeviceID deviceID, CurrentUserID currentUserID, UserCredential userCredential) {
        return kvStore
                .put(key(currentUserID, deviceID), toBytes(userCredential))
                .map(nothing -> userCredential).mapLeft(e -> ModelError.fromLocalException(e));
    }

    /**
     * For example, user "u1" on device "d9" gives the key
     * "SecureUserCredentialLocalRepoImpl:u1/d9:1".
     */
    private String key(CurrentUserID currentUserID, DeviceID deviceID) {
        return "SecureUserCredentialLocalRepoImpl:"
                + currentUserID.value + "/"
                + deviceID.value + ":" + _version;
    }

    private Option<UserCredential> fromBytes(Option<byte[]> option) {
        // flatMap lets a malformed entry become none, the same result as an entry that is missing.
        return option.flatMap(bytes -> {
            String[] parts = new String(bytes, StandardCharsets.UTF_8).split(separator);
            if (parts.length != 2) {
                return Option.none();
            }
            String ak = parts[0];
            String token = parts[1];
            return Option.some(UserCredential.with(CGSAccessKey.with(ak), CGSAccessToken.with(token)));
        });
    }

    private byte[] toBytes(UserCredential credential) {
        return (credential.accessKey().value + separator + credential.accessToken().value).getBytes(StandardCharsets.UTF_8);
    }


}
