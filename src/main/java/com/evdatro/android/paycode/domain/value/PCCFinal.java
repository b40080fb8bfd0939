/*
 * Final String value that is never null, built only through with(), together with constants and a
 * Mode enum that maps Online and Offline to Boolean true and false.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PCCFinal extends BaseValue<String> {

    public static final String PREFIX = "21";

    private PCCFinal(String value) {
        super(value);
    }

    public static PCCFinal with(String value) {
        if (null == value) {
            throw new NullPointerException("PCCFinal value should not be null");
        }
        return new PCCFinal(value);
    }

    public static final int TOTP_CODE_DIGITS = 6;

    public enum Mode {
        Online(true), Offline(false);
        Mode(Boolean value) {
            this.value = value;
        }
        /**
         * Boxed Boolean set from the constructor argument; both constants pass non-null literals.
         */
        public final Boolean value;
    }
}
