/*
 * Bill states, parcelled by ordinal, so constant order must stay fixed.
 */
package com.evdatro.android.splitbill.domain.value;

public enum SplitBillOrderState {
    RECEIVING,
    RECEIVE_SUCCESS,
    RECEIVE_FAILED,
    EXPIRED,
    CLOSED,
    INIT,
    PAY_SUCCESS
}
