/*
 * Serializable credit summary combining the consumed, available and fine amounts with the bill
 * alert, the repayment buffer, the account status and two repayment states. Each amount has its
 * own currency-plus-BigDecimal type rather than a shared one.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterCreditOverview  implements Serializable {
    /**
     * 已消费额度
     */
    public PayLaterConsumedAmount consumedAmount;
    /**
     * 剩余可用额度
     */
    public PayLaterAvailableBalance availableBalance;
    /**
     * 罚金
     */
    public PayLaterFineAmount fineAmount;
    public String fineTip;
    /**
     * 账单
     */
    public PayLaterBillAlert billAlert;
    // 还款缓冲期
    public PayLaterRepayBuffer repayBuffer;
    public PayLaterAccountStatus accountStatus; // 账户状态
    public PayLaterRepayCreditState repayBillState; // 账单还款状态

    public PayLaterRepayState repayState;
}
