/*
 * Request body pairing a delete token with an identify ticket; the no-argument constructor leaves
 * both null for later assignment.
 */
package com.evdatro.android.withdraw.domain.repo.request;

public class DeleteAccountAdvanceReq {
    public String deleteToken;
    public String identifyTicket;

    public DeleteAccountAdvanceReq() {
    }

    public DeleteAccountAdvanceReq(String deleteToken, String identifyTicket) {
        this.deleteToken = deleteToken;
        this.identifyTicket = identifyTicket;
    }
}
