/*
 * One pay-later transaction record with its identifier, date, merchant name and address, and
 * amount.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterTransaction {

    public String transactionId;
    public String transactionDate;
    public String merchantAddress;
    public String merchantName;
    public PayLaterTransactionAmount amount;
}
