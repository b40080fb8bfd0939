package com.evdatro.android.eatm.domain.entity;

import java.util.List;

/**
 * The accounts that can be topped up with a card; the first is used.
 */
public class DepositAccountType {
    public List<AccountType> accountTypeList;

    public static class AccountType {
        public String accountType;
        public String currencyCode;
    }
}
