/*
 * Transaction amount as an exact BigDecimal, paired with its currency string.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.math.BigDecimal;

public class PayLaterTransactionAmount {
    public BigDecimal amount;
    public String currency;
}
