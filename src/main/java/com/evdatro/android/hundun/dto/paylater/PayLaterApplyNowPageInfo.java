/*
 * Apply-now page data that bundles the application progress steps with the opening agreement.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterApplyNowPageInfo {
    public PayLaterApplyProgress progress;
    public PayLaterOpeningAgreement agreement;
}
