/*
 * Builds the initial cashier view data for a user with no crypto account: the order info is kept,
 * the view state becomes CurrentActivateGuide, and fast auth, loading and error are cleared before
 * the result is set on cashierInitial.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult

private class InitialActivateGuideCoroutine(
    private val outer: InitialCryptoCashierLambda,
    private val initRightValue: CryptoCashierInitialResult,
) {
    /**
     * A fresh view data object is built each time, so nothing from an earlier state carries over.
     */
    fun run() {
        return outer.vm.cashierInitial.setValue(
            CryptoCashierInitialViewData().apply {
                this.orderInfoPart = initRightValue
                this.viewState = CryptoCashierInitialViewState.CurrentActivateGuide;
                this.fastAuthPart = null
                this.isLoading = false
                this.errorMessage = null
            }
        )

    }
}

/** Shows the activation guide when the user has no crypto account yet. */
internal fun CryptoCashierVM.handleAccountNotOpened(initRightValue: CryptoCashierInitialResult) =
    InitialActivateGuideCoroutine(InitialCryptoCashierLambda(this), initRightValue).run()
