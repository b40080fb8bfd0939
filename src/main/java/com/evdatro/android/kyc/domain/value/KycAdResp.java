/*
 * Plain holder with public url and target strings and no behavior.
 */
package com.evdatro.android.kyc.domain.value;

public class KycAdResp {
    public String url;
    public String target;
}
