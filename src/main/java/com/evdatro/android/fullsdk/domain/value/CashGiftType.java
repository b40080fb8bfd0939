package com.evdatro.android.fullsdk.domain.value;

/**
 * How a group cash gift is split: in equal parts (Mean) or at random.
 */
public enum CashGiftType {
    Mean,
    Random
}
