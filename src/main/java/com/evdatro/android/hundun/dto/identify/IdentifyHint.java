/*
 * Serializable hint that bundles an identify ticket, the list of offered identify items and a
 * retry count. The fields are public and are filled in after the no-argument constructor.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;
import java.util.List;

public class IdentifyHint implements Serializable {
    private IdentifyHint(String identifyTicket, List<IdentifyItem> identifyMethods, int retryTimes) {
        this.identifyTicket = identifyTicket;
        this.identifyMethods = identifyMethods;
        this.retryTimes = retryTimes;
    }

    public IdentifyHint() {
    }

    public String identifyTicket;
    public List<IdentifyItem> identifyMethods;
    public int retryTimes;
}
