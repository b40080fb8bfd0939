package com.evdatro.android.payment.wallet.view.countly;

/**
 * Chinese description of an analytics event; CountlyManager reads desCN.
 */
public class PCSDesCN {

    public String desCN;
}
