/*
 * Builds a cache key for a page's static UI from the page ID plus the current language and SDK
 * version, each read from Env as a Result.
 */
package com.evdatro.android.pagedyn.domain.service.ui;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.env.domain.value.SdkVersion;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElementKey;
import com.evdatro.android.unbreakable.Result;

public final class UIService {
    public Result<ModelError, StaticUIElementKey> createStaticUIElementKey(PageID pageID) {
        Result<ModelError, Lang> langResult = Env.findCurrentLang();
        // The language lookup runs first; if it fails, the SDK version is never queried and the
        // language error is returned unchanged.
        return langResult.flatMap((Lang lang) -> {
            Result<ModelError, SdkVersion> sdkVersionResult = Env.findCurrentSdkVersion();
            return sdkVersionResult.map((SdkVersion sdkVersion) -> {
                return StaticUIElementKey.with("ui://" + pageID.value + "/" + lang.value + "/" + sdkVersion.value);
            });
        });
    }
}
