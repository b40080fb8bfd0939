/*
 * Holds preset amounts as an array of boxed Integers, so entries may be null.
 */
package com.evdatro.android.hundun.dto.eatm;

public class SetAmountConfigs {
    public Integer[] setAmounts;
}
