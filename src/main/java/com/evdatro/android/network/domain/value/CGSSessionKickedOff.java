package com.evdatro.android.network.domain.value;

/**
 * Use this value when the session was kicked off
 */
public class CGSSessionKickedOff {
    /**
     * Header of the response that reported the session was kicked off.
     */
    public final CGSResponseHeader responseHeader;

    public CGSSessionKickedOff(CGSResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }

}
