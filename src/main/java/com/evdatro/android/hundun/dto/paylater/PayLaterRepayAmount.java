/*
 * Repayment amount, expressed as a currency string plus a BigDecimal value.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayLaterRepayAmount  implements Serializable {
    public String currency;
    public BigDecimal amount;
}
