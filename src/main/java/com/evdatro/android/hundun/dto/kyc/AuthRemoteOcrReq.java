package com.evdatro.android.hundun.dto.kyc;

/**
 * Every field starts null; the class sets no defaults.
 */
public class AuthRemoteOcrReq {
    /**
     * token
     */
    public String token;

    /**
     * Invitation code
     */
    public String invitationCode;

    /**
     * uid
     */
    public String  uid;

    /**
     * Front of id
     */
    public String  front;

    /**
     *  Back of id
     */
    public String  back;
}
