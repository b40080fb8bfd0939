/*
 * Serializable pair of an authentication kind and, for credit cards, a CVV value.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskAuthInfo implements Serializable {
    public String authKind; // 当使用支付密码时，值为 PaymentPassword
    public String cvv; // 若为信用卡, 必填
}
