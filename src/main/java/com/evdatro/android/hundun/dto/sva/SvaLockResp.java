/*
 * Lock response with only two fields, an SvaType and a StatusCode.
 */
package com.evdatro.android.hundun.dto.sva;

public class SvaLockResp {
    public SvaType svaType;
    public StatusCode statusCode;
}
