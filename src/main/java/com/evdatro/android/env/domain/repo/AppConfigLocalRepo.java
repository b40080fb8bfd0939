/*
 * Reads and writes the stored AppConfigWithMeta. saveAppConfig returns an AppConfigWithMeta on
 * success or a ModelError on failure.
 */
package com.evdatro.android.env.domain.repo;

import com.evdatro.android.env.domain.value.AppConfigWithMeta;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

/**
 * Local copy of the app config with its versions.
 */
public interface AppConfigLocalRepo {
    /**
     * An empty Option means no config is stored; it is a normal answer, distinct from a
     * ModelError.
     */
    Result<ModelError, Option<AppConfigWithMeta>> loadAppConfig();

    Result<ModelError, AppConfigWithMeta> saveAppConfig(AppConfigWithMeta appConfig);
}
