package com.evdatro.android.modeling.domain.value;

/**
 * A typed wrapper of one value for the domain model. It is the DTO side's BaseValue: the same
 * public value field, and two wrappers of the same class and value are equal.
 */
public abstract class BaseValue<T> extends com.evdatro.android.hundun.dto.BaseValue<T> {

    protected BaseValue(T value) {
        super(value);
    }

    /**
     * How the value reads in logs and messages; a value type may show it in its own form.
     */
    protected String showValue(T value) {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return showValue(value);
    }
}
