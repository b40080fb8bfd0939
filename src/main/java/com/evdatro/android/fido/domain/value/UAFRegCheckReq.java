/*
 * String value wrapper whose only entry point is with(), which rejects null with a
 * NullPointerException carrying its message.
 */
package com.evdatro.android.fido.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UAFRegCheckReq extends BaseValue<String> {
    private UAFRegCheckReq(String value) {
        super(value);
    }
    public static UAFRegCheckReq with(String value){
        Objects.requireNonNull(value,"UAFRegCheckReq value should not be null");
        return new UAFRegCheckReq(value);
    }
}
