/*
 * String partner id value that never holds null.
 */
package com.evdatro.android.cashdesk.domain.value.basic;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PartnerID extends BaseValue<String> {
    private PartnerID(String value) {
        super(value);
    }
    /**
     * Null input becomes the empty string, so no check or exception is needed.
     */
    public static PartnerID with(String value){
        return new PartnerID(value == null ? "" : value);
    }
}
