package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Reply of the guard confirm call: the new guard token.
 */
public class GuardConfirmResp {
    public String guardToken;
}
