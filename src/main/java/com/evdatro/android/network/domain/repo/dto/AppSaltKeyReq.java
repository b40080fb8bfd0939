package com.evdatro.android.network.domain.repo.dto;

/**
 * Body of /common/getAppSalt: the salt key the salt is asked for.
 */
public class AppSaltKeyReq {
    public String saltKey;
}
