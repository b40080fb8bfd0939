package com.evdatro.android.session.domain.repo.impl.dto;

/**
 * Reply of /personal/v2/auth/login: the session's access key and token.
 */
public class SilentLoginResp {
    public String accessKey;
    public String token;
}
