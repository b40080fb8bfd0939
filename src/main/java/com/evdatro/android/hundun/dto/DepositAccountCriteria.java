package com.evdatro.android.hundun.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable, immutable query for a deposit account: a BigDecimal amount with account type and
 * currency code.
 */
public class DepositAccountCriteria implements Serializable {
    public final String currencyCode;
    public final BigDecimal amount;
    public final String accountType;

    /**
     * Arguments run amount, accountType, currencyCode; the last two are both Strings, so swapping
     * them still compiles.
     */
    public DepositAccountCriteria(BigDecimal amount, String accountType, String currencyCode) {
        this.amount = amount;
        this.accountType = accountType;
        this.currencyCode = currencyCode;
    }

}
