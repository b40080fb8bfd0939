/*
 * Response whose only field is a mobile number string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class QueryUserMobileResp {
    public String mobile;
}
