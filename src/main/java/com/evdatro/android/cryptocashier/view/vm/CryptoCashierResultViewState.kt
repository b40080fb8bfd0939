/*
 * The stages refreshPaymentStatus posts: Loading first, then Error or Success.
 */
package com.evdatro.android.cryptocashier.view.vm

enum class CryptoCashierResultViewState {
    Loading,
    Error,
    Success,
}
