package com.evdatro.android.authorize.domain.value.scan2login;

/**
 * The user's answer to a scan-to-login request, as the backend names it.
 */
public enum Decision {
    Authorize("AUTHORIZE"), Reject("REJECT");
    public final String value;

    Decision(String value) {
        this.value = value;
    }
}
