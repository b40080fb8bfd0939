/*
 * Request carrying only the token string for a verify-info query.
 */
package com.evdatro.android.hundun.dto.kyc;

public class QueryVerifyInfoRequest {
    /**
     * kyc token
     */
    public String token;

}
