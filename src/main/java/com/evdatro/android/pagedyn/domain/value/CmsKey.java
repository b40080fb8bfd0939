/*
 * Wraps a CMS key string as a typed value, built through the static with factory.
 */
package com.evdatro.android.pagedyn.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class CmsKey extends BaseValue<String> {
    protected CmsKey(String value) {
        super(value);
    }

    public static CmsKey with(String value) {
        return new CmsKey(value);
    }

}
