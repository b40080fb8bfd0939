/*
 * String value wrapper for an authentication request, built through the static with factory.
 */
package com.evdatro.android.hundun.dto.fido;

import com.evdatro.android.hundun.dto.BaseValue;

public final class UAFAuthReq extends BaseValue<String> {

    protected UAFAuthReq(String value) {
        super(value);
    }

    public static UAFAuthReq with(String value) {
        return new UAFAuthReq(value);
    }
}
