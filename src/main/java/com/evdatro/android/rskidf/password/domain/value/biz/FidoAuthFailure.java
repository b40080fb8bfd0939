/*
 * Eight fixed constants naming kinds of authentication failure; the enum declares no fields or
 * methods.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

public enum FidoAuthFailure {
    Cancel,
    AuthFailed,
    VerifyThreeTimeError,
    VerifyTooMuchError,
    FingerChanged,//指纹更改
    TA,
    ShouldBeIgnored,
    Other;
}
