/*
 * Keeps one account-check record on the device. Saving stamps the response with the current time,
 * turns it into JSON with Gson and stores the bytes under a fixed key in an SPKVStore. Loading
 * reads those bytes back and parses them, and store failures come back as a ModelError through
 * fromLocalException.
 */
package com.evdatro.android.cms.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.evdatro.android.cms.domain.repo.AccountCheckLocalRepo;
import com.evdatro.android.cms.domain.value.account.AccountCheckResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class AccountCheckLocalRepoImpl implements AccountCheckLocalRepo {

    private final KVStore kvStore;
    private final Gson gson;
    /**
     * This is the only key used, so each save replaces the previous record.
     */
    private static final String accountCheckRecordKey = "accountCheckRecord";

    public AccountCheckLocalRepoImpl(Context context) {
        this.kvStore = new SPKVStore("AccountCheckLocalRepoImpl", context);
        this.gson = new Gson();
    }

    @Override
    public Result<ModelError, Option<AccountCheckResp>> loadAccountCheckResp() {
        // The map runs inside the Option, so parsing happens only when stored bytes exist; the
        // bytes are decoded as UTF-8 before Gson reads them.
        return this.kvStore.get(accountCheckRecordKey).map(b -> b.map(xs -> {
            return this.gson.fromJson(new String(xs, StandardCharsets.UTF_8), AccountCheckResp.class);
        })).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, AccountCheckResp> saveAccountCheckResp(AccountCheckResp accountCheckResp) {
        return Result.trying(() -> {
            Objects.requireNonNull(accountCheckResp, "AccountCheckResp should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).mapRight(nothing->{
            // This runs only after the null check has passed. The stamp is written onto the
            // caller's own object, which is then stored and returned.
            accountCheckResp.checkRecordTime=System.currentTimeMillis();
            this.kvStore.put(accountCheckRecordKey,this.gson.toJson(accountCheckResp).getBytes());
            return accountCheckResp;
        });
    }
}
