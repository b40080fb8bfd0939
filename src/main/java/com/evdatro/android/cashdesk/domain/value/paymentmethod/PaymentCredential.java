/*
 * Represents the credential a user supplies for a payment: either none or a CVV, each tagged with
 * an authKind string. CVV instances come only from the two factories, which reject null.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import java.util.Objects;

public abstract class PaymentCredential {
    public final String authKind;

    protected PaymentCredential(String authKind) {
        this.authKind = authKind;
    }

    public static PaymentCredential cvvPaymentCredential(String cvv) {
        Objects.requireNonNull(cvv, "cvv should not be null");
        return new PaymentCredential.CVV(cvv);
    }

    /**
     * Builds the same CVV as cvvPaymentCredential but is typed as CVV, so callers can read .cvv
     * without a cast.
     */
    public static CVV cvvInstance(String cvv) {
        Objects.requireNonNull(cvv, "cvv should not be null");
        return new PaymentCredential.CVV(cvv);
    }

    public static class NonCredential extends PaymentCredential {
        public NonCredential() {
            super("");
        }
    }

    public static class CVV extends PaymentCredential {
        public final String cvv;

        /**
         * Private, so a CVV can exist only after the null check in a factory; authKind is fixed to
         * "CVV".
         */
        private CVV(String cvv) {
            super("CVV");
            this.cvv = cvv;
        }
    }
}
