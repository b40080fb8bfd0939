package com.evdatro.android.cashgift.domain.value;

/**
 * Body of the cash gift init call: the host app's package type.
 */
public class WhiteListRequest {
    public String packageType;
}
