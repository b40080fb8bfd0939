/*
 * Two authorization protocol kinds, each carrying a public string value.
 */
package com.evdatro.android.guard.domain.value;

public enum AuthorizationProtocal {

    PAYBY_AUTH("PAYBY_AUTH"),
    Others("Others");

    public String value;

    AuthorizationProtocal(String status) {
        this.value = status;
    }
}
