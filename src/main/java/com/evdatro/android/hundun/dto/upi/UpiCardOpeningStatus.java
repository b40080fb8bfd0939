/*
 * Card opening outcomes implementing IEnum. Each constant carries a value that getValue returns
 * cast to the requested type.
 */
package com.evdatro.android.hundun.dto.upi;

import com.evdatro.android.hundun.utils.IEnum;

public enum UpiCardOpeningStatus implements IEnum {
    Successful(""),
    Failed("");

    Object value;

    UpiCardOpeningStatus(String value) {
        this.value = value;
    }

    @Override
    public <T> T getValue(Class<T> tClass) {
        return (T) value;
    }

    @Override
    public void setValue(Object value) {
        // Non-String arguments throw ClassCastException, and the change is seen by every user of
        // that shared constant.
        this.value = (String) value;
    }

    @Override
    public Class<Object> getEnumValueClass() {
        return (Class<Object>) value.getClass();
    }
}
