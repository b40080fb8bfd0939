/*
 * Starts the payment identity check using the hint from a pushed payment, then turns its outcome
 * into a value on the view model's verifyPaymentResult. If the check passes, the payment is
 * queried again on the IO dispatcher inside viewModelScope. A failed query posts Error, an order
 * still CREATED hands over to loopFinalResult, and any other status posts Success with the trade
 * and payment orders. Every other check result posts CommonIdentifyFail with the check's own
 * message.
 */
package com.evdatro.android.cryptocashier.view.vm

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.evdatro.android.hundun.api.IdentifyApi
import com.evdatro.android.hundun.callback.IdentifyCallback
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFinalPaymentResult
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPaymentStatus
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPushPaymentResp
import com.evdatro.android.hundun.dto.identify.IdentifyEventType
import com.evdatro.android.hundun.dto.identify.IdentifyResult
import com.evdatro.android.hundun.dto.identify.IdentifyResultType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the view model and the pushed-payment response that the identify callback reads once the
 * check finishes; handleIdentifyHint makes a new instance for each call.
 */
private class DispatchPaymentIdentifyCoroutine(
    private val vm: CryptoCashierVM,
    private val resp: CryptoCashierPushPaymentResp,
) {
    /**
     * Returns whatever IdentifyApi's launch returns; the verification outcome arrives later
     * through the callback, not through this return value.
     */
    fun start(): Any? {
        return IdentifyApi.inst
            .launch(
                IdentifyEventType.PAYMENT,
                resp.identifyHint,
                object : IdentifyCallback {
                    override fun onIdentifyResult(it: IdentifyResult) {
                        // Identity comparison against the pass constant: only pass goes on to the
                        // payment query, and every other result type falls to the
                        // CommonIdentifyFail branch.
                        if (it.result === IdentifyResultType.pass) {
                            vm.viewModelScope.launch {
                                // The query runs on the IO dispatcher and the coroutine then
                                // resumes on viewModelScope's dispatcher, so the posts below come
                                // after the query finishes; the work stops if viewModelScope is
                                // cancelled.
                                val furtherResult = withContext(Dispatchers.IO) { furtherResult(resp, vm) }
                                if (furtherResult.isLeft) {
                                    // A left value becomes an Error carrying the text from show()
                                    // and no final result.
                                    vm.verifyPaymentResult.postValue(
                                        VerifyPaymentViewData(
                                            furtherResult.leftValue().unsafeGetValue().show(),
                                            VerifyPaymentState.Error,
                                            null,
                                        )
                                    )
                                } else {
                                    val furtherRightResult = furtherResult.rightValue().unsafeGetValue()
                                    // Runs with vm as receiver, so loopFinalResult,
                                    // verifyPaymentResult and cashierInitResp all resolve on the
                                    // view model.
                                    vm.run {
                                        // Payment order still in CREATED state: keep polling for the final result
                                        if (TextUtils.equals(
                                                CryptoCashierPaymentStatus.CREATED.status,
                                                furtherRightResult.paymentOrder.paymentOrderStatus
                                            )
                                        ) {
                                            // The token is null when cashierInitResp is null and
                                            // is passed on unchanged.
                                            loopFinalResult(cashierInitResp?.token)
                                        } else {
                                            verifyPaymentResult.postValue(
                                                VerifyPaymentViewData(
                                                    null,
                                                    VerifyPaymentState.Success,
                                                    CryptoCashierFinalPaymentResult(
                                                        furtherRightResult.tradeOrder,
                                                        furtherRightResult.paymentOrder
                                                    ),
                                                )
                                            )
                                        }

                                    }
                                }
                            }
                        } else {
                            vm.verifyPaymentResult.postValue(
                                VerifyPaymentViewData(
                                    it.message,
                                    VerifyPaymentState.CommonIdentifyFail,
                                    null,
                                )
                            )
                        }
                    }
                }
            )

    }
}

/** Runs the identity check that a pushed payment asks for. */
internal fun handleIdentifyHint(vm: CryptoCashierVM, resp: CryptoCashierPushPaymentResp) =
    DispatchPaymentIdentifyCoroutine(vm, resp).start()
