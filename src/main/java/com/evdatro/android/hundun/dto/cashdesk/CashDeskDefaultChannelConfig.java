/*
 * Single-field config naming a default payment method; unlike most sibling DTOs it is not
 * Serializable.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public class CashDeskDefaultChannelConfig {
    public String preferenceValue; // 默认支持支付方式的 payMethodShortNo
}
