/*
 * Same fields as PassportInitResp but Serializable. PassportInfo is Serializable too, so the whole
 * object can be serialized.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import java.io.Serializable;

public class PassportVerifyResp implements Serializable {
    public String token;
    public String nextStep;
    public String memberId;
    public PassportInfo passportInfo;
}
