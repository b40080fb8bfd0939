/*
 * Four order outcomes, each carrying a label string in the public status field.
 */
package com.evdatro.android.crypto.domain.value.history;

public enum OrderStatus {

    SUCCESS("Completed"),
    PENDING("Pending"),
    FAIL("Failed"),
    REJECT("Rejected"),
    ;
    public String status;

    OrderStatus(String status) {
        this.status = status;
    }
}
