/*
 * Serializable available balance, expressed as a currency string paired with a BigDecimal amount.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayLaterAvailableBalance implements Serializable {
    public String currency;
    public BigDecimal amount;
}
