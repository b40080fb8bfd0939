/*
 * Holder for card number, expiry date and CVV strings.
 */
package com.evdatro.android.hundun.dto.upi;

public class UpiCardDetail {
    public String cardNo;
    public String expiryDate;
    public String cvv;
}
