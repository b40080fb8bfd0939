/*
 * Holds a token, member ID, next step and passport details.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl.dto;

public class PassportInitResp {
    public String token;

    public String memberId;

    public String nextStep;

    public PassportInfo passportInfo;

}
