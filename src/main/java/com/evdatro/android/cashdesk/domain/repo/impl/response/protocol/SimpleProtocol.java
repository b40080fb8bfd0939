package com.evdatro.android.cashdesk.domain.repo.impl.response.protocol;

import java.io.Serializable;

/**
 * All fields, duration included, are held as strings and are null until set. It is nested in
 * ProtocolResponse, so it must stay Serializable.
 */
public class SimpleProtocol implements Serializable {
    public String merchantId; // 商户号
    public String description; // 描述

    public String title; // template title
    public String partnerLogoUrl; // partner logo
    public String signerId; // signerId
    public String applyVoucherNo; // applicationVoucherNo
    public String templateNo;
    public String templateVersion;

    public String duration; // 时效
    public String partnerId; // 服务提供方
    public String logoUrl; // 服务提供方logo
    public String merchantName; // 商家名

    public String templateContextUrl;//用户承诺书
}
