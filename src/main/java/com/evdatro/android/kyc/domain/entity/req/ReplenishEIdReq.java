/*
 * Holds the same eleven fields as RenewEIdReq, declared in a different order: token, front, back,
 * identity fields, certNo and ocrServiceProvider.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class ReplenishEIdReq {
    public String token;
    public String front;
    public String back;
    public String name;
    public String idn;
    public String gender;
    public String nationality;
    public String birthday;
    public String expiryDate;
    public String certNo;
    public String ocrServiceProvider;
}
