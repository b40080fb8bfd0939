/*
 * Request payload of six identity strings plus a token for an authentication call.
 */
package com.evdatro.android.hundun.dto.kyc;

public class ICAAuthenticateReq {

    public String eid;
    public String fullName;
    public String nationality;
    public String sex;
    public String birthday;
    public String expiryDate;
    public String token;

    /**
     * Returns a fresh instance with all seven fields copied from this one; because the fields are
     * immutable Strings, later edits to either object do not affect the other.
     */
    public ICAAuthenticateReq getICAAuthenticateReq() {
        ICAAuthenticateReq icaAuthenticateReq = new ICAAuthenticateReq();
        icaAuthenticateReq.token = token;
        icaAuthenticateReq.eid = eid;
        icaAuthenticateReq.fullName = fullName;
        icaAuthenticateReq.nationality = nationality;
        icaAuthenticateReq.sex = sex;
        icaAuthenticateReq.birthday = birthday;
        icaAuthenticateReq.expiryDate = expiryDate;
        return icaAuthenticateReq;
    }
}
