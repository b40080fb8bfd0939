/*
 * Plain holder with a single public mobile string field.
 */
package com.evdatro.android.kyc.domain.value;

public class MobileResp {
    public String mobile;
}
