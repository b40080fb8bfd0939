/*
 * Two-valued policy check outcome backed by one boolean, so isSuccess and isFailed are always
 * opposites.
 */
package com.evdatro.android.fido.domain.value;

public enum FidoPolicyCheckResult {
    /**
     * 校验成功
     */
    Success(true),
    /**
     * 校验失败
     */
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
