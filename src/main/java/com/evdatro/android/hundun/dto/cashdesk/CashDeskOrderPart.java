/*
 * Serializable order section of the init result: payer and payee ids, payee name, product and
 * partner codes, order number, a BigDecimal amount with its currency, and display texts.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.math.BigDecimal;

public class CashDeskOrderPart implements Serializable {
    public String payerId;
    public String payeeId;
    public String payeeName; // 商户
    public String bizProductCode; // 路由产品码
    public String partnerId; // 商户
    public String orderNo; // 前台支付订单号，收单订单号
    public String currency;
    public BigDecimal amount;

    public String orderDesc; // 订单描述
    public String estimatedDesc; // 到账时间描述
    public String merchantLogoUrl;
}
