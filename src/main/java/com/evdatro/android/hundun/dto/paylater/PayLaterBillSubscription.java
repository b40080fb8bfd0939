/*
 * Bill subscription settings: the destination email and an on/off switch.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterBillSubscription {
    public String email;
    public PayLaterBillSubscriptionSwitch subscriptionSwitch;
}
