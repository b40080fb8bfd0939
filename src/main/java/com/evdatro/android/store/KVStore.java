package com.evdatro.android.store;

import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;

/**
 * Byte values under string keys. A missing key reads as None; store failures are IOExceptions.
 */
public interface KVStore {
    Result<IOException, Nothing> put(String key, byte[] data);

    Result<IOException, Option<byte[]>> get(String key);

    Result<IOException, Nothing> del(String key);
}
