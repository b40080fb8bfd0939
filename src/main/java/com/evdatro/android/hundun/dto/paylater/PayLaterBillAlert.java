/*
 * IEnum implementation for the unbilled and billed alert states. Each constant holds a mutable
 * payload that starts as an empty string. setValue replaces the payload on the shared constant,
 * and getEnumValueClass reports the payload's runtime class.
 */
package com.evdatro.android.hundun.dto.paylater;

import com.evdatro.android.hundun.utils.IEnum;

import java.io.Serializable;

public enum PayLaterBillAlert implements IEnum , Serializable {
    UnBilled(""),
    Billed(""),
    ;


    Object value;

    PayLaterBillAlert() {
    }

    PayLaterBillAlert(Object value) {
        this.value = value;
    }

    @Override
    public <T> T getValue(Class<T> tClass) {
        return (T) value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Class<Object> getEnumValueClass() {
        return (Class<Object>) value.getClass();
    }
}
