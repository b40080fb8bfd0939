/*
 * Serializable holder of payment extras: a cardId, device-pay token details and orgToken, all
 * plain public strings.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class PaymentExtrInfo implements Serializable {
    public String cardId;
    public String devicePayPaymentToken;
    public String devicePayDecryptType;
    public String devicePayCardNoSuffix;
    public String orgToken;
}
