/*
 * Wraps a CMS version string as a typed value, created through the static with factory.
 */
package com.evdatro.android.pagedyn.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class CmsVersion extends BaseValue<String> {
    protected CmsVersion(String value) {
        super(value);
    }

    public static CmsVersion with(String value) {
        return new CmsVersion(value);
    }
}
