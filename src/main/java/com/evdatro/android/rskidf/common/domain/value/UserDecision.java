/*
 * Two-valued choice a user makes: Agree or Reject.
 */
package com.evdatro.android.rskidf.common.domain.value;

@Deprecated
public enum UserDecision {
    Agree,
    Reject;
}
