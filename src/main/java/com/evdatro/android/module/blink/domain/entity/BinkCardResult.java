package com.evdatro.android.module.blink.domain.entity;

/**
 * A scanned bank card.
 */
public class BinkCardResult {
    public String cardNo;
    /**
     * MM/yy
     */
    public String expiryDate;
    public String cvv;
    public String name;
}
