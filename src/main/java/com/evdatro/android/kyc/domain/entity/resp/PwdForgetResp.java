/*
 * Response carrying flow and nextStep, a mobile number, and a list of BankCardInfo entries, each
 * with bank code, bank name, card number and card id.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import java.util.List;

public class PwdForgetResp {
    public String flow;
    public String nextStep;
    public String mobile;
    public List<BankCardInfo> bankCardInfos;

    public static final class BankCardInfo {
        public String bankCode;
        public String bankName;
        public String cardNo;
        public String cardId;
    }
}
