/*
 * Caches a list of FilterBean values on the device as Gson JSON, stored under the key "coinList"
 * in an SPKVStore named "LIB_CRYPTO". saveRemoteCoinList writes the bytes and loadLocalCoinList
 * reads them back, so both sides must agree on key, namespace and the platform default charset
 * used by getBytes and new String.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdatro.android.crypto.domain.repo.CoinListLocalRepo;
import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CoinListLocalRepoImpl implements CoinListLocalRepo {
    private final SPKVStore spkvStore;
    private final Gson gson = new Gson();

    public CoinListLocalRepoImpl(Context context) {
        Objects.requireNonNull(context, "SPKVStore Context should not be null!");
        // Both methods use this one store, so changing the namespace here or the key below orphans
        // data saved earlier.
        spkvStore = new SPKVStore("LIB_CRYPTO", context);
    }

    @Override
    public Result<ModelError, List<FilterBean>> loadLocalCoinList() {
        return spkvStore
                .get("coinList")
                .mapLeft(ModelError::fromLocalException)
                .flatMap(option -> {
                    List<FilterBean> list = new ArrayList<>();
                    // A missing key is not an error: it yields an empty list, which the caller
                    // cannot tell apart from a saved "[]".
                    if (option.isSome()) {
                        list = gson.fromJson(new String(option.unsafeGet()), new TypeToken<List<FilterBean>>() {
                        }.getType());
                        Log.e("LIB_CRYPTO","query local coinList successfully");
                    } else {
                        Log.e("LIB_CRYPTO","query local coinList fail,load remote");
                    }
                    return Result.lift(list);
                });

    }

    @Override
    public Result<ModelError, List<FilterBean>> saveRemoteCoinList(List<FilterBean> list) {
        return Result.trying(() -> {
            // A null or empty list leaves the earlier cache in place, and the input is returned as
            // given either way; three beans get written, zero write nothing.
            if (list != null && !list.isEmpty()) {
                spkvStore.put("coinList", gson.toJson(list).getBytes());
                Log.e("LIB_CRYPTO","save Remote CoinList");
            }
            return list;
        }).mapLeft(ModelError::fromLocalException);
    }
}
