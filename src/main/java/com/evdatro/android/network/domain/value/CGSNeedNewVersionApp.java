package com.evdatro.android.network.domain.value;

/**
 * Use this value when a new version of the app is available and the current one still works
 */
public final class CGSNeedNewVersionApp {
    /**
     * Header of the response that asked for a newer app version.
     */
    public final CGSResponseHeader responseHeader;

    public CGSNeedNewVersionApp(CGSResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }
}
