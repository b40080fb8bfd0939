/*
 * Fetches the app config from the remote side for a given CMSVersion, returning it with its meta
 * or a ModelError.
 */
package com.evdatro.android.env.domain.repo;

import com.evdatro.android.env.domain.value.AppConfigWithMeta;
import com.evdatro.android.env.domain.value.CMSVersion;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

/**
 * Remote source of the app config.
 */
public interface AppConfigRemoteRepo {
    Result<ModelError, AppConfigWithMeta> queryAppConfig(CMSVersion version);
}
