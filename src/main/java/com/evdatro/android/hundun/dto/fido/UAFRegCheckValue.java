/*
 * String value wrapper for a registration check value, created through the static with factory.
 */
package com.evdatro.android.hundun.dto.fido;

import com.evdatro.android.hundun.dto.BaseValue;

public final class UAFRegCheckValue extends BaseValue<String> {

    protected UAFRegCheckValue(String value) {
        super(value);
    }

    public static UAFRegCheckValue with(String value) {
        return new UAFRegCheckValue(value);
    }
}
