package com.evdatro.android.rskmon.domain.value;

/**
 * Device According Token
 */
public enum  AvrStatus {
    // Get token result is null
    TOKEN_NULL,
    // Get token success
    TOKEN_SUCCESS,
    // Get token failed
    TOKEN_FAILED;

}
