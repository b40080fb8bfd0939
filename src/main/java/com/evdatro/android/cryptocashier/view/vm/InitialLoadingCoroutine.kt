/*
 * Replaces cashierInitial with a blank view data in the Loading state, with isLoading true and no
 * order info, fast auth part or error message.
 */
package com.evdatro.android.cryptocashier.view.vm

private class InitialLoadingCoroutine(
    private val outer: InitialCryptoCashierLambda
) {
    fun run() {
        outer.vm.cashierInitial.value = CryptoCashierInitialViewData().apply {
            this.isLoading = true;
            this.fastAuthPart = null
            this.orderInfoPart = null
            this.errorMessage = null
            this.viewState = CryptoCashierInitialViewState.Loading
        }
    }
}

/** Shows the loading state before the initial requests run. */
internal fun CryptoCashierVM.beforeInitialCryptoCashier() =
    InitialLoadingCoroutine(InitialCryptoCashierLambda(this)).run()
