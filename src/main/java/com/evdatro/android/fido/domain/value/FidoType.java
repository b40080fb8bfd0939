/*
 * A closed set of four string-backed values (NONE, FINGER, FACE and ALL) made only through the
 * private factory. FidoResult uses them as map keys.
 */
package com.evdatro.android.fido.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class FidoType extends BaseValue<String> {

    public static final FidoType NONE = with("NONE");
    public static final FidoType FINGER = with("FINGER");
    public static final FidoType FACE = with("FACE");
    public static final FidoType ALL = with("ALL");


    private FidoType(String value) {
        super(value);
    }

    private static FidoType with(String value) {
        return new FidoType(value);
    }

}
