/*
 * Wraps a page identifier string as a typed value, created only through the static with factory.
 */
package com.evdatro.android.pagedyn.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * desc: 页面标识;
 */
public final class PageID extends BaseValue<String> {
    protected PageID(String value) {
        super(value);
    }

    public static PageID with(String value) {
        return new PageID(value);
    }

}
