package com.evdatro.android.eatm.domain.entity.request;

import java.util.List;

/**
 * Balance query of a cash-out: the currency and the account types asked for.
 */
public class BalanceRequest {
    public String currencyCode;
    public List<String> accountTypes;
}
