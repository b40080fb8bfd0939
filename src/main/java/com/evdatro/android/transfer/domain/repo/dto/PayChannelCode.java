/*
 * String codes for the payment channels currently supported. Because they are compared as text, a
 * leading zero such as "04" is significant.
 */
package com.evdatro.android.transfer.domain.repo.dto;

public final class PayChannelCode {
    // 目前支持的支付方式编号
    public static final String QUICK_PAY = "15";
    public static final String GP = "22";
    public static final String NET_BANK = "04";
    public static final String PAYLATER_SQR = "24";
    public static final String BALANCE = "14";
    public static final String PAYLATER = "20";
}
