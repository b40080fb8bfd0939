package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * The decoded guard token: its expiry time (ms) and the refresh window before it (days).
 */
public class GuardTokenData {
    public long exp;
    public Integer rf;
}
