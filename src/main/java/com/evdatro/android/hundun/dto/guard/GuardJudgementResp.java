/*
 * Bundles a guard token and a guard ticket with a list of actions, each carrying type, code and
 * args strings.
 */
package com.evdatro.android.hundun.dto.guard;

import java.util.List;

public class GuardJudgementResp {

    public String guardToken;
    public String guardTicket;
    public List<GuardAction> actions;

    public static class GuardAction {
        public String type;
        public String code;
        public String args;

    }
}
