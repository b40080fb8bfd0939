/*
 * Response to a supplement request, giving the next step and a token.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class SupplementResp {

    public String nextStep;
    public String token;
}
