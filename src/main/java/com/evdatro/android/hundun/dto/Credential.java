package com.evdatro.android.hundun.dto;

/**
 * The keys of the current session.
 */
public final class Credential {
    public String accessKey;
    public String accessToken;
}
