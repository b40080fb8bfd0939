/*
 * BizError with the fixed code "-10" and a fixed message, marking an illegal scan-to-login page
 * state.
 */
package com.evdatro.android.base.capacity.scan.error;

import com.evdatro.lego.biz.common.error.BizError;

public class IllegalScanStateError extends BizError {

    public String code() {
        return "-10";
    }

    @Override
    public String message() {
        return "Scan2Login Page State is Illegal";
    }

}
