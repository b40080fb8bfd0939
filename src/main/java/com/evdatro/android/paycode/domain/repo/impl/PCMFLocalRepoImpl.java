/*
 * Persists a PCMF object and a code-creation timestamp (CCTS) as Gson JSON in the LIB_PCS store,
 * under the keys PCMF and CCTS. Each load parses the JSON written by its matching save, and store
 * errors are mapped to ModelError.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.repo.PCMFLocalRepo;
import com.evdatro.android.paycode.domain.service.pcmf.ClockServiceManager;
import com.evdatro.android.paycode.domain.value.CCTS;
import com.evdatro.android.paycode.domain.value.PCMF;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class PCMFLocalRepoImpl implements PCMFLocalRepo {

    private SPKVStore store;
    private Gson gson;

    public PCMFLocalRepoImpl(Context context) {
        Objects.requireNonNull(context, "Context should not be null!");
        store = new SPKVStore("LIB_PCS", context);
        gson = new Gson();
    }

    @Override
    public Result<ModelError, Option<PCMF>> loadPCMFLocal() {
        // A missing key gives an empty Option. Otherwise the JSON is parsed into a PCMF and
        // wrapped by Option.lift.
        return store.get("PCMF").mapLeft(ModelError::fromLocalException)
                .flatMap(op -> op.isNone() ? Result.lift(Option.none()) : Result.lift(Option.lift(gson.fromJson(new String(op.unsafeGet()), PCMF.class))));
    }

    @Override
    public Result<ModelError, Nothing> savePCMFLocal(PCMF pcmf) {
        return store.put("PCMF", gson.toJson(pcmf).getBytes()).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> saveCreateCodeTimeStamp() {
        Log.e("LIB_PAYCODE", "saveCreateCodeTimeStamp: offset: " + ClockServiceManager.ntpTimeOffset);
        // Shifts device time by the clock offset before storing it as a decimal string. For
        // example, currentTimeMillis 1000000 with an offset of -250 stores "999750".
        CCTS ccts = CCTS.with(String.valueOf(System.currentTimeMillis() + ClockServiceManager.ntpTimeOffset.longValue()));
        return store.put("CCTS", gson.toJson(ccts).getBytes()).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, CCTS> getCreateCodeTimeStamp() {
        // A missing CCTS is an error with code 1004, not an empty value. The stored bytes are the
        // JSON form of CCTS written by saveCreateCodeTimeStamp, not a bare number, which is why
        // they are parsed with Gson.
        return store.get("CCTS")
                .mapLeft(ModelError::fromLocalException)
                .flatMap(op -> {
                    if (op.isNone()) {
                        return Result.liftLeft(ModelError.with("1004", "no local CCTS found"));
                    } else {
                        String time = new String(op.unsafeGet());
                        CCTS ccts = gson.fromJson(time, CCTS.class);
                        return Result.liftRight(ccts);
                    }
                });
    }
}
