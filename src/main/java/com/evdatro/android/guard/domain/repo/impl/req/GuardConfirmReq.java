package com.evdatro.android.guard.domain.repo.impl.req;

/**
 * Request body of the GuardConfirm call.
 */
public class GuardConfirmReq {
}
