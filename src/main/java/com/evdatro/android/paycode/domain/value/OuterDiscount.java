/*
 * Serializable discount with its amount kept as a String plus currency.
 */
package com.evdatro.android.paycode.domain.value;

import java.io.Serializable;

public class OuterDiscount implements Serializable {
    public String amount;
    public String currency;
}
