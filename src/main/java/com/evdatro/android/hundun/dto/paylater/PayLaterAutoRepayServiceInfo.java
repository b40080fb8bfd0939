/*
 * Auto-repay service info: the current switch state, the related agreement and intro text.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterAutoRepayServiceInfo {
    /**
     * 自动还款开关
     */
    public PayLaterAutoPayState autoPayState;
    public PayLaterOpeningAgreement agreement;
    public String intro;
}
