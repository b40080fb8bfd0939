/*
 * Minimal view of a payment order: id, status string and failure description, each of which can be
 * null.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;

public class CryptoPaymentOrderInfo implements Serializable {
    public Long id;
    public String paymentOrderStatus;
    public String failDes;
}
