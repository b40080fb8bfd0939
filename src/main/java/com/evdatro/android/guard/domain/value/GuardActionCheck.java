/*
 * Holds the outcome of a remote guard check as a two-sided Result. The left side carries a
 * GuardToken when the check passed, and the right side a GuardActionPerformance when actions must
 * still be performed. isPassed tests for the left side, and each accessor asks the Result for one
 * side as an Option. Note that success sits on the left here.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.hundun.dto.guard.GuardToken;
import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public final class GuardActionCheck extends BaseValue<Result<GuardToken, GuardActionPerformance>> {

    protected GuardActionCheck(Result<GuardToken, GuardActionPerformance> value) {
        super(value);
    }

    public boolean isPassed() {
        return value.isLeft();
    }

    public Option<GuardActionPerformance> guardActionPerformance() {
        return value.rightValue();
    }

    public Option<GuardToken> guardToken() {
        return value.leftValue();
    }

    public static GuardActionCheck passed(GuardToken token) {
        return new GuardActionCheck(Result.liftLeft(token));
    }

    public static GuardActionCheck perform(GuardActionPerformance actionPerformance) {
        return new GuardActionCheck(Result.liftRight(actionPerformance));
    }

}
