package com.evdatro.android.hundun.dto.bindcard;

/**
 * 高级绑卡，即自绑卡
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardAdvance {

    /**
     * 卡ID
     */
    public String cardId;

    /**
     * 绑卡订单号
     */
    public String orderNo;

    /**
     * POST 跳转支付链接
     */
    public String payUrl;

    /**
     * 支付后返回url
     */
    public String payReturnUrl;

}
