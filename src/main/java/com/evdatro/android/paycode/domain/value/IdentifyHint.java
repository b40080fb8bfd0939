/*
 * Serializable hint for a risk identification step, holding a ticket, a retry count and the
 * identify methods on offer. The constructor stores the list by reference without copying it, so
 * later changes to the caller's list show through here.
 */
package com.evdatro.android.paycode.domain.value;

import java.io.Serializable;
import java.util.List;

public class IdentifyHint implements Serializable {
    public String identifyTicket;
    public int retryTimes;
    public List<IdentifyMethod> identifyMethods;
    public IdentifyHint(String identifyTicket, int retryTimes, List<IdentifyMethod> identifyMethods) {
        this.identifyTicket = identifyTicket;
        this.retryTimes = retryTimes;
        this.identifyMethods = identifyMethods;
    }
}
