/*
 * Holder for the merchant order info under the FixedAmountNoTips key.
 */
package com.evdatro.android.paycode.domain.value;

public class FixAmountNoTips {

    public MerchantOrderInfo FixedAmountNoTips;
}
