package com.evdatro.android.capctrl.domain.repo;

import android.content.Context;

import com.evdatro.android.capctrl.domain.value.CapPattern;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Result;

/**
 * The capacity patterns kept on this device and those of the app config.
 */
public interface CapCtrlPatternLocalRepo {
    Result<ModelError, AList<CapPattern>> loadCapCtrlPatterns();

    Result<ModelError, AList<CapPattern>> loadFromEnv();

    Result<ModelError, AList<CapPattern>> loadFromEnv(Context context);
}
