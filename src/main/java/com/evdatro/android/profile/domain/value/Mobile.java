/*
 * Wraps a String as a BaseValue subtype; the protected constructor leaves with(String) as the
 * public factory.
 */
package com.evdatro.android.profile.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class Mobile extends BaseValue<String> {


    protected Mobile(String value){
        super(value);
    }

    public static Mobile with(String value){
        return new Mobile(value);
    }
}
