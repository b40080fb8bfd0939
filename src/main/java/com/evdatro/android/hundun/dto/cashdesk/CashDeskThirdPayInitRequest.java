/*
 * Third-party pay init request whose method type, channel code and extension map are set by its
 * constructor and kept in public mutable fields.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.util.Map;

public class CashDeskThirdPayInitRequest {

    /**
     * Stores the map reference without copying, so later changes by the caller show through.
     */
    public CashDeskThirdPayInitRequest(String payMethodType, String channelCode, Map<String, String> extension) {
        this.payMethodType = payMethodType;
        this.channelCode = channelCode;
        this.extension = extension;
    }

    public String payMethodType;
    public String channelCode;
    public Map<String, String> extension;


}
