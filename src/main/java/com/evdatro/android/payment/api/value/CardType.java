/*
 * Lists the two card wallets that isPaymentSupport can be asked about.
 */
package com.evdatro.android.payment.api.value;

public enum CardType {
    GooglePay,
    SamsungPay
}
