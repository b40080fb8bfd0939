package com.evdatro.android.cms.domain.value.me;

/**
 * Answer of /personal/member/info/query.
 */
public class PayUserInfoBean {
    public String mobile;
}
