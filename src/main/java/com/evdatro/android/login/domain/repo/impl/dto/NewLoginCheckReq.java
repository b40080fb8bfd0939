/*
 * Serializable request for the new-login check, which NewLoginService passes unchanged to the
 * repository.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import com.evdatro.android.env.domain.value.DeviceInfo;

import java.io.Serializable;

public class NewLoginCheckReq implements Serializable {
    public String identifyTicket;
    public String token;
    public DeviceInfo deviceAppInfo;
    public AppLoginInfo appLoginInfo;

    /**
     * Sets only ticket and token; deviceAppInfo and appLoginInfo stay null unless the caller
     * assigns them.
     */
    public NewLoginCheckReq(String identifyTicket, String token) {
        this.identifyTicket = identifyTicket;
        this.token = token;
    }
}
