/*
 * Response holding only a nextStep string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SubmitEidResp {
    public String  nextStep;
}
