/*
 * Declares an empty public class with no fields or methods.
 */
package com.evdatro.android.cashdesk.domain.value.result;

public class PaymentResultPayChannelInfo {
}
