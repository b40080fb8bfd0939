/*
 * Distinct BaseValue type around a String; with(String) is the public factory, and the constructor
 * is only protected.
 */
package com.evdatro.android.profile.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class Token extends BaseValue<String> {


    protected Token(String value){
        super(value);
    }

    public static Token with(String value){
        return new Token(value);
    }
}
