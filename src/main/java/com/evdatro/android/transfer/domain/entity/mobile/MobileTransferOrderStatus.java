/*
 * Holds only an order's status string, as returned when polling a transfer order.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

public class MobileTransferOrderStatus {
    public String orderStatus;
}
