/*
 * Bank name, bank code and branch code, as the IBAN check in BankCardInfoFillingPresenter receives
 * them.
 */
package com.evdatro.android.withdraw.domain.value;

public class BankInfoBean {
    public String bankName;
    public String bankCode;
    public String branchCode;
}
