package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One account's balance in the balance step of account deletion: its icon, name and amount.
 */
public class BalanceInfo implements Serializable {
    private String icon;
    private String accountName;
    private Money balance;

    public String getIcon() {
        return icon;
    }

    public String getAccountName() {
        return accountName;
    }

    public Money getBalance() {
        return balance;
    }

    public static class Money implements Serializable {
        private BigDecimal amount;

        public BigDecimal getAmount() {
            return amount;
        }
    }
}
