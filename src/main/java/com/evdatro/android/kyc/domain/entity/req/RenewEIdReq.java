/*
 * Request carrying a token, front and back values, identity fields such as name, idn and expiry
 * date, certNo and ocrServiceProvider.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class RenewEIdReq {
    public String token;
    public String front;
    public String back;
    public String name;
    public String idn;
    public String nationality;
    public String birthday;
    public String gender;
    public String expiryDate;
    public String certNo;
    public String ocrServiceProvider;
}
