/*
 * Keeps a pay code open status per user and host app in an SPKVStore named "LIB_PCS". Every method
 * builds the same key by joining the user id with the host app value, so load, save and delete for
 * one user and app all touch one entry. The entry holds the status string as bytes, and store
 * failures become local ModelErrors. The two readers differ: one parses the stored string back
 * into an optional PCSOpenStatus, the other only answers whether it equals the Opened value.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.repo.PCSOpenStatusLocalRepo;
import com.evdatro.android.paycode.domain.value.PCSOpenStatus;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public class PCSOpenStatusLocalRepoImpl implements PCSOpenStatusLocalRepo {
    /**
     * Created once in the constructor and shared by all four methods.
     */
    private final SPKVStore spkvStore;

    public PCSOpenStatusLocalRepoImpl(Context context) {
        spkvStore = new SPKVStore("LIB_PCS", context);
    }


    /**
     * Keys are joined without a separator, so user "12" with app "3" gives the key "123". An
     * absent entry comes back as an empty Option rather than as an error.
     */
    public Result<ModelError, Option<PCSOpenStatus>> loadPCSOpenStatus(CurrentUserID currentUserID, HostApp hostApp) {
        return spkvStore.get(currentUserID.value + hostApp.value).mapLeft(ModelError::fromLocalException).mapRight(
                    bs -> {
                        Log.e("LIB_PAYCODE", "openStatus:" + bs);
                        if (bs.isSome()) {
                            // The stored bytes are decoded into a string and parsed by
                            // PCSOpenStatus.with, whose Option becomes the Right value.
                            return PCSOpenStatus.with(new String(bs.unsafeGet()));
                        } else {
                            return Option.none();
                        }
                    });
    }


    public Result<ModelError, Nothing> deletePCSOpenStatus(CurrentUserID currentUserID, HostApp hostApp) {
        return spkvStore.del(currentUserID.value + hostApp.value).mapLeft(ModelError::fromLocalException);
    }


    public Result<ModelError,PCSOpenStatus> savePCSOpenStatus(CurrentUserID currentUserID, HostApp hostApp,
                                                                           PCSOpenStatus pcsOpenStatus) {
        // The status string is written as bytes, and the same status object is handed back after a
        // successful put.
        return spkvStore.put(currentUserID.value + hostApp.value, pcsOpenStatus.value.getBytes()).mapLeft(ModelError::fromLocalException).mapRight(
                    r -> {
                        Log.e("LIB_PAYCODE", " refresh remote pcsOpenStatus:" + pcsOpenStatus.value);
                        return pcsOpenStatus;
                    });
    }


    public Result<ModelError, Boolean> loadLocalOpenStatus(CurrentUserID currentUserID, HostApp hostApp) {
        return spkvStore.get(currentUserID.value + hostApp.value).mapLeft(ModelError::fromLocalException).mapRight(
                    bs ->  {
                        // A missing entry counts as not opened rather than as an error.
                        if(bs.isNone()){
                            return false;
                        }
                        String openStatus = new String(bs.unsafeGet());
                        Log.e("LIB_PAYCODE", "loadLocalOpenStatus: "+ openStatus);
                        // Only an exact match with the Opened value gives true; any other stored
                        // string gives false.
                        if(PCSOpenStatus.Opened.value.equals(openStatus)){
                            return true;
                        }
                        return false;
                    });
    }

}
