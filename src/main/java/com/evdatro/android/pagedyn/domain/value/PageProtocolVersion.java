/*
 * Wraps a page's protocol version as a typed value; unlike PageVersion, it holds text rather than
 * an integer.
 */
package com.evdatro.android.pagedyn.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * description: 页面协议版本号
 */
public final class PageProtocolVersion extends BaseValue<String> {
    protected PageProtocolVersion(String value) {
        super(value);
    }

    public static PageProtocolVersion with(String value) {
        return new PageProtocolVersion(value);
    }

}
