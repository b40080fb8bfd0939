/*
 * Two-value pass/fail result: isSuccess returns the stored flag and isFailed returns its negation.
 */
package com.evdatro.android.hundun.dto.fido;

public enum FidoPolicyCheckResult {
    Success(true),
    Failed(false);
    private final boolean value;

    FidoPolicyCheckResult(boolean b) {
        value = b;
    }
    public boolean isSuccess(){
        return value;
    }

    public boolean isFailed() {
        return !value;
    }
}
