package com.evdatro.android.network.domain.value;

/**
 * Use this value when the access token expired
 */

public class CGSAccessTokenExpired {
    /**
     * Header of the response that reported the expired token; not null-checked.
     */
    public final CGSResponseHeader responseHeader;

    public CGSAccessTokenExpired(CGSResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }

    /**
     * For an expiry noticed outside a CGS reply (web pages, applets); there is no header then.
     */
    public CGSAccessTokenExpired() {
        this(null);
    }
}
