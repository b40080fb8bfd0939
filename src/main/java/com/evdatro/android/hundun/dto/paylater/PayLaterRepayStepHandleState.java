/*
 * Handling state of one repayment step: in progress, succeeded, failed, or not started.
 */
package com.evdatro.android.hundun.dto.paylater;

public enum PayLaterRepayStepHandleState {
    Processing, Successful, Failed,
    NotStarted
}
