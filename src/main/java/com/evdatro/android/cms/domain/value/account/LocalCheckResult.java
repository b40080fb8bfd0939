/*
 * A two-valued outcome of a local check: Pass or Reject.
 */
package com.evdatro.android.cms.domain.value.account;

public enum LocalCheckResult {

    Pass,
    Reject
}
