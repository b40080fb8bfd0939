/*
 * Pairs a command id with the payment mode to show.
 */
package com.evdatro.android.hundun.dto.upi;

public class UpiMpcPaymentShowingCommand {
    public String commandId;
    public UpiMpcPaymentShow paymentShow;
}
