/*
 * Wraps a static UI element key string as a typed value built through with; the class is not
 * final.
 */
package com.evdatro.android.pagedyn.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class StaticUIElementKey extends BaseValue<String> {
    protected StaticUIElementKey(String value) {
        super(value);
    }

    public static StaticUIElementKey with(String value) {
        return new StaticUIElementKey(value);
    }
}
