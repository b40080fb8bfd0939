/*
 * Lists the five identify methods, from OTP and password through random charge.
 */
package com.evdatro.android.hundun.dto.identify;

public enum IdentifyMethod {
    OTP,
    PASSWORD,
    EID,
    LIVE_DETECT,    // facial recognition
    RANDOM_CHARGE;

    private IdentifyMethod(){}
}
