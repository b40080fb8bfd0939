/*
 * Ticket and retry count for an identify step, without the method list.
 */
package com.evdatro.android.paycode.domain.value;

public class NewIdentifyHint {
    public String identifyTicket;
    public int retryTimes;
}
