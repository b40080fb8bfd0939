/*
 * Maps the status strings of a scan-to-login authorization onto enum constants, each constant
 * keeping its upper-case string in value.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.unbreakable.Option;

public enum AuthorizationStatus {
    Created("CREATED"), Scanned("SCANNED"), Authorized("AUTHORIZED"), Rejected("REJECTED"), Invalid("INVALID");
    public final String value;

    private AuthorizationStatus(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case, so "scanned" yields Scanned; an unknown or null string yields none.
     */
    public static Option<AuthorizationStatus> with(String v) {
        for (AuthorizationStatus item : AuthorizationStatus.values()) {
            if (item.value.equalsIgnoreCase(v)) {
                return Option.lift(item);
            }
        }
        return Option.none();
    }
}
