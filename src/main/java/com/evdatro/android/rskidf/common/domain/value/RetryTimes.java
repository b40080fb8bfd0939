/*
 * Wraps an integer retry count, typically how often one event may be retried; the int argument is
 * boxed to Integer.
 */
package com.evdatro.android.rskidf.common.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * 重试次数，一般为某个event的可重试次数
 */
@Deprecated
public class RetryTimes extends BaseValue<Integer> {
    protected RetryTimes(int value) {
        super(value);
    }

    public static RetryTimes with(int value) {
        return new RetryTimes(value);
    }
}
