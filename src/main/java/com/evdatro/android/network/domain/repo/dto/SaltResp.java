package com.evdatro.android.network.domain.repo.dto;

/**
 * Body of the getSalt and getAppSalt replies.
 */
public class SaltResp {
    public String salt;
}
