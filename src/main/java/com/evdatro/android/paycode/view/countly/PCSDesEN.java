package com.evdatro.android.paycode.view.countly;

/**
 * English description of an analytics event; CountlyManager reads desEn.
 */
public class PCSDesEN {

    public String desEn;
}
