/*
 * Two possible outcomes of an action verification: PASS or REJECT.
 */
package com.evdatro.android.events.domain.value.guard;

public enum ActionVerifyStatus {
    PASS,
    REJECT
}
