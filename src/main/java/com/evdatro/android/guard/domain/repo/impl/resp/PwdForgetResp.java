package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Reply of the forget-password init call: the flow id of the reset session.
 */
public class PwdForgetResp {
    public String flow;
}
