package com.evdatro.android.hundun.dto.bindcard;

/**
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardTurnTookKitRequest {
    /**
     * cardId
     */
    public String cardId;
    /**
     * preferenceCode
     */
    public String preferenceCode;
    /**
     * switchFlag
     */
    public String switchFlag;

}
