/*
 * States a payment verification can report to the cashier view.
 */
package com.evdatro.android.cryptocashier.view.vm

enum class VerifyPaymentState {
    Loading,
    Error,
    Success,
    PasswordVerifyFail,
    CommonIdentifyFail
}
