/*
 * Holds the immutable state of one OTP flow: the identify ticket, plus the OTP ticket once a send
 * succeeds. with starts a flow with no OTP ticket, and otpTicket returns a new state that keeps
 * the identify ticket and carries the given one; both go through the builder.
 */
package com.evdatro.android.rskidf.otp.presenter.state;

import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.unbreakable.Option;

import java.util.Objects;

public final class OTPState {
    public final IdentifyTicket identifyTicket;
    public final Option<OTPTicket> otpTicketOption;

    /**
     * Package-private, so outside this package states come only from with, otpTicket or the
     * builder.
     */
    OTPState(IdentifyTicket identifyTicket, Option<OTPTicket> otpTicketOption) {
        this.identifyTicket = identifyTicket;
        this.otpTicketOption = otpTicketOption;
    }

    public static OTPState.OTPStateBuilder builder() {
        return new OTPState.OTPStateBuilder();
    }

    public static OTPState with(IdentifyTicket identifyTicket) {
        Objects.requireNonNull(identifyTicket, "OTPState#identifyTicket should not be null");
        return builder().identifyTicket(identifyTicket).otpTicketOption(Option.none()).build();
    }

    /**
     * Example: a state from with(t) has otpTicketOption none; otpTicket(k) on it gives a new state
     * holding t and some(k), leaving the original unchanged.
     */
    public OTPState otpTicket(OTPTicket otpTicket) {
        Objects.requireNonNull(otpTicket,"OTPState.otpTicket should not be null");
        return builder().identifyTicket(identifyTicket).otpTicketOption(Option.lift(otpTicket)).build();
    }

    /**
     * build checks nothing and passes unset fields as null; the null checks live only in with and
     * otpTicket.
     */
    public static class OTPStateBuilder {
        private IdentifyTicket identifyTicket;

        private Option<OTPTicket> otpTicketOption;

        OTPStateBuilder() {
        }

        public OTPState build() {
            return new OTPState(this.identifyTicket, this.otpTicketOption);
        }

        public OTPState.OTPStateBuilder identifyTicket(IdentifyTicket identifyTicket) {
            this.identifyTicket = identifyTicket;
            return this;
        }

        public OTPState.OTPStateBuilder otpTicketOption(Option<OTPTicket> otpTicketOption) {
            this.otpTicketOption = otpTicketOption;
            return this;
        }

        @Override
        public String toString() {
            return "OTPState.OTPStateBuilder(identifyTicket=" + this.identifyTicket + ", otpTicketOption=" + this.otpTicketOption + ")";
        }
    }
}
