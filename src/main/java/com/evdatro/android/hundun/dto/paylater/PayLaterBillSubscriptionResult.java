/*
 * Response wrapper that holds a single bill subscription object.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterBillSubscriptionResult {
    public PayLaterBillSubscription subscription;
}
