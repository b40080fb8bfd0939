/*
 * Builds a display string from a ModelError; for example, message "Timeout" with trace code "T1"
 * gives "Timeout [T1]".
 */
package com.evdatro.android.crypto.domain.utils;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;

public class ErrorUtils {

    public static String getMsgWithTraceCode(ModelError error) {
        if (error != null && error.traceCode != null && error.traceCode.isSome()) {
            return !TextUtils.isEmpty(error.traceCode.unsafeGet()) ? String.format("%s [%s]", error.message, error.traceCode.unsafeGet()) : error.message;
        }
        // Null also covers errors that have a message but no trace code.
        return null;
    }

}
