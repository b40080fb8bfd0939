/*
 * Fixed set of four FidoType constants wrapping strings. Both the constructor and the with factory
 * are private, so code outside this class cannot create further instances.
 */
package com.evdatro.android.hundun.dto.fido;

import com.evdatro.android.hundun.dto.BaseValue;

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
