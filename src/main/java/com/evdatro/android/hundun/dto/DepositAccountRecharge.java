package com.evdatro.android.hundun.dto;

import java.io.Serializable;

/**
 * Serializable pair of an account type and currency code for one recharge option.
 */
public class DepositAccountRecharge implements Serializable {

    public String accountType;
    public String currencyCode;
}
