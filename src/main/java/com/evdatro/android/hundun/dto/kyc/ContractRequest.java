/*
 * Request payload holding a single public token string and nothing else.
 */
package com.evdatro.android.hundun.dto.kyc;

public class ContractRequest {
    public String token;
}
