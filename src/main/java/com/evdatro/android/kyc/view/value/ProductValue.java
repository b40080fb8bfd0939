/*
 * Wraps a product string in its own type; instances come from with(), since the class is final.
 */
package com.evdatro.android.kyc.view.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ProductValue extends BaseValue<String> {

    protected ProductValue(String value) {
        super(value);
    }

    public static ProductValue with(String value) {
        return new ProductValue(value);
    }
}
