package com.evdatro.android.network.domain.value;

/**
 * Use this value when the app didn't work without new version
 */
public final class CGSNotWorkWithoutNewVersionApp {
    /**
     * Header of the response that required a newer app version.
     */
    public final CGSResponseHeader responseHeader;

    public CGSNotWorkWithoutNewVersionApp(CGSResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }

}
