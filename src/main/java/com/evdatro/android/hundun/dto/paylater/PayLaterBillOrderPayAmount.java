/*
 * Payment amount for a bill order: a currency string plus a BigDecimal value.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.math.BigDecimal;

public class PayLaterBillOrderPayAmount {
    public String currency;
    public BigDecimal amount;
}
