/*
 * Third-party registration request that adds user identity and OTP fields to the login request.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

public class ThirdRegisterRequest extends ThirdLoginRequest {
    public String userIdentify;
    public String otpsTicket;
    public String tokenOtps;
    public String userIdentifyType;
}
