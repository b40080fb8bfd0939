/*
 * Wraps a non-null string as a typed value object; the static with method rejects null before
 * calling the private BaseValue constructor.
 */
package com.evdatro.android.rskmon.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class TMXAttribute extends BaseValue<String> {
    private TMXAttribute(String value) {
        super(value);
    }

    public static TMXAttribute with(String value) {
        Objects.requireNonNull(value, "TMXAttribute value should not be null");
        return new TMXAttribute(value);
    }
}
