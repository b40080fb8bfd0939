/*
 * Upgrade outcome whose constants each carry one mutable payload behind the IEnum accessors.
 * Approved starts with a new PayLaterInitialCredit, Rejected starts with an empty string, and
 * Processing starts with null.
 */
package com.evdatro.android.hundun.dto.paylater;

import com.evdatro.android.hundun.utils.IEnum;

/**
 * 通过 枚举类型 结合 多态 封装接口
 */
public enum PayLaterUpgradeResult implements IEnum {
    Approved(new PayLaterInitialCredit()),// value是额度可用额度等信息
    Rejected(""),// value是被 Rejected 的原因
    Processing;
    Object value;
    PayLaterUpgradeResult(){}
    PayLaterUpgradeResult(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(Class<T> tClass) {
        return (T) value;
    }

    @Override
    public void setValue(Object value) {
        // Enum constants are single shared instances, so this replaces the payload for every
        // holder of that constant.
        this.value = value;
    }
    @SuppressWarnings("unchecked")
    @Override
    public Class<Object> getEnumValueClass() {
        // Calls getClass on value, so it throws NullPointerException while value is null, as it is
        // for Processing before any setValue.
        return (Class<Object>) value.getClass();
    }

}
