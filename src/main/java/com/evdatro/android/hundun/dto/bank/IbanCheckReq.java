/*
 * Sends a single IBAN string to be checked.
 */
package com.evdatro.android.hundun.dto.bank;

public class IbanCheckReq {
    /**
     * iban号
     */
    public String iban;
}
