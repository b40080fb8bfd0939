package com.evdatro.android.crypto.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Wraps a string chart period in BaseValue and predefines five spans, from ONE_DAY through
 * ONE_YEAR.
 */
public class Period extends BaseValue<String> {

    public static final Period ONE_DAY = with("ONE_DAY");
    public static final Period ONE_WEEK = with("ONE_WEEK");
    public static final Period ONE_MONTH = with("ONE_MONTH");
    public static final Period ONE_QUARTER = with("ONE_QUARTER");
    public static final Period ONE_YEAR = with("ONE_YEAR");

    protected Period(String value) {
        super(value);
    }

    /**
     * Each call allocates a new instance, so a Period built from a string is never reference-equal
     * to a constant.
     */
    public static Period with(String value) {
        return new Period(value);
    }

}
