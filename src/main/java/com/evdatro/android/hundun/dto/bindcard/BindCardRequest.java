package com.evdatro.android.hundun.dto.bindcard;

/**
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardRequest {
    /**
     * bindCardSource
     */
    public String bindCardSource;
    /**
     * paymentToken
     */
    public String paymentToken;
    /**
     * cardNo
     */
    public String cardNo;

    /**
     * holdername
     */
    public String holderName;

    /**
     * expiredate
     */
    public String expireDate;
    /**
     * cvv
     */
    public String cvv;
    /**
     * country
     */
    public String country;
    /**
     * cardType
     */
    public String cardType;
    /**
     * city
     */
    public String city;

    /**
     * detailAddress
     */
    public String detailAddress;

}
