/*
 * Three constants in declaration order, so their ordinals are 0, 1 and 2.
 */
package com.evdatro.android.cms.domain.value.home;

public enum SupportCurrency {
    AED,
    GP,
    AED_GP,


}
