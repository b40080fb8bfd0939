/*
 * Wraps a plain full-name string so verifyEid can take it typed before RSA-encrypting it.
 */
package com.evdatro.android.rskidf.eid.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

@Deprecated
public final class FullName extends BaseValue<String> {

    protected FullName(String value) {
        super(value);
    }

    public static FullName with(String value) {
        return new FullName(value);
    }

}
