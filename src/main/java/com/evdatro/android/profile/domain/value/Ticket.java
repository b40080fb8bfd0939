/*
 * Own BaseValue subtype for a String, so the compiler keeps it apart from other wrapped Strings;
 * build it with with().
 */
package com.evdatro.android.profile.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class Ticket extends BaseValue<String> {


    protected Ticket(String value){
        super(value);
    }

    public static Ticket with(String value){
        return new Ticket(value);
    }
}
