package com.evdatro.android.hundun.dto.bindcard;

/**
 * 绑卡接口高级绑卡的入参
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardAdvanceRequest {
    /**
     * 卡ID
     */
    public String cardId;

    /**
     * 绑卡来源区分
     */
    public String bindCardSource;

    /**
     * 屏幕高度
     */
    public double screenHeight;

    /**
     * 屏幕宽度
     */
    public double screenWidth;
}
