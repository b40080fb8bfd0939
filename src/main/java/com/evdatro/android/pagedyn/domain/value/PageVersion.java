/*
 * Wraps an integer page version as a typed value; PageDynDelegate seeds every page with version 0.
 */
package com.evdatro.android.pagedyn.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * desc: 页面版本号
 */
public class PageVersion extends BaseValue<Integer> {
    protected PageVersion(Integer value) {
        super(value);
    }

    public static PageVersion with(Integer value) {
        return new PageVersion(value);
    }

}
