/*
 * Response body for saving a passport, holding a command type and its data.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class SavePassportResp {

    public String commandData;
    public String commandType;
}
