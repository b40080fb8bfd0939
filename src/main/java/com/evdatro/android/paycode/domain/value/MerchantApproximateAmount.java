/*
 * Approximate merchant amount as an exact BigDecimal with its currency string.
 */
package com.evdatro.android.paycode.domain.value;

import java.math.BigDecimal;

public class MerchantApproximateAmount {

    public BigDecimal amount;
    public String currency;
}
