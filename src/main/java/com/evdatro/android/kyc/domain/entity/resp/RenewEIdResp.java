package com.evdatro.android.kyc.domain.entity.resp;

/**
 * Same commandType and commandData pair as ICAAuthenticateResp and the other EId responses.
 */
public class RenewEIdResp {

    /**
     * commandType : string
     * commandData : string
     */
    public String commandType;
    public String commandData;
}
