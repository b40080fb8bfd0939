/*
 * Persists once-only event marks in a key-value store named only_once. isOnce answers true the
 * first time it sees a key and records that key, and false on later calls.
 */
package com.evdatro.android.module.advertise.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.module.advertise.domain.repo.EventOnceRepo;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;

public class EventOnceRepoImpl implements EventOnceRepo {

    private KVStore kvStore;

    public EventOnceRepoImpl(Context context) {
        kvStore = new SPKVStore("only_once", context);
    }

    @Override
    public boolean isOnce(String key) {
        // A key counts as seen only when the read has a right value holding a present Option; any
        // other result writes the mark and returns true.
        if (kvStore.get(key).rightValue().isSome() && ((Option) kvStore.get(key).rightValue().unsafeGet()).isSome()) {//已经触发过
            return false;
        } else {
            kvStore.put(key, new byte[]{1});//标记为触发成功
            return true;
        }
    }


}
