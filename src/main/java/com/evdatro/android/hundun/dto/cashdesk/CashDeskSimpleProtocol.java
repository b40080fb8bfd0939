/*
 * Serializable protocol application record: apply voucher number, partner and merchant data,
 * template code and version, signer, duration, and display texts and links.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskSimpleProtocol implements Serializable {
    public String applyVoucherNo; // 申请协议受理单号

    public String partnerId;
    public String partnerLogoUrl;
    public String merchantId; // 收款方
    public String merchantName;
    public String templateNo; // 模板编码
    public String templateVersion; // 模板版本

    public String signerId; // 签约方用户号
    /**
     * Kept as a String, so the 1-99999 range is not checked here; parse it before comparing
     * numerically.
     */
    public String duration; // 协议有效期,取值范围 1-99999

    public String title; // 协议标题
    public String description; // 协议描述
    public String templateContextUrl; // 协议模板
    public String logoUrl; // 协议Logo
}
