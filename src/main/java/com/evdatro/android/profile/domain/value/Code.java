/*
 * Typed String value on BaseValue; code outside the package or subclasses creates it only through
 * with.
 */
package com.evdatro.android.profile.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class Code extends BaseValue<String> {


    protected Code(String value){
        super(value);
    }

    public static Code with(String value){
        return new Code(value);
    }
}
