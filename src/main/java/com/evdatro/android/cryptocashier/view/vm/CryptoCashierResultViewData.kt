/*
 * Snapshot of the result screen. errorMsg and paymentResult are null unless the state uses them.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFinalPaymentResult

data class CryptoCashierResultViewData(
    val viewState:CryptoCashierResultViewState,
    val errorMsg:String?,
    val paymentResult:CryptoCashierFinalPaymentResult?,
)
