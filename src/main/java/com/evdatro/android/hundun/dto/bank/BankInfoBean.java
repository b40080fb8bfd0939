/*
 * Holds a bank's code, name and branch code as plain strings.
 */
package com.evdatro.android.hundun.dto.bank;

public class BankInfoBean {
    public String bankCode;
    public String bankName;
    public String branchCode;
}
