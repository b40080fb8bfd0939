package com.evdatro.android.kyc.domain.entity.resp;

public class RemoteOcrResp {

    /**
     * nextStep : present
     * resultStatus : success
     * resultMsg : string
     * ocrSuccess : true
     * canManual : true
     * name : string
     * idn : string
     * nationality : string
     * birthDate : string
     * gender : string
     * expiryDate : string
     */

    public String nextStep;
    public String resultStatus;
    public String resultMsg;
    /**
     * ocrSuccess and canManual are primitive, so an unset value reads false, never null.
     */
    public boolean ocrSuccess;
    public boolean canManual;
    public String manualMsg;
    public String name;
    public String idn;
    public String nationality;
    public String birthDate;
    public String gender;
    public String expiryDate;

}
