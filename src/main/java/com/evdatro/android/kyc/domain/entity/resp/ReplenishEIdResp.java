/*
 * Response carrying a commandType and a commandData string.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class ReplenishEIdResp {

    /**
     * commandType : string
     * commandData : string
     */
    public String commandType;
    public String commandData;

}
