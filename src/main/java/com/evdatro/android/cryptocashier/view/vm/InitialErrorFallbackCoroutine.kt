/*
 * Shows a failed risk query the same way a failed initialisation is shown: the left value of the
 * wrapped result is cast to HundunError and goes through buildErrorViewData into cashierInitial.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.ApiResult
import com.evdatro.android.hundun.HundunError
import kotlin.jvm.internal.Ref

private class InitialErrorFallbackCoroutine(
    private val outer: InitialCryptoCashierLambda,
    private val result: Ref.ObjectRef<out ApiResult<out Any?>?>,
) {
    fun run() {
        // handleRiskFailure wraps a non-null result, so element is already set when run reads it.
        return outer.vm.cashierInitial.setValue(
            outer.vm.buildErrorViewData(result.element!!.leftValue().unsafeGetValue() as HundunError)
        )

    }
}

/** Shows the error of a failed risk query. */
internal fun CryptoCashierVM.handleRiskFailure(result: ApiResult<*>) =
    InitialErrorFallbackCoroutine(InitialCryptoCashierLambda(this), Ref.ObjectRef<ApiResult<*>?>().apply { element = result }).run()
