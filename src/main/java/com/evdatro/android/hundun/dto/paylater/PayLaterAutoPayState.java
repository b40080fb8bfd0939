/*
 * On/off value for automatic repayment, used by the auto-repay receipt and service info types.
 */
package com.evdatro.android.hundun.dto.paylater;

public enum PayLaterAutoPayState {
    On,
    Off
}
