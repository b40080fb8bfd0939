package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Reply of the Emirates ID check.
 */
public class VerifyEidResp {
}
