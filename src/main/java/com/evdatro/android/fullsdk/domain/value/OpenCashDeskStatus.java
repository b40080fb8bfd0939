/*
 * Two end states of opening the cash desk: completed or canceled.
 */
package com.evdatro.android.fullsdk.domain.value;

public enum OpenCashDeskStatus {
    Completed,
    Canceled
}
