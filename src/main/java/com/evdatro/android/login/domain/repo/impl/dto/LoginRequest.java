/*
 * Serializable login request. LoginService.login overwrites userIdentify in place with its
 * RSA-encrypted form and uses otpsTicket as the salt key.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import com.evdatro.android.env.domain.value.DeviceInfo;

import java.io.Serializable;

public class LoginRequest implements Serializable {
    public String userIdentify;
    public String userIdentifyType;
    public String otpsTicket;
    public String tokenOtps;
    public DeviceInfo deviceAppInfo;
    public AppLoginInfo appLoginInfo;
}
