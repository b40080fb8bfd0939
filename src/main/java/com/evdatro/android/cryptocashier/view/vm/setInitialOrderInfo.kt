/*
 * Publishes the cashier init result as new view data in the default, non-loading state, with no
 * fast-auth part and no error from earlier states.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult

internal suspend fun CryptoCashierVM.setInitialOrderInfo(initRightValue: CryptoCashierInitialResult) =
    cashierInitial.setValue(
        CryptoCashierInitialViewData().apply {
            this.orderInfoPart = initRightValue
            viewState = CryptoCashierInitialViewState.Default
            fastAuthPart = null
            errorMessage = null
            isLoading = false
        }
    )
