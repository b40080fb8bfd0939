/*
 * String wrapper for a nickname. Code outside the package and its subclasses creates it through
 * with().
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class NickName extends BaseValue<String> {

    protected NickName(String value) {
        super(value);
    }

    public static NickName with(String value) {
        return new NickName(value);
    }
}
