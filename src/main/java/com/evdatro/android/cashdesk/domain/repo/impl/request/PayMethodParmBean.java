/*
 * Carries card and account details for a payment method as mutable public string fields, each null
 * until set.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request;

public class PayMethodParmBean {
    public String cardNo;
    public String cvv;
    public String expiredYear;
    public String expiredMonth;
    public String bankAccountName;
    public String orgToken;
    public String cardId;
}
