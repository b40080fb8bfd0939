/*
 * Keeps a key pair per user and host app in the Android KeyStore, plus an expiry deadline in a
 * key-value store named paycode. Each key operation first checks its arguments, turning a null
 * into a ModelError. It then builds the KeyStore alias from the user ID and host app and delegates
 * to KSPCSKLocalGen. recordPCSKCreateTime writes the deadline after a sync, and verifyPCSK later
 * compares the clock against it, so a key verifies only once a deadline has been recorded.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.AppConfig;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.repo.PCSKLocalRepo;
import com.evdatro.android.paycode.domain.service.pcsk.KSPCSKLocalGen;
import com.evdatro.android.paycode.domain.value.PCSK;
import com.evdatro.android.paycode.domain.value.SyncPCSKStatus;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Objects;

/**
 * Apply KeyStore to protect the confidential data
 */
public final class KSPCSKLocalRepoImpl implements PCSKLocalRepo {

    /**
     * Store key for the expiry time in epoch milliseconds, and also the app config key that gives
     * the lifetime in days.
     */
    private static final String DEADLINE = "deadline";
    private final Context context;

    private SPKVStore spkvStore;
    /**
     * Default lifetime: read as days when the config lacks a deadline, and multiplied by 1000 when
     * no config loads.
     */
    private long validTime  =  365;

    public KSPCSKLocalRepoImpl(Context context) {
        this.context = context;
        spkvStore = new SPKVStore("paycode", context);
    }

    @Override
    public synchronized Result<ModelError, PCSK> createPCSK(CurrentUserID currentUserID, HostApp hostApp) {
        // The null checks run inside trying, so a missing argument becomes a ModelError rather
        // than an exception.
        return Result.trying(() -> {
            Objects.requireNonNull(currentUserID, "CurrentUserID can not be null");
            Objects.requireNonNull(hostApp, "HostApp can not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> createAlias(currentUserID, hostApp))
                .flatMap(alias -> KSPCSKLocalGen.instance.createKey(context, alias));
    }

    @Override
    public Result<ModelError, Option<PCSK>> loadPCSK(CurrentUserID currentUserID, HostApp hostApp) {
        return Result.trying(() -> {
            Objects.requireNonNull(currentUserID, "CurrentUserID can not be null");
            Objects.requireNonNull(hostApp, "HostApp can not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> createAlias(currentUserID, hostApp))
                .flatMap(alias -> KSPCSKLocalGen.instance.getPrivateKey(alias));
    }

    @Override
    public Result<ModelError, Nothing> deletePCSK(CurrentUserID currentUserID, HostApp hostApp) {
        return Result.trying(() -> {
            Objects.requireNonNull(currentUserID, "CurrentUserID can not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> createAlias(currentUserID, hostApp))
                .flatMap(alias -> Result.trying(() -> {
                    KeyStore keyStore = KSPCSKLocalGen.instance.getKeyStore();
                    Objects.requireNonNull(keyStore, "KeySore can not be null");
                    // An absent alias is skipped, so deleting twice still succeeds.
                    if (keyStore.containsAlias(alias)) {
                        keyStore.deleteEntry(alias);
                    }
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, Boolean> verifyPCSK(PCSK pcsk) {
        // Reads the stored deadline. A null key, a missing entry or unparsable bytes each become a
        // ModelError, and the missing entry gives an empty message.
        Result<ModelError, Long> deadline = Result.trying(() -> {
            Objects.requireNonNull(pcsk, "verifyPCSK.pcsk should not be null");
            return pcsk;
        }).mapLeft(IOException::new)
                .flatMap(__ -> spkvStore.get(DEADLINE).flatMap(option ->
                        OptionToResultMTL.toResult(option, () -> new IOException(""))
                )).flatMap(bytes -> Result.trying(() -> Long.parseLong(new String(bytes))).mapLeft(IOException::new))
                .mapLeft(ModelError::fromLocalException);
        return deadline.flatMap(x -> {
            // Past the deadline the call fails with code 1005; otherwise the result is true, so a
            // valid key never yields false.
            if (System.currentTimeMillis() > x) {
                return Result.liftLeft(ModelError.with("1005", "pcsk has expired"));
            } else {
                return Result.lift(true);
            }
        });
    }

    /**
     * 记录密钥的过期时间
     */
    @Override
    public Result<ModelError, SyncPCSKStatus> recordPCSKCreateTime(SyncPCSKStatus syncPCSKStatus) {
        // Only a successful sync tries the remote lifetime; every path stores a new deadline and
        // returns the status unchanged.
        if (syncPCSKStatus == SyncPCSKStatus.Success) {
            Result<ModelError, AppConfig> config = Env.loadAppConfig();
            // The config deadline is whole days, default 365: 365 × 86,400,000 ms = 31,536,000,000
            // ms added to now. A non-numeric value makes parseLong throw out of this method.
            config.rightValue().foreach(appConfig -> {//remote config exist
                String  deadline = appConfig.getString(DEADLINE, () -> String.valueOf(validTime));
                long atom = Long.parseLong(deadline);
                long atomETime = atom * 24 * 60 * 60 * 1000;
                long endTime = System.currentTimeMillis() + atomETime;
                Log.e("LIB_PAYCODE", "recordPCSKCreateEndTime: " +endTime);
                // One deadline entry is shared by every user and host app, since the store key is
                // not tied to the alias.
                spkvStore.put(DEADLINE, String.valueOf(endTime).getBytes());

            });
            config.leftValue().foreach(error -> {
                Log.d("LIB_PAYCODE", "open pcs  error: "+error.message);
                // Without config the same 365 is multiplied only by 1000, giving 365,000 ms past
                // now.
                long atomETime = validTime* 1000;
                long endTime = System.currentTimeMillis() + atomETime;
                Log.e("LIB_PAYCODE", "recordPCSKCreateEndTime default: " +endTime);
                spkvStore.put(DEADLINE, String.valueOf(endTime).getBytes());
            });
        } else {
            // A failed sync stores the same 365,000 ms default deadline.
            long atomETime = validTime* 1000;
            long endTime = System.currentTimeMillis() + atomETime;
            Log.e("LIB_PAYCODE", "recordPCSKCreateEndTime default: " +endTime);
            spkvStore.put(DEADLINE, String.valueOf(endTime).getBytes());
            Log.e("LIB_PAYCODE", "recordPCSKCreateTime： open pcs fail");
        }
        return Result.lift(syncPCSKStatus);

    }


    /**
     * The alias is a plain concatenation: user "u1" and app "host" give "u1host".
     */
    private Result<ModelError, String> createAlias(CurrentUserID currentUserID, HostApp hostApp) {
        return Result.lift(currentUserID.value + hostApp.value);
    }

}
