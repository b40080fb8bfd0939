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
    /**
     * The picture of the card's front, when one was kept.
     */
    public String frontPath;
    /**
     * The holder name as the scan read it.
     */
    public String ocrHolderName;
}
