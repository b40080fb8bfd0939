/*
 * Three outcomes for a transfer: accepted, rejected or refunded.
 */
package com.evdatro.android.fullsdk.domain.value;

public enum TransferStatus {
    Accepted,
    Rejected,
    Refunded;
}
