/*
 * Availability state of a payment method, with static accessors that return each constant.
 */
package com.evdatro.android.hundun.dto;

public enum PaymentMethodAvailability {
    /**
     * Exactly three states; code that switches on this enum must handle AgreementUpgradeNeeded as
     * well as the two plain ones.
     */
    Available, Unavailable, AgreementUpgradeNeeded;

    public static PaymentMethodAvailability available() {
        return Available;
    }

    public static PaymentMethodAvailability unavailable() {
        return Unavailable;
    }

    public static PaymentMethodAvailability agreementUpgradeNeeded() {
        return AgreementUpgradeNeeded;
    }
}
