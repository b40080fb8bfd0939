/*
 * Two outcome values, success and intercept, with no further data.
 */
package com.evdatro.android.cashgift.domain.value;

public enum ReturnStatus {
    success,
    intercept
}
