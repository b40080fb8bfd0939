/*
 * On and off values for the bill subscription switch.
 */
package com.evdatro.android.hundun.dto.paylater;

public enum PayLaterBillSubscriptionSwitch {
    On,
    Off
}
