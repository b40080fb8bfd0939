/*
 * Pairs the token from the delete step with an identity ticket to advance a bank account deletion;
 * it has an empty constructor and a full one.
 */
package com.evdatro.android.hundun.dto.bank;

public class DeleteAccountAdvanceReq {

    public DeleteAccountAdvanceReq() {
    }

    public DeleteAccountAdvanceReq(String deleteToken, String identifyTicket) {
        this.deleteToken = deleteToken;
        this.identifyTicket = identifyTicket;
    }


    //delete前置接口返回的token
    public String deleteToken;
    //identity接口获得的ticket
    public String identifyTicket;
}
