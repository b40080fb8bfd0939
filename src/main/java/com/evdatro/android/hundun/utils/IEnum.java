package com.evdatro.android.hundun.utils;

/**
 * An enum whose constants carry a value. In JSON a constant is either its name or an object
 * {"NAME": value}; GsonUtils reads the value as getEnumValueClass() and stores it with setValue.
 */
public interface IEnum {

    <T> T getValue(Class<T> tClass);

    void setValue(Object value);

    Class<Object> getEnumValueClass();
}
