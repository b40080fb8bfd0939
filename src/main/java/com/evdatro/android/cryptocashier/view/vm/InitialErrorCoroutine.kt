/*
 * Turns a failed cashier initialisation into error view data: the result is held in a
 * Ref.ObjectRef, and run casts its left value to HundunError, passes it to buildErrorViewData and
 * sets the outcome on cashierInitial.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.ApiResult
import com.evdatro.android.hundun.HundunError
import kotlin.jvm.internal.Ref

private class InitialErrorCoroutine(
    private val outer: InitialCryptoCashierLambda,
    private val result: Ref.ObjectRef<out ApiResult<out Any?>?>,
) {
    fun run() {
        return outer.vm.cashierInitial.setValue(
            outer.vm.buildErrorViewData(result.element!!.leftValue().unsafeGetValue() as HundunError)
        )

    }
}

/** Shows the error of a failed cashier initialisation. */
internal fun CryptoCashierVM.handleInitFailure(result: ApiResult<*>) =
    InitialErrorCoroutine(InitialCryptoCashierLambda(this), Ref.ObjectRef<ApiResult<*>?>().apply { element = result }).run()
