package com.evdatro.android.hundun.dto.bindcard;

/**
 * 决定是否支持绑卡切换选项，以及kit展示的内容
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardToolkitStatus {

    /**
     * 延期结清状态，ALL_SETTLED：结清，NOT_ALL_SETTLED:未结清
     */
    public String currentStatus;
    /**
     * Eligible：展示，NOT_SUPPORT：不显示
     */
    public String preferenceCode;
    /**
     * tips
     */
    public String tips;

    /**
     * cardId
     */
    public String cardId;
}
