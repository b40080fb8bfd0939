/*
 * Taxi order states, each carrying a string value equal to its constant name.
 */
package com.evdatro.android.transfer.domain.value;

public enum TaxiOrderStatus {
    CREATED("CREATED"),
    PROCESSING("PROCESSING"),
    SUCCESS("SUCCESS"),
    FAILURE("FAILURE");

    TaxiOrderStatus(String value) {
        this.value = value;
    }

    public String value;
}
