/*
 * Implements KVStore on one named SharedPreferences file. Each value is stored as the string made
 * by decoding its bytes as UTF-8 and is turned back into UTF-8 bytes on read. Every operation runs
 * inside Result.trying, so exceptions come back as an IOException on the left instead of being
 * thrown.
 */
package com.evdatro.android.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SPKVStore implements KVStore {
    private final String storeName;
    private final Context context;

    public SPKVStore(String storeName, Context context) {
        this.storeName = storeName;
        this.context = context;
    }

    @Override
    public Result<IOException, Nothing> put(String key, byte[] data) {
        return Result.trying(() -> {
            // Only byte arrays that are valid UTF-8 survive the string round trip exactly. apply
            // writes asynchronously, so success means the edit was queued.
            sp().edit().putString(key, new String(data, StandardCharsets.UTF_8)).apply();
            return Nothing.instance;
        }).mapLeft(t -> new IOException("SPKVStore put failed", t));
    }

    @Override
    public Result<IOException, Option<byte[]>> get(String key) {
        return Result.trying(() ->
                        Option.lift(sp().getString(key, null))
                                .map(x -> x.getBytes(StandardCharsets.UTF_8)))
                .mapLeft(t -> new IOException("SPKVStore get failed", t));
    }

    @Override
    public Result<IOException, Nothing> del(String key) {
        return Result.trying(() -> {
            sp().edit().remove(key).apply();
            return Nothing.instance;
        }).mapLeft(t -> new IOException("SPKVStore get failed", t));
    }

    private SharedPreferences sp() {
        // The preferences are looked up by name on every call; MODE_PRIVATE keeps the file private
        // to this app.
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }
}
