/*
 * Tracks the installed package version of each applet as decimal text, under "miniVersion" plus
 * the applet id, in a store opened with the name "appletInfo". AppletService writes the version
 * after a download and reads it before asking the remote repo for metadata.
 */
package com.evdatro.android.applet.domain.repo.impl;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.applet.domain.repo.AppletVersionRepo;
import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public class AppletVersionRepoImpl implements AppletVersionRepo {
    private final Context context;
    private final String miniVersion = "miniVersion";
    private final SPKVStore spkvStore;

    public AppletVersionRepoImpl(Context context) {
        this.context = context;
        this.spkvStore = new SPKVStore("appletInfo", context);
    }

    @Override
    public Result<ModelError, Integer> getLocalAppletVersion(String id) {
        // Key example: id "coupon" becomes "miniVersioncoupon", with no separator. A missing key
        // or unparsable text yields 0, so only store failures reach the Left side.
        return this.spkvStore.get(miniVersion + id).mapLeft(ModelError::fromLocalException).mapRight(option -> {
            int result = 0;
            if (option.isSome()) {
                try {
                    String version = new String(option.unsafeGet());
                    result = Integer.parseInt(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        });
    }

    @Override
    public Result<ModelError, AppletInfo> cacheAppletVersion(AppletInfo innerCacheInfo) {
        // The version is written as text such as "3", and the same AppletInfo is returned so the
        // download chain can go on to its log step.
        return this.spkvStore.put(miniVersion + innerCacheInfo.miniAppId, String.valueOf(innerCacheInfo.packageVersion).getBytes()).mapLeft(ModelError::fromLocalException).mapRight(k -> {
                    Log.e("LIB_APPLET", "cacheAppletVersion suc: " + innerCacheInfo.packageVersion);
                    return innerCacheInfo;
                }
        );
    }

    @Override
    public Result<ModelError, Nothing> clearLocalAppletVersion(String miniAppId) {
        // Once the key is removed, the next getLocalAppletVersion returns 0.
        return this.spkvStore.del(miniVersion + miniAppId)
                .mapLeft(ModelError::fromLocalException)
                .mapRight(k -> {
                            Log.e("LIB_APPLET", "clear local version : success");
                            return Nothing.instance;
                        }
                );
    }
}
