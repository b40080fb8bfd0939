/*
 * Response holding one boolean, false unless a value sets it.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycFlagResp {
    public boolean highLevelKyc;
}
