/*
 * Checks the payment password typed into the cashier dialog and, if it passes, dispatches the
 * payment, reporting each stage through vm.verifyPaymentResult. Loading is set on the main thread,
 * the check runs on the Default dispatcher, and the outcome becomes Error, PasswordVerifyFail or a
 * dispatchPayment call.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.ApiResult
import com.evdatro.android.hundun.abs.PasswordEditText
import com.evdatro.android.hundun.api.IdentifyApi
import com.evdatro.android.hundun.dto.identify.IdentifyResult
import com.evdatro.android.hundun.dto.identify.IdentifyResultType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun verifyPassword(vm: CryptoCashierVM, etDialogCryptoCashierInput: PasswordEditText) {
    withContext(Dispatchers.Main) {
        // Setting value applies at once and needs the main thread, so Loading shows before the
        // check starts.
        vm.verifyPaymentResult.value = VerifyPaymentViewData(
            errorMsg = null,
            viewState = VerifyPaymentState.Loading,
            orderInfo = null
        )
    }
    val verifyPwdResult: ApiResult<IdentifyResult> = withContext(Dispatchers.Default) {
        // The risk ticket is null when riskResp is null.
        IdentifyApi.inst.verifyPaymentPWD(
            etDialogCryptoCashierInput,
            vm.riskResp?.initialPaymentRiskTicket
        )
    }
    // A left result is an API error, turned into text by show().
    if (verifyPwdResult.isLeft) {
        vm.verifyPaymentResult.postValue(
            VerifyPaymentViewData(
                errorMsg = verifyPwdResult.leftValue().unsafeGetValue().show(),
                viewState = VerifyPaymentState.Error,
                orderInfo = null
            )
        )
        return
    }
    val identifyResult = verifyPwdResult.rightValue().unsafeGetValue()
    // A verified response that did not pass is kept apart from Error as PasswordVerifyFail.
    if (identifyResult.result != IdentifyResultType.pass) {
        vm.verifyPaymentResult.postValue(
            VerifyPaymentViewData(
                errorMsg = identifyResult.message,
                viewState = VerifyPaymentState.PasswordVerifyFail,
                orderInfo = null
            )
        )
        return
    }
    try {
        vm.dispatchPayment()
    } catch (exception: Exception) {
        vm.verifyPaymentResult.postValue(
            VerifyPaymentViewData(
                errorMsg = exception.message,
                viewState = VerifyPaymentState.Error,
                orderInfo = null
            )
        )
    }
}
