/*
 * Order state type used by TransferMobileQueryOrderInfo; it declares no constants.
 */
package com.evdatro.android.hundun.dto.transfer;

public enum TransferOrderStatus {
}
