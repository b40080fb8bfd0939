package com.evdatro.android.payment.wallet.domain.values.balance;

import java.util.List;

/**
 * Answer of /cashdesk/queryBalance: one entry per account type asked for. Amounts stay strings.
 */
public class WalletBalanceBean {
    public List<Balance> balanceList;

    public static class Balance {
        public String accountType;
        public String balance;
        public String currencyCode;
    }
}
