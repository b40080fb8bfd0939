/*
 * Wraps a liveness string as a BaseValue; callers build instances through with, since the
 * constructor is protected.
 */
package com.evdatro.android.liveness.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class LivenessData extends BaseValue<String> {
    protected LivenessData(String value) {
        super(value);
    }

    public static LivenessData with(String value) {
        return new LivenessData(value);
    }

}
