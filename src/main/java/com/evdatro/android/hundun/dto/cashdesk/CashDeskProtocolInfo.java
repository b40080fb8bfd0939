package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskProtocolInfo implements Serializable {
    public String partnerId; // 协议关联支付方
    public String merchantId; // 协议关联收款方
    public String merchantName; // 收款方名称
    public String logoUrl; // 收款方Logo

    public String signerId; // 签约方用户号
    public String protocolNo; // 协议号

    public String protocolUrl; // 协议链接
    public String title; // 协议标题
    public String description; // 协议描述
    /**
     * All three are long values, 0 if unset; divide by 1000 for seconds, so 1700000000000 becomes
     * 1700000000.
     */
    public long effectTime; // 生效时间 13-digit Unix timestamp in milliseconds
    public long invalidTime; // 失效时间 13-digit Unix timestamp in milliseconds
    public long signTime; // 签约时间 13-digit Unix timestamp in milliseconds

    public String status; // 协议状态 EFFECTIVE(1, "生效中")，INVALID(2, "已解约") , EXPIRED(3, "已过期")
    public String merchantNotifyUrl;
    public String protocolType;
}
