/*
 * Holds the three wallet home page cards: available balance, repay by amount, and repay by bills.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

/**
 * 钱包首页三种卡片
 */

public class PayLaterRepaySummary implements Serializable {
    public PayLaterAvailableBalance availableBalance;
    public PayLaterRepayByAmount repayByAmount;
    public PayLaterRepayByBills repayByBills;
}
