package com.evdatro.android.guard.domain.repo.impl.req;

/**
 * Request body of the SmsVerify call.
 */
public class SmsVerifyReq {
}
