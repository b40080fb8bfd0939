/*
 * Red packet kinds, parcelled by ordinal in RedPkgSendHistoryBean.ListBean, so their order
 * matters.
 */
package com.evdatro.android.hundun.dto.redpkg;

public enum RedPkgType {
    LUCKY, AVERAGE
}
