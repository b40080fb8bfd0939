/*
 * Serializable holder of five string amounts and a currency, with no numeric parsing or checks of
 * its own.
 */
package com.evdatro.android.paycode.domain.value.resp;

import java.io.Serializable;

public class CardQuota implements Serializable {

    public String usedAmount;
    public String availAmount;
    public String totalAmount;
    public String creditAmount;
    public String tempAmount;
    public String currency;
}
