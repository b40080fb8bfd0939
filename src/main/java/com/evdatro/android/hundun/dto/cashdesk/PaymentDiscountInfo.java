/*
 * Discount deduction record: a currency, a BigDecimal deductAmount and the choosedIds list, all
 * public mutable fields.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PaymentDiscountInfo implements Serializable {
    public String currency;
    public BigDecimal deductAmount;
    public List<String> choosedIds;
}
