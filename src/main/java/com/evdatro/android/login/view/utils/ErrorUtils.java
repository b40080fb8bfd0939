/*
 * Formats a ModelError for display as its message followed by the trace code in brackets, as in
 * "message [T1]". It returns null when the error or trace code is absent, and the plain message
 * when the code is empty.
 */
package com.evdatro.android.login.view.utils;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;

public class ErrorUtils {

  public static String getMsgWithTraceCode(ModelError error) {
    if (error == null || error.traceCode == null || !error.traceCode.isSome()) {
      return null;
    } else {
      String code = error.traceCode.unsafeGet();
      if (!TextUtils.isEmpty(code)) {
        return String.format("%s [%s]", error.message, code);
      } else {
        return error.message;
      }
    }
  }
}
