package com.evdatro.android.fido.domain.value;

/**
 * Failure kinds of a FIDO authentication. Other covers every failure the remaining constants do
 * not name.
 */
public enum FidoAuthFailure {
    /**
     * User pressed Cancel on UAF message box
     */
    Cancel,
    /**
     * Authentication failed
     */
    AuthFailed,

    /**
     * Three consecutive authentication failures
     */
    VerifyThreeTimeError,

    /**
     * Excessive authentication failures
     */
    VerifyTooMuchError,

    /**
     * Finger changed
     */
    FingerChanged,

    /**
     * TA went wrong
     */
    TA,

    /**
     * Ignored exception
     */
    ShouldBeIgnored,

    /**
     * The rest of the errors
     */

    Other

}
