/*
 * Split kinds, parcelled by ordinal, so constant order must stay fixed.
 */
package com.evdatro.android.splitbill.domain.value;

public enum SplitBillType {
    AVG,
    CM
}
