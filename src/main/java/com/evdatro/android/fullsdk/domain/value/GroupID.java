/*
 * String wrapper for a group id. Code outside the package and its subclasses creates it through
 * with().
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class GroupID extends BaseValue<String> {
    protected GroupID(String value) {
        super(value);
    }

    public static GroupID with(String value) {
        return new GroupID(value);
    }
}
