/*
 * Red packet states, parcelled by ordinal in RedPkgSendHistoryBean.ListBean, so their order
 * matters.
 */
package com.evdatro.android.hundun.dto.redpkg;

public enum RedPkgStatus {
    WAIT_PAY,
    PAY_SUCCESS,
    REFUND,
    COMPLETE;
}
