/*
 * Fetches the user's wallet account list from the CGS backend and keeps the latest successful
 * response as JSON in a key-value store, so it can be read back later by user ID. queryAccountInfo
 * is the only writer of that cache and queryCacheAccountInfo the reader. Both build the key by
 * appending the same suffix to the user ID, so a cache read returns only what an earlier query
 * stored for that user.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.AccountInfoRepo;
import com.evdatro.android.payment.wallet.domain.values.account.AccountInfoCondition;
import com.evdatro.android.payment.wallet.domain.values.resp.AccountListResp;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountInfoRepoImpl implements AccountInfoRepo {
    private static final String TAG = "AccountInfoRepoImpl";
    /**
     * Suffix joined to the user ID, so user "42" gives the key "42cacheWallet"; the reader and the
     * writer must build it the same way.
     */
    private final String walletCacheKey = "cacheWallet";
    private final KVStore kvStore;

    public AccountInfoRepoImpl(Context context) {
        this.kvStore = new SPKVStore(TAG, context);
    }

    @Override
    public Result<ModelError, AccountListResp> queryAccountInfo(UserCredential userCredential, AccountInfoCondition condition) {
        // The request body carries the currency code's raw value and the account types as given.
        Map<String, Object> map = new HashMap<>();
        map.put("currencyCode", condition.currencyCode.value);
        map.put("accountTypes", condition.accountTypes);
        return CGS
                .authCall(CGSRequest.with(CGSEndpoint.with("/personal/queryAccountInfo"), map), userCredential.value, AccountListResp.class)
                .flatMap((CGSResponse<AccountListResp> x) -> x.safeGetBody())
                .map(resp -> {
                    //Save to local storage
                    Session.currentUserId().rightValue().foreach(currentUserID -> {
                        kvStore.put(currentUserID.value + walletCacheKey, toBytes(resp));
                    });
                    return resp;
                }).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, AccountListResp> queryCacheAccountInfo(CurrentUserID userID) {
        // The read uses the same user-id-plus-suffix key as the write in queryAccountInfo. No
        // cached entry is an error result.
        return kvStore
                .get(userID.value + walletCacheKey)
                .map(this::fromBytes)
                .flatMap(result -> OptionToResultMTL.toResult(result, () -> new IOException("no cached account info")))
                .mapLeft(ModelError::fromLocalException);
    }

    /**
     * Reverses toBytes: the stored bytes are decoded as UTF-8 and parsed into AccountListResp with
     * Gson, and an empty Option stays empty.
     */
    private Option<AccountListResp> fromBytes(Option<byte[]> bytes) {
        return bytes.map(bs -> {
                    String localWallet = new String(bs, StandardCharsets.UTF_8);
                    AccountListResp accountListResp = null;
                    try {
                        accountListResp = new Gson().fromJson(localWallet, AccountListResp.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return accountListResp;
                }
        );
    }

    /**
     * Serializes the response to Gson JSON in UTF-8, the format fromBytes expects.
     */
    private byte[] toBytes(AccountListResp resp) {
        return new Gson().toJson(resp).getBytes(StandardCharsets.UTF_8);
    }
}
