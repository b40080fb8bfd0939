/*
 * Result of a guard check, in one of two forms. Passed is a single shared instance. PerformAction
 * pairs a guard ticket with the list of GuardAction steps to carry out. Both PerformAction fields
 * are private and have no getters, so outside code can only see them through toString.
 */
package com.evdatro.android.hundun.dto;

import java.util.List;

public abstract class GuardJudgement {
    public static GuardJudgement passed() {
        return Passed.instance;
    }

    public static GuardJudgement performAction(String guardTicket, List<GuardAction> actions) {
        return new PerformAction(guardTicket, actions);
    }

    public final static class Passed extends GuardJudgement {
        private final static Passed instance;

        static {
            instance = new Passed();
        }

        private Passed() {

        }

        @Override
        public String toString() {
            return "Passed";
        }
    }

    public final static class PerformAction extends GuardJudgement {
        private final String guardTicket;
        private final List<GuardAction> actions;

        private PerformAction(String guardTicket, List<GuardAction> actions) {
            this.guardTicket = guardTicket;
            this.actions = actions;
        }

        @Override
        public String toString() {
            // The actions list is rendered through List.toString, which calls each GuardAction's
            // own toString in turn.
            return "PerformAction{" +
                    "guardTicket='" + guardTicket + '\'' +
                    ", actions=" + actions +
                    '}';
        }
    }
}
