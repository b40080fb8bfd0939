/*
 * Request carrying a token and identity fields. manual is a boxed Boolean, so it stays null when
 * unset.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class VerifyEidReq {
    public String token;
    public String eid;
    public String fullName;
    public String nationality;
    public String sex;
    public String dateOfBirth;
    public String expiryDate;
    public Boolean manual;
}
