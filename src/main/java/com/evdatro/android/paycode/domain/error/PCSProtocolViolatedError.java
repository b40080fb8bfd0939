/*
 * Describes a server protocol violation with fixed code PCS-03; toResult packs the code and
 * message into a ModelError on a Result's failure side, for any success type.
 */
package com.evdatro.android.paycode.domain.error;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public final class PCSProtocolViolatedError {
    public String code() {
        return "PCS-03";
    }

    public String message() {
        return "PCS Server Protocol Violated. Please Check Server Logic";
    }

    public <R> Result<ModelError, R> toResult() {
        return Result.liftLeft(ModelError.with(code(), message()));
    }

    public static PCSProtocolViolatedError with() {
        return new PCSProtocolViolatedError();
    }
}
