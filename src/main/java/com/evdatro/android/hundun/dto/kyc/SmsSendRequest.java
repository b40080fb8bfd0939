/*
 * Request with a single type string and no other data.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SmsSendRequest {
    public String type;
}
