/*
 * Response holding a single ticket string and nothing else.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SmsSendResp {
    public String ticket;

}
