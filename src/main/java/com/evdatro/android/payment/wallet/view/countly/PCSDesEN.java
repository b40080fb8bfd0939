package com.evdatro.android.payment.wallet.view.countly;

/**
 * English description of an analytics event; CountlyManager reads desEn.
 */
public class PCSDesEN {

    public String desEn;
}
