/*
 * Declares the local record of applet package versions by applet id: read the stored version as an
 * Integer, store one taken from an AppletInfo, or clear it.
 */
package com.evdatro.android.applet.domain.repo;

import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface AppletVersionRepo {
    Result<ModelError, Integer> getLocalAppletVersion(String id);

    Result<ModelError, AppletInfo> cacheAppletVersion(AppletInfo innerCacheInfo);

    Result<ModelError, Nothing> clearLocalAppletVersion(String miniAppId);
}

