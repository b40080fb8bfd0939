/*
 * Keeps a PCCT string and the last PayMethodList in a key-value store named LIB_PCS, under the
 * keys PCCT and PaymentMethod. saveDefaultPCCT writes both from one PayMethodList. currentPCCT
 * reads the first entry back, while loadPayMethodLocal and hasAvailableLocalMethod parse the
 * second. Store failures are converted to ModelError through fromLocalException.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.repo.PCCTLocalRepo;
import com.evdatro.android.paycode.domain.value.PCCT;
import com.evdatro.android.paycode.domain.value.resp.PayMethodList;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class PCCTLocalRepoImpl implements PCCTLocalRepo {

    private final Gson gson = new Gson();
    private final SPKVStore spkvStore;

    public PCCTLocalRepoImpl(Context context) {
        // Uses the same store name as PCMFLocalRepoImpl, whose keys (PCMF and CCTS) differ from
        // the two used here.
        spkvStore = new SPKVStore("LIB_PCS", context);
    }

    @Override
    public Result<ModelError, Option<PCCT>> currentPCCT(CurrentUserID currentUserID) {
        // The null check runs inside Result.trying, so a missing user ID becomes a Left ModelError
        // instead of a thrown exception. The ID plays no part in choosing the stored value.
        return Result.trying(() -> {
            Objects.requireNonNull(currentUserID, "CurrentUserID should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(n -> spkvStore.get("PCCT")
                        .mapLeft(ModelError::fromLocalException)
                        .mapRight(op -> {
                            // Bytes are decoded with the platform default charset, matching the
                            // getBytes call in saveDefaultPCCT. When nothing is stored, the result
                            // wraps a placeholder PCCT built from unKnowpcct rather than an empty
                            // Option.
                            if (op.isSome()) {
                                String localPcct = new String(op.unsafeGet());
                                Log.e("LIB_PAYCODE", "get currentPCCT:" + localPcct);
                                return Option.lift(PCCT.with(localPcct));
                            } else {
                                return Option.lift(PCCT.with("unKnowpcct"));
                            }
                        })
                );
    }

    @Override
    public Result<ModelError, PayMethodList> saveDefaultPCCT(CurrentUserID currentUserID, PayMethodList resp) {
        return Result.trying(() -> {
            Objects.requireNonNull(currentUserID, "CurrentUserID should not be null!");
            // Writes only when the list is non-null and non-empty; otherwise resp is returned
            // untouched. For a list [A, B], A's pcct becomes the PCCT entry, and the whole resp,
            // including B, is saved as JSON.
            if (resp !=null && resp.paymentMethodList!=null && resp.paymentMethodList.size()>0){
                Log.e("LIB_PAYCODE", "saveDefaultPCCT: "+gson.toJson(resp.paymentMethodList));
                // save current PCCT
                spkvStore.put("PCCT", resp.paymentMethodList.get(0).pcct.getBytes());
                // save current payment methods
                spkvStore.put("PaymentMethod", gson.toJson(resp).getBytes());

                // Both entries are read back only for logging. unsafeGet throws if a read fails or
                // finds nothing, and inside Result.trying that becomes a Left even though both
                // puts have already run.
                Log.e("LIB_PAYCODE", "save currentPCCT: "+new String(spkvStore.get("PCCT").rightValue().unsafeGet().unsafeGet()));
                spkvStore.get("PaymentMethod").rightValue().unsafeGet().foreach(bytes ->
                        Log.e("LIB_PAYCODE", "save curMethod: "+new String(bytes)));
            }
            return resp;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, PayMethodList> loadPayMethodLocal() {
        return spkvStore.get("PaymentMethod")
                .mapLeft(ModelError::fromLocalException)
                .flatMap(op -> {
                    if (op.isSome()) {
                        // A stored JSON null parses to null. Option.lift with getOrElse then
                        // substitutes PayMethodList.empty(), the same value returned when the key
                        // is missing.
                        PayMethodList localMethod = Option.lift(gson.fromJson(new String(op.unsafeGet()), PayMethodList.class)).getOrElse(PayMethodList::empty);
                        return Result.lift(localMethod);
                    } else {
                        return Result.lift(PayMethodList.empty());
                    }
                });
    }

    @Override
    public Result<ModelError, Boolean> hasAvailableLocalMethod() {
        return spkvStore.get("PaymentMethod")
                .mapLeft(ModelError::fromLocalException)
                .flatMap(op -> {
                    // Returns false for a missing key, a null or empty parsed list, or any
                    // exception during parsing. Only a failed store read comes back as a Left.
                    if (op.isNone()) {
                        return Result.lift(false);
                    }
                    try {
                        Log.e("LIB_PAYCODE", "hasAvailableLocalMethod: " + new String(op.unsafeGet()));
                        PayMethodList methods = gson.fromJson(new String(op.unsafeGet()), PayMethodList.class);
                        if (methods == null || methods.isEmpty()) {
                            return Result.lift(false);
                        } else {
                            return Result.lift(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Result.lift(false);
                    }
                });
    }
}
