/*
 * Enum of cash-out states. Each constant holds one mutable Object payload: FINISHED and CLOSED
 * start with a fresh CashOrderItemBean, and the rest start with an empty string. getValue casts
 * the payload unchecked to the caller's type. Payloads live on singleton constants, so setValue
 * changes them for every user.
 */
package com.evdatro.android.hundun.dto.eatm;

import com.evdatro.android.hundun.utils.IEnum;

import java.io.Serializable;

public enum CashOutCommand implements IEnum, Serializable {
    PayerVerify(""),
    FINISHED(new CashOrderItemBean()),
    CLOSED(new CashOrderItemBean()),
    ShowQRCode(""),
    GotCpcPaymentMethods(""),
    GettingCpcPaymentMethods(""),
    ;
    Object value;

    CashOutCommand(Object o) {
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
