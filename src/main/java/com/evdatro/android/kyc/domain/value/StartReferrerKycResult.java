/*
 * Plain holder for the token, referralMid and nextStep strings, all public.
 */
package com.evdatro.android.kyc.domain.value;

public class StartReferrerKycResult {
    public String token;
    public String referralMid;
    public String nextStep;
}
