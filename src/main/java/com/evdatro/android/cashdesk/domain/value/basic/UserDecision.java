/*
 * The two answers a user can give: Agree or Reject.
 */
package com.evdatro.android.cashdesk.domain.value.basic;

public enum UserDecision {
    Agree, Reject
}
