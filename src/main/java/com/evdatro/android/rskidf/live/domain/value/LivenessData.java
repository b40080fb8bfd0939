/*
 * Wraps a liveness-detection string as a BaseValue; with is the factory, because the constructor
 * is protected.
 */
package com.evdatro.android.rskidf.live.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * 活体检测数据
 */
@Deprecated
public final class LivenessData extends BaseValue<String> {

    protected LivenessData(String value) {
        super(value);
    }

    public static LivenessData with(String value) {
        return new LivenessData(value);
    }

}
