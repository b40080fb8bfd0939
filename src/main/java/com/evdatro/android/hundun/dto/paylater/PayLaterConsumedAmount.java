/*
 * Consumed credit, expressed as a currency string and a BigDecimal amount.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayLaterConsumedAmount implements Serializable {
    public String currency;
    public BigDecimal amount;
}
