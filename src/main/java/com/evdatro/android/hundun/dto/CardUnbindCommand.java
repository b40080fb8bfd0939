/*
 * Closed set of card unbind outcomes: the private constructor limits subclasses to the nested
 * Success and NeedRiskIdentify. Success is one shared instance, while each NeedRiskIdentify
 * carries its own unbind token and identify hint. Neither class overrides equals or toString.
 */
package com.evdatro.android.hundun.dto;

public abstract class CardUnbindCommand {

    private CardUnbindCommand() {
    }

    public static final class Success extends CardUnbindCommand {
        private static final CardUnbindCommand.Success inst = new CardUnbindCommand.Success();

        private Success() {
        }
    }

    public static final class NeedRiskIdentify extends CardUnbindCommand {
        public final String unbindToken;
        public final String identifyHint;

        private NeedRiskIdentify(String unbindToken, String identifyHint) {
            this.unbindToken = unbindToken;
            this.identifyHint = identifyHint;
        }
    }

    public static CardUnbindCommand success() {
        return Success.inst;
    }

    public static CardUnbindCommand needRiskIdentify(String unbindToken, String identifyHint) {
        return new NeedRiskIdentify(unbindToken, identifyHint);
    }
}
