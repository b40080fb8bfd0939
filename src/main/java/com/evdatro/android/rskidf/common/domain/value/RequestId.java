/*
 * Wraps a request id string as a value object; each API request is expected to carry a distinct
 * one.
 */
package com.evdatro.android.rskidf.common.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * 每次发起api请求需要唯一的 requestId
 */
@Deprecated
public final class RequestId extends BaseValue<String> {

    protected RequestId(String value) {
        super(value);
    }

    public static RequestId with(String value) {
        return new RequestId(value);
    }
}
