package com.evdatro.android.payment.wallet.domain.values.account;

import java.util.List;

/**
 * Which accounts /personal/queryAccountInfo returns: account type names and the currency.
 */
public class AccountInfoCondition {
    public List<String> accountTypes;
    public CurrencyCode currencyCode;
}
