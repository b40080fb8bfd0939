/*
 * Typed string wrapper for an identify ticket; with() passes the string to BaseValue's
 * constructor.
 */
package com.evdatro.android.hundun.dto.identify;

import com.evdatro.android.hundun.dto.BaseValue;

public class IdentifyTicket extends BaseValue<String> {

    protected IdentifyTicket(String value) {
        super(value);
    }
    public static IdentifyTicket with( String value){
        return new IdentifyTicket(value);
    }
}
