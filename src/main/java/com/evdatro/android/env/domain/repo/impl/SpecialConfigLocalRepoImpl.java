/*
 * Stores SpecialConfig objects as UTF-8 JSON in a key-value store named "SpecialConfig". Keys
 * include the current user id when there is one, so each signed-in user keeps separate entries.
 * saveConfig and isNeedUpdate record a millisecond timestamp under a companion key. isNeedUpdate
 * compares that timestamp with a refresh interval from the app config to throttle reloads. Store
 * and JSON failures are mapped to ModelError.
 */
package com.evdatro.android.env.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.repo.SpecialConfigLocalRepo;
import com.evdatro.android.env.domain.value.SpecialConfig;
import com.evdatro.android.env.domain.value.SpecialConfigKey;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

public class SpecialConfigLocalRepoImpl implements SpecialConfigLocalRepo {
    private final Gson gson;
    private final KVStore kvStore;

    public SpecialConfigLocalRepoImpl(Context context) {
        gson = new Gson();
        kvStore = new SPKVStore("SpecialConfig", context);
    }


    @Override
    public Result<ModelError, Option<SpecialConfig>> loadConfig(SpecialConfigKey key) {
        // Store read errors become ModelError; an absent value decodes to an empty Option, not an
        // error.
        return kvStore.get(getSessionKey(key)).mapLeft(ModelError::fromLocalException).flatMap(this::decodeCms);
    }

    @Override
    public Result<ModelError, SpecialConfig> saveConfig(SpecialConfigKey key, SpecialConfig data) {
        return encodeCms(data).flatMap(bytes -> {
            // The timestamp is written first and its result is ignored; only the data write
            // decides the returned Result, which on success holds the same data object.
            kvStore.put(getCacheTime(key), String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            return kvStore.put(getSessionKey(key), bytes).map(x -> data).mapLeft(ModelError::fromLocalException);
        });
    }

    @Override
    public Result<ModelError, Nothing> cleanConfig(SpecialConfigKey key) {
        return kvStore.del(getSessionKey(key)).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public boolean isNeedUpdate(SpecialConfigKey key) {
        // Default interval is 2 minutes (120000 ms); it is kept when the app config is unavailable
        // or its value cannot be parsed.
        long[] nextTime = {2 * 60 * 1000L};
        Env.loadAppConfig().rightValue().foreach(appConfig -> {
            try {
                // The config value is in seconds and defaults to 120 when absent; for example, 30
                // gives 30 * 1000 = 30000 ms, and fractional seconds are truncated by longValue.
                BigDecimal temp = new BigDecimal(appConfig.value.valueOfKey("specialConfigRefreshIntervalSec").getOrElse(() -> 120).toString());
                nextTime[0] = temp.longValue() * 1000L;
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        });
        long next = nextTime[0];
        // True when no timestamp can be read or when more than the interval has passed since it.
        // For example, a stored 1000, now 125000 and an interval of 120000 give 124000 > 120000,
        // so the result is true.
        boolean res = Option.flatten(kvStore.get(getCacheTime(key)).<Option<Long>>map(o -> o.map(timeBytes -> Long.parseLong(new String(timeBytes, StandardCharsets.UTF_8)))).rightValue()).map(l -> System.currentTimeMillis() - l > next).getOrElse(() -> true);
        // Storing the current time on a true result makes calls within the next interval return
        // false, so at most one refresh is signalled per interval.
        if (res) {
            kvStore.put(getCacheTime(key), String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        }
        return res;
    }


    private Result<ModelError, byte[]> encodeCms(SpecialConfig data) {
        return Result.trying(() -> gson.toJson(data).getBytes(StandardCharsets.UTF_8)).mapLeft(ModelError::fromLocalException);
    }

    private Result<ModelError, Option<SpecialConfig>> decodeCms(Option<byte[]> data) {
        // An absent value or a JSON null yields an empty Option; a Gson parse exception is caught
        // by Result.trying and mapped to ModelError.
        return Result.trying(() -> Option.flatten(Option.lift(data))
                .map(bytes -> new String(bytes, StandardCharsets.UTF_8))
                .flatMap(content -> Option.lift(gson.fromJson(content, SpecialConfig.class))))
                .mapLeft(ModelError::fromLocalException);
    }

    /**
     * For example, key value "k" with user id "7" gives "k7", and with no user signed in it gives
     * just "k"; getCacheTime appends "cache" to this.
     */
    private String getSessionKey(SpecialConfigKey key) {
        if (Session.currentUserId().rightValue().isSome()) {
            return key.value + Session.currentUserId().rightValue().unsafeGet().value;
        }
        return key.value;
    }

    /**
     * The timestamp key takes the same user id as the data key, so each user has its own refresh
     * clock per key.
     */
    private String getCacheTime(SpecialConfigKey key) {
        return getSessionKey(key) + "cache";
    }
}
