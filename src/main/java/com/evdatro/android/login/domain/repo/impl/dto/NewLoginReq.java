/*
 * Serializable request for the new login flow; newLogin replaces identify with its encrypted form
 * before the repository call.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import com.evdatro.android.env.domain.value.DeviceInfo;

import java.io.Serializable;

public class NewLoginReq implements Serializable {
    public String identify;
    /**
     * Defaults the identify type so callers only change it for non-default identifiers.
     */
    public String identifyType ="mobileNumber";
    public String token;
    public DeviceInfo deviceAppInfo;
    public AppLoginInfo appLoginInfo;

    /**
     * Does not set token, yet newLogin uses token as the salt key, so callers assign it before
     * calling.
     */
    public NewLoginReq(String identify, AppLoginInfo appLoginInfo) {
        this.identify = identify;
        this.appLoginInfo = appLoginInfo;
    }
}
