/*
 * Models extra data sent with a payment authorisation as a closed family of subclasses. Variants
 * carry device-pay token fields, an org token, an org token with card ID, or a card ID alone.
 * noExtra() gives the shared empty variant.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

public abstract class PaymentAuthExtra {
    /**
     * Being private, the constructor lets only the nested classes extend PaymentAuthExtra, so the
     * five variants here are the whole set.
     */
    private PaymentAuthExtra() {

    }

    /**
     * Always returns the same NoExtra object, so callers may compare against noExtra() by
     * identity.
     */
    public static PaymentAuthExtra noExtra() {
        return NoExtra.instance;
    }

    private static final class NoExtra extends PaymentAuthExtra {
        public static NoExtra instance = new PaymentAuthExtra.NoExtra();

        private NoExtra() {

        }
    }

    public static final class DevicePayExtra extends PaymentAuthExtra {
        public final String devicePayPaymentToken;
        public final String devicePayDecryptType;
        public final String devicePayCardNoSuffix;

        /**
         * Stores the three strings as given, with no null or format checks; the other variants
         * below do the same.
         */
        public DevicePayExtra(String devicePayPaymentToken, String devicePayDecryptType, String devicePayCardNoSuffix) {
            this.devicePayPaymentToken = devicePayPaymentToken;
            this.devicePayDecryptType = devicePayDecryptType;
            this.devicePayCardNoSuffix = devicePayCardNoSuffix;
        }
    }

    public static final class OnlineBankPayExtra extends PaymentAuthExtra {
        public final String orgToken;

        public OnlineBankPayExtra(String orgToken) {
            this.orgToken = orgToken;
        }
    }

    public static final class SessionPayExtra extends PaymentAuthExtra {
        public final String orgToken;
        public final String cardId;

        public SessionPayExtra(String orgToken, String cardId) {
            this.orgToken = orgToken;
            this.cardId = cardId;
        }
    }

    public static final class QuickPayExtra extends PaymentAuthExtra {
        public final String cardId;

        public QuickPayExtra(String cardId) {
            this.cardId = cardId;
        }
    }
}
