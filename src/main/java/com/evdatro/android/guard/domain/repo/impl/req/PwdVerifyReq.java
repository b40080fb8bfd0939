package com.evdatro.android.guard.domain.repo.impl.req;

/**
 * Request body of the PwdVerify call.
 */
public class PwdVerifyReq {
}
