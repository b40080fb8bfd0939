/*
 * Declares the network lookup of one SpecialConfig by key and CMS version. The optional
 * UserCredential lets callers query with or without a signed-in user, and failures come back as
 * ModelError.
 */
package com.evdatro.android.env.domain.repo;

import com.evdatro.android.env.domain.value.CMSVersion;
import com.evdatro.android.env.domain.value.SpecialConfig;
import com.evdatro.android.env.domain.value.SpecialConfigKey;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface SpecialConfigRemoteRepo {
    /**
     * 查询 SpecialConfig
     */
    Result<ModelError, SpecialConfig> queryConfig(SpecialConfigKey key, CMSVersion version, Option<UserCredential> userCredential);
}
