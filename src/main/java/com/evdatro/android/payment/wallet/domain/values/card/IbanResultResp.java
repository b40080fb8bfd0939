package com.evdatro.android.payment.wallet.domain.values.card;

/**
 * Bank and branch codes are strings, so leading zeros such as those in 007 are kept.
 */
public class IbanResultResp {
    /**
     * bankName : First Abu Dhabi Bank
     * bankCode : 007
     * branchCode : 123
     */

    public String bankName;
    public String bankCode;
    public String branchCode;
}
