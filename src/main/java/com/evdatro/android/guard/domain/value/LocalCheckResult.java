/*
 * Two-way outcome of a local check: pass or reject.
 */
package com.evdatro.android.guard.domain.value;

public enum LocalCheckResult {
    Pass,
    Reject
}
