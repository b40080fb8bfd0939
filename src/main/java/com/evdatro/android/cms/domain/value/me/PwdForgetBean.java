package com.evdatro.android.cms.domain.value.me;

/**
 * Answer of /personal/paypassword/forget/init: the token of the reset flow it starts.
 */
public class PwdForgetBean {
    public String token;
}
