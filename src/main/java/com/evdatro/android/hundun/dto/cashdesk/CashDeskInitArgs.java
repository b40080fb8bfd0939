/*
 * Serializable init request carrying the identity token, selected coupon ids, a boxed
 * loyalty-point count that may be null, and a payment method short number.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.util.List;

public class CashDeskInitArgs implements Serializable {
    public String token; // 当您凭借 （适用于老用户的身份核实流程）成功确定用户的身份后，系统将立即生成token的数据。

    public List<String> couponIds;
    public Long gpointCount; // 用户所选的loyaltyPoint代币数量

    public String payMethodShortNo; // 支持免密支付方式排序
}
