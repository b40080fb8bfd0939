/*
 * Wraps a company-name string in a typed BaseValue, built through the static with factory since
 * the constructor is protected.
 */
package com.evdatro.android.payment.api.value;

import com.evdatro.android.hundun.dto.BaseValue;

public class CardDetails extends BaseValue<String> {
    protected CardDetails(String companyName) {
        super(companyName);
    }

    /**
     * Method to return CardDetails object.
     */
    public static CardDetails with(String companyName) {
        return new CardDetails(companyName);
    }
}
