/*
 * String wrapper for a bill id. The constructor is protected, so code outside the package and its
 * subclasses creates instances through with().
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class BillID extends BaseValue<String> {
    protected BillID(String value) {
        super(value);
    }

    public static BillID with(String value) {
        return new BillID(value);
    }
}
