/*
 * Serializable response with a PassportInfo, next step, member id and token.
 */
package com.evdatro.android.hundun.dto.kyc;

import java.io.Serializable;

public class PassportVerifyResp implements Serializable {
    public PassportInfo passportInfo;
    public String nextStep;
    public String memberId;
    public String token;
}
