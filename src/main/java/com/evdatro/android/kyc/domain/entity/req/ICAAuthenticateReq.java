/*
 * Request holding a token and six identity fields (eid, fullName, nationality, sex, birthday,
 * expiryDate). getICAAuthenticateReq builds a new instance and copies all seven fields into it, so
 * the caller gets a separate object whose fields can be reassigned without changing this one.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class ICAAuthenticateReq {
    public String token;
    public String eid;
    public String fullName;
    public String nationality;
    public String sex;
    public String birthday;
    public String expiryDate;

    /**
     * A field added to the class stays null in the copy unless it is also copied here.
     */
    public ICAAuthenticateReq getICAAuthenticateReq() {
        ICAAuthenticateReq icaAuthenticateReq = new ICAAuthenticateReq();
        icaAuthenticateReq.token = this.token;
        icaAuthenticateReq.eid = this.eid;
        icaAuthenticateReq.fullName = this.fullName;
        icaAuthenticateReq.nationality = this.nationality;
        icaAuthenticateReq.sex = this.sex;
        icaAuthenticateReq.birthday = this.birthday;
        icaAuthenticateReq.expiryDate = this.expiryDate;
        return icaAuthenticateReq;
    }
}
