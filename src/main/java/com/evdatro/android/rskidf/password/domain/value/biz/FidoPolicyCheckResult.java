/*
 * Two-state result backed by one boolean; isSuccess returns it and isFailed its negation, so
 * exactly one is true.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

public enum FidoPolicyCheckResult {
    Success(true),
    Failed(false);
    private final boolean value;

    FidoPolicyCheckResult(boolean value) {
        this.value = value;
    }

    public boolean isSuccess() {
        return value;
    }

    public boolean isFailed() {
        return !value;
    }
}
