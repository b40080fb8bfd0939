/*
 * Declares local storage for SpecialConfig entries keyed by SpecialConfigKey, with each result
 * wrapped in Result so storage failures surface as ModelError. It also declares a check on whether
 * a key is due for a refresh.
 */
package com.evdatro.android.env.domain.repo;

import com.evdatro.android.env.domain.value.SpecialConfig;
import com.evdatro.android.env.domain.value.SpecialConfigKey;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface SpecialConfigLocalRepo {

    /**
     * 加载指定 SpecialConfig
     */
    Result<ModelError, Option<SpecialConfig>> loadConfig(SpecialConfigKey key);

    /**
     * 保存 SpecialConfig
     */
    Result<ModelError, SpecialConfig> saveConfig(SpecialConfigKey key, SpecialConfig data);

    /**
     * 清除 SpecialConfig
     */
    Result<ModelError, Nothing> cleanConfig(SpecialConfigKey key);

    boolean isNeedUpdate(SpecialConfigKey createCard);
}
