/*
 * Wraps a verification message string whose value is never null.
 */
package com.evdatro.android.rskidf.common.domain.value;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.value.BaseValue;

@Deprecated
public final class VerifyMessage extends BaseValue<String> {

    protected VerifyMessage(String value) {
        super(value);
    }

    public static VerifyMessage with(String message) {
        // TextUtils.isEmpty is true for both null and zero-length input, so a missing message
        // becomes an empty string and later reads need no null check.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        return new VerifyMessage(message);
    }

}
