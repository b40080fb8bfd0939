/*
 * Request body carrying a token, uid, invitation code, and front and back values.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class AuthRemoteOcrReq {
    public String token;
    public String uid;
    public String invitationCode;
    public String front;
    public String back;
}
