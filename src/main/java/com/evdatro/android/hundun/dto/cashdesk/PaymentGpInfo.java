/*
 * Serializable record of a currency, a BigDecimal deductAmount and a long choosed value, all
 * public fields.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentGpInfo implements Serializable {
    public String currency;
    public BigDecimal deductAmount;
    public long choosed;
}
