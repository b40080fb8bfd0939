/*
 * Lists the four verification methods, each carrying its own name as a string value.
 */
package com.evdatro.android.rskidf.common.domain.value;

@Deprecated
public enum VerifyMethod {
    OTP("OTP"), PASSWORD("PASSWORD"), EID("EID"), LIVE_DETECT("LIVE_DETECT");
    public final String value;

    VerifyMethod(String value) {
        this.value = value;
    }
}
