/*
 * Holds an order number, payment status, amount and payment order, all as strings.
 */
package com.evdatro.android.paycode.domain.value;

public class VerifyPaymentResult {
    public String orderNo;
    public String paymentStatus;
    public String amount;
    public String paymentOrder;
}
