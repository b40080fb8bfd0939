/*
 * One application step: a title, a subtitle and its progress state.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterApplyStep {
    public String title;
    public String subTitle;
    public PayLaterApplyStepState state;
}
