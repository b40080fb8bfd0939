package com.evdatro.android.cms.domain.value.account;

/**
 * Returned by AccountCheckService: Valid while the record is under 14 days old.
 */
public enum AccountCheckStatus {

    Valid, // 2weeks valid time
    Expired;// 2weeks out of valid time
}
