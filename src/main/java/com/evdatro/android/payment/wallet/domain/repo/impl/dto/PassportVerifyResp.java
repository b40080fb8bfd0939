/*
 * Serializable holder of a token, member ID, next step and passport details, with the same fields
 * as PassportInitResp.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl.dto;

import java.io.Serializable;

public class PassportVerifyResp implements Serializable {

    public String token;

    public String memberId;

    public String nextStep;

    public PassportInfo passportInfo;

}
