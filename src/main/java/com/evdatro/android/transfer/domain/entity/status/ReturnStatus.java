/*
 * Lists two outcomes a return may have: success and intercept.
 */
package com.evdatro.android.transfer.domain.entity.status;

public enum ReturnStatus {
    success,
    intercept
}
