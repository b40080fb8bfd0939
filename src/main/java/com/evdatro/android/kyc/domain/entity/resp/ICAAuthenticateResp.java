/*
 * Response carrying a commandType and a commandData string.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class ICAAuthenticateResp {
    public String commandType;
    public String commandData;
}
