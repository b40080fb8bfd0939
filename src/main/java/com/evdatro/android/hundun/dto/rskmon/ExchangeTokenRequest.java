/*
 * Request payload carrying one device token to be exchanged for another.
 */
package com.evdatro.android.hundun.dto.rskmon;

public class ExchangeTokenRequest {
    public String deviceToken;
}
