package com.evdatro.android.paycode.view.countly;

/**
 * Chinese description of an analytics event; CountlyManager reads desCN.
 */
public class PCSDesCN {

    public String desCN;
}
