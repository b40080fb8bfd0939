/*
 * Sets cashierInitial to a fresh view data that shows the order info in the Default state, with no
 * fast auth part, loading flag or error message.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult

private class InitialDefaultCoroutine(
    private val outer: InitialCryptoCashierLambda,
    private val initRightValue: CryptoCashierInitialResult,
) {
    fun run() {
        return outer.vm.cashierInitial.setValue(
            CryptoCashierInitialViewData().apply {
                this.orderInfoPart = initRightValue
                // Default instead of CurrentActivateGuide is the only difference from the view
                // data that handleAccountNotOpened sets.
                this.viewState = CryptoCashierInitialViewState.Default;
                this.fastAuthPart = null
                this.isLoading = false
                this.errorMessage = null
            }
        )

    }
}

/** Shows the order in the default state when there is no pay source to query risk for. */
internal fun CryptoCashierVM.handleNoPaySource(initRightValue: CryptoCashierInitialResult) =
    InitialDefaultCoroutine(InitialCryptoCashierLambda(this), initRightValue).run()
