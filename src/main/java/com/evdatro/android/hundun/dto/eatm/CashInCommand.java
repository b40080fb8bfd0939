/*
 * Enum of cash-in states, each holding one mutable Object payload that starts as an empty string
 * or a fresh CashOrderItemBean. setValue replaces the payload and getValue returns it through an
 * unchecked cast. Because enum constants are singletons, a payload set on one constant is shared
 * by every user of that constant.
 */
package com.evdatro.android.hundun.dto.eatm;

import com.evdatro.android.hundun.utils.IEnum;

import java.io.Serializable;

public enum CashInCommand implements IEnum, Serializable {
    CREATE(""),
    PAYING(""),
    SUCCESS(new CashOrderItemBean()),
    CLOSED(new CashOrderItemBean()),
    ;

    Object value;

    CashInCommand(Object o) {
        value = o;
    }

    @Override
    public <T> T getValue(Class<T> type) {
        //noinspection unchecked
        return (T)value;
    }

    @Override
    public void setValue(Object o) {
        value = o;
    }

    @Override
    public Class<Object> getEnumValueClass() {
        return (Class<Object>)value.getClass();
    }
}
