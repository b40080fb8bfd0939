/*
 * Lists four outcomes of receiving a cash gift.
 */
package com.evdatro.android.fullsdk.domain.value;

public enum CashGiftReceiveStatus {
    Received,
    HasBeenReceived,
    Finished,
    Expired
}
