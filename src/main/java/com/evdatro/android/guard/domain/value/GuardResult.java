/*
 * Pass-or-fail result held as a Tuple2 of a flag and a reason string. success stores true with an
 * empty reason, and fail stores false with the given reason.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple2;

public final class GuardResult extends BaseValue<Tuple2<Boolean, String>> {
    protected GuardResult(Tuple2<Boolean, String> value) {
        super(value);
    }

    public static GuardResult with(Tuple2<Boolean, String> value) {
        return new GuardResult(value);
    }

    public static GuardResult success() {
        return with(Tuple2.with(true, ""));
    }

    public static GuardResult fail(String reason) {
        return with(Tuple2.with(false, reason));
    }
}
