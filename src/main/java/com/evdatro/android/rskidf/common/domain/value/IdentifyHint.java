/*
 * Serializable holder for a pending identification: its ticket string, remaining retry count and
 * the verify methods offered, each with hint and memo text.
 */
package com.evdatro.android.rskidf.common.domain.value;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class IdentifyHint implements Serializable {
    public String identifyTicket;
    public int retryTimes;
    public List<IdentifyHintMethod> identifyMethods;


    public static class IdentifyHintMethod {
        public VerifyMethod method;
        public String hint;
        public String memo;

    }

}
