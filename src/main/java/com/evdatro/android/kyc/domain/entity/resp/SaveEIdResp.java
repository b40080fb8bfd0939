package com.evdatro.android.kyc.domain.entity.resp;

/**
 * Same commandType and commandData pair as RenewEIdResp and ReplenishEIdResp.
 */
public class SaveEIdResp {

    /**
     * commandType : string
     * commandData : string
     */
    public String commandType;
    public String commandData;

}
