/*
 * The three states GuardService derives from a token's expiry and refresh window.
 */
package com.evdatro.android.guard.domain.value;

public enum GuardTokenStatus {
    Valid,
    ToBeRefreshed,
    Expired
}
