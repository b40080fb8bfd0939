package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Member info reply; only the mobile is read.
 */
public class UserMobileResp {
    public String mobile;
}
