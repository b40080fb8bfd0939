/*
 * Keeps a short list of recently used top-up accounts, each a mobile number and an operator, in a
 * key-value store under a single key. The list is stored as JSON, with every mobile number
 * Base64-encoded before writing and decoded after reading. getInstance must be called first,
 * because it creates the store; before that, reads return an empty list and clearing does nothing.
 * saveNumTopUp reads the current list through getCacheNumTopUp, moves the given account to the
 * front, trims the list and writes it back.
 */
package com.evdatro.android.mobtopup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdatro.android.mobtopup.domain.value.quota.CacheAccount;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MobileTopUpManager {
    private static final String TOPUP = "TopUp";
    private static final String TOPUP_KEY = "keyTopUp";
    /**
     * The singleton is created eagerly, but the store is static and created only on the first
     * getInstance call. Later calls refresh CONTEXT only.
     */
    private static MobileTopUpManager INSTANCE = new MobileTopUpManager();
    private static Context CONTEXT;
    private static SPKVStore spkvStore = null;
    private Gson gson = new Gson();

    private MobileTopUpManager() {
    }

    public static MobileTopUpManager getInstance(Context context) {
        CONTEXT = context.getApplicationContext();
        if (spkvStore == null) {
            spkvStore = new SPKVStore(TOPUP, CONTEXT);
        }
        return INSTANCE;
    }

    public void saveNumTopUp(CacheAccount accountInfo) {
        List<CacheAccount> cacheNumTopUp = getCacheNumTopUp();
        for (CacheAccount cacheAccount : cacheNumTopUp) {
            if (TextUtils.equals(cacheAccount.mobile, accountInfo.mobile)) {
                // Any entry with the same mobile is removed, so saving an existing number moves it
                // to the front. The break is needed because continuing the for-each after remove
                // would throw ConcurrentModificationException.
                cacheNumTopUp.remove(cacheAccount);
                break;
            }
        }
        List<CacheAccount> infoList = new ArrayList<>();
        // Caps the list at three, newest first. Example: [A,B,C] plus D gives [D,A,B]. Saving B
        // into [A,B,C] first removes B, giving [A,C], and then [B,A,C].
        if (cacheNumTopUp.size() >= 3) {
            cacheNumTopUp.remove(cacheNumTopUp.size() - 1);
        }
        int index = 0;
        try {
            cacheNumTopUp.add(index, accountInfo);
            for (CacheAccount cacheAccount : cacheNumTopUp) {
                String phoneNumber = Base64.encodeToString(cacheAccount.mobile.getBytes(), Base64.DEFAULT);
                CacheAccount account = new CacheAccount(phoneNumber, cacheAccount.operator);
                infoList.add(account);
            }
            Log.e("LIB_TOPUP", "saveNumTopUp: " + gson.toJson(infoList));
            spkvStore.put(TOPUP_KEY, gson.toJson(infoList).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decoded list comes back in stored order. It is empty when the store has not been created
     * or the read result is not a success. Any exception while unwrapping or parsing the stored
     * bytes also yields the empty list.
     */
    public List<CacheAccount> getCacheNumTopUp() {
        List<CacheAccount> infoList = new ArrayList<>();
        if (spkvStore != null) {
            Result<IOException, Option<byte[]>> ioExceptionOptionResult = spkvStore.get(TOPUP_KEY);
            if (ioExceptionOptionResult.isRight()) {
                try {
                    byte[] infoCache = ioExceptionOptionResult.rightValue().unsafeGet().unsafeGet();
                    byte[] bytes = infoCache;
                    String infoJsonList = new String(bytes);
                    List<CacheAccount> tempList = gson.fromJson(infoJsonList, new TypeToken<List<CacheAccount>>() {
                    }.getType());
                    for (CacheAccount cacheAccount : tempList) {
                        byte[] decode = Base64.decode(cacheAccount.mobile, Base64.DEFAULT);
                        CacheAccount account = new CacheAccount(new String(decode), cacheAccount.operator);
                        infoList.add(account);
                    }
                    return infoList;
                } catch (Exception e) {
                    return infoList;
                }
            }
        }
        // Reached only when the store is absent or the read failed, so the logged list is always
        // empty.
        Log.e("LIB_TOPUP", "getCacheNumTopUp: " + gson.toJson(infoList));
        return infoList;
    }

    /**
     * Deletes the stored list, so the next getCacheNumTopUp returns an empty list.
     */
    public void clearCacheNumTopUp() {
        if (spkvStore != null) {
            spkvStore.del(TOPUP_KEY);
        }
    }
}
