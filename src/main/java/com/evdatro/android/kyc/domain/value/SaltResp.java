/*
 * Plain holder with one public salt string field and no methods.
 */
package com.evdatro.android.kyc.domain.value;

public class SaltResp {
    public String salt;
}
