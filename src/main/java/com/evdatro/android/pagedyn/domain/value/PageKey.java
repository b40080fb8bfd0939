/*
 * Wraps a page key string as a typed value, created through the static with factory.
 */
package com.evdatro.android.pagedyn.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PageKey extends BaseValue<String> {
    protected PageKey(String value) {
        super(value);
    }

    public static PageKey with(String value) {
        return new PageKey(value);
    }

}
