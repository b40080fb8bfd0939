/*
 * Plain public-field holder for a request carrying pccFinal, deviceId, pcsk and two long time
 * values.
 */
package com.evdatro.android.paycode.domain.value.req;

public class PayCodeResultReq {

    public String pccFinal;
    public String deviceId;
    public String pcsk;
    public long currentAppTime;
    public long timeOffset;
}
