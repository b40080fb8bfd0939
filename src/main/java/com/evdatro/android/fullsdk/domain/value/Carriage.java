/*
 * String wrapper for a carriage value. Code outside the package and its subclasses creates it
 * through the with() factory.
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class Carriage extends BaseValue<String> {
    protected Carriage(String value) {
        super(value);
    }

    public static Carriage with(String value) {
        return new Carriage(value);
    }
}
