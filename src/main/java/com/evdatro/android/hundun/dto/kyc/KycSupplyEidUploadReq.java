package com.evdatro.android.hundun.dto.kyc;

/**
 * ocrServiceProvider is a String, so its true or false choice is sent as text, not a boolean.
 */
public class KycSupplyEidUploadReq {

    /**
     * Invitation code
     */
    public String referralMid;

    /**
     * false = 终端（手机）OCR； true = 平台OCR
     */
    public String ocrServiceProvider;

    /**
     * token
     */
    public String token;

    /**
     * The front photo of ID
     */
    public String front;

    /**
     * The back photo of ID
     */
    public String back;

    public String idn;
    public String name;
    public String expiryDate;
    public String birthday;
    public String gender;
    public String certNo;
    public String nationality;


}
