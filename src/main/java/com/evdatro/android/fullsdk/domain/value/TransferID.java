/*
 * String wrapper for a transfer id. Code outside the package and its subclasses creates it through
 * with().
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class TransferID extends BaseValue<String> {
    protected TransferID(String value) {
        super(value);
    }

    public static TransferID with(String value) {
        return new TransferID(value);
    }
}
