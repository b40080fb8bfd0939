package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Reply of the guard token refresh: the new guard token.
 */
public class GuardResp {
    public String guardToken;
}
