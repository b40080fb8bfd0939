/*
 * Groups the two-digit string codes that name each payment channel. The values are compared as
 * strings and are not declared in numeric order.
 */
package com.evdatro.android.paycode.domain.value;

public final class PayChannelCode {

    /**
     * onlinebanking
     */
    public static final String NET_BANK = "04";
    /**
     * Balance
     */
    public static final String BALANCE = "14";
    /**
     * Quick pay
     */
    public static final String QUICK_PAY = "15";
    /**
     * GpCpc
     */
    public static final String GP = "22";
    /**
     * PayLater
     */
    public static final String PAYLATER = "20";
    /**
     * PayLaterSqr
     */
    public static final String PAYLATER_SQR = "24";
}
