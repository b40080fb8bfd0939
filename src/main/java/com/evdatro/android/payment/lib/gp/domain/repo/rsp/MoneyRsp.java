package com.evdatro.android.payment.lib.gp.domain.repo.rsp;

import com.evdatro.android.payment.wallet.domain.values.Money;

/**
 * Body of /personal/common/exchange: the points converted to money.
 */
public class MoneyRsp {
    public Money amount;
}
