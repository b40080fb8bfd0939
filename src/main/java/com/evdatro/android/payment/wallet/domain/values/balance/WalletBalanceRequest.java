package com.evdatro.android.payment.wallet.domain.values.balance;

import java.util.List;

/**
 * Body of /cashdesk/queryBalance: the currency and the account types whose balances are wanted.
 */
public class WalletBalanceRequest {
    public String currencyCode;
    public List<String> accountTypes;
}
