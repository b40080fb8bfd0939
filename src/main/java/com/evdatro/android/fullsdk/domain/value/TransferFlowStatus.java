/*
 * The two ways a transfer flow can end: finished or canceled.
 */
package com.evdatro.android.fullsdk.domain.value;

public enum TransferFlowStatus {
    Finished,
    Canceled;

}
