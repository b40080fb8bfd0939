/*
 * Builds a user-facing error message that adds the trace code in square brackets when one is
 * present.
 */
package com.evdatro.android.payment.wallet.view.util;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;

public class ErrorUtils {

    public static String getMsgWithTraceCode(ModelError err) {
        // Returns null when the error is null or has no trace code, even if it has a message. An
        // empty trace code gives the bare message.
        if (err != null && err.traceCode != null && err.traceCode.isSome()) {
            if (!TextUtils.isEmpty(err.traceCode.unsafeGet())) {
                return String.format("%s [%s]", err.message, err.traceCode.unsafeGet());
            } else {
                return err.message;
            }
        }
        return null;
    }

}
