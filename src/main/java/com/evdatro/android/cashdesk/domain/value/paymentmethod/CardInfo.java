/*
 * Mutable holder of card fields as public plain strings, with no validation.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

public class CardInfo {
    public String cardNo;
    public String bankAccountName;
    public String cvv;
    public String expiredMonth;
    public String expiredYear;
    
}
