/*
 * One snapshot for the view: state, optional error text and order result.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFinalPaymentResult

data class VerifyPaymentViewData(
    val errorMsg: String?,
    val viewState: VerifyPaymentState,
    val orderInfo: CryptoCashierFinalPaymentResult?,
)
