/*
 * Two key statuses, each carrying a string code, "0" or "1".
 */
package com.evdatro.android.paycode.domain.value;

public enum PCSKStatus {
    VALID("0"),
    EXPIRED("1"),
    ;
    public String status;
    PCSKStatus(String status) {
        this.status = status;
    }
}
