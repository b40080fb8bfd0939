/*
 * A request pairing a password with an identify ticket for a password check.
 */
package com.evdatro.android.payment.wallet.domain.values.card;

public class CheckPwdReq {

    public String password;
    public String identifyTicket;
}
