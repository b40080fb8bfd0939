package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Reply of the payment password check.
 */
public class PwdVerifyResp {
}
