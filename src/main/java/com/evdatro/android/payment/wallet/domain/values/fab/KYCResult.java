/*
 * Groups KYC info, passport info and a member id into one result.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class KYCResult {
    public KycInfo kycInfo;
    public PassportInfo passportInfo;
    public String memberId;
}
