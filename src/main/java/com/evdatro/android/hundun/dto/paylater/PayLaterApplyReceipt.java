/*
 * IEnum implementation in which each constant carries a mutable payload: Message starts with an
 * empty string, and Route starts with a MessageAndTarget holding a message and a target. Each
 * constant is a single shared instance, so setValue changes the payload seen by every user of that
 * constant.
 */
package com.evdatro.android.hundun.dto.paylater;

import com.evdatro.android.hundun.utils.IEnum;

public enum PayLaterApplyReceipt implements IEnum {
    Message(""),
    Route(new MessageAndTarget()),
    ;
    Object value;

    PayLaterApplyReceipt() {
    }

    PayLaterApplyReceipt(Object value) {
        this.value = value;
    }

    /**
     * Casts without consulting tClass, so a mismatched class surfaces only where the result is
     * used.
     */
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

    public static class MessageAndTarget {
        public String message;
        public String target;
    }
}
