/*
 * Backs a pay-later e-bill subscription screen, where each request method posts loading to its own
 * StateLiveData, runs a HundunSDK pay-later call through the request helper, then posts either the
 * value with success or an error. Subscribe and switch failures pass it.show() to postError, while
 * the fetch and OTP failures post a bare error. A separate countdown helper runs on
 * viewModelScope, so it is cancelled with the ViewModel.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.HundunVoid
import com.evdatro.android.hundun.dto.paylater.PayLaterBillReceiveReq
import com.evdatro.android.hundun.dto.paylater.PayLaterBillSubscriptionResult
import com.evdatro.android.hundun.dto.paylater.PayLaterBillSubscriptionSwitch
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class PayLaterEBillServiceVM : ViewModel() {
    val payLaterBillSubscriptionResult by lazy { StateLiveData<PayLaterBillSubscriptionResult>() }
    /**
     * Holds the string the email OTP call returns, with its loading, success or error state.
     */
    val ticket by lazy { StateLiveData<String>() }
    val switchHundunVoid by lazy { StateLiveData<HundunVoid>() }
    val subscribeHundunVoid by lazy { StateLiveData<HundunVoid>() }

    fun getPayLaterBillSubscription() {
        // Posting loading before the request lets observers show progress until success or error
        // replaces it.
        payLaterBillSubscriptionResult.postLoading()
        request(
            block = { HundunSDK.payLaterApi.getPayLaterBillSubscription() },
            success = { payLaterBillSubscriptionResult.postValueAndSuccess(it) },
            error = { payLaterBillSubscriptionResult.postError() })
    }

    fun sendPayLaterBillSubscriptionEmailOtp(email: String) {
        ticket.postLoading()
        request(block = { HundunSDK.payLaterApi.sendPayLaterBillSubscriptionEmailOtp(email) },
            success = { ticket.postValueAndSuccess(it) },
            error = {
                ticket.postError()
            })
    }


    /**
     * Any later call reuses subscribeHundunVoid, so observers see only the latest attempt's state.
     */
    fun subscribePayLaterBillNotification(payLaterBillReceiveReq: PayLaterBillReceiveReq) {
        subscribeHundunVoid.postLoading()
        request(
            block = {
                HundunSDK.payLaterApi.subscribePayLaterBillNotification(
                    payLaterBillReceiveReq
                )
            },
            success = { subscribeHundunVoid.postValueAndSuccess(it) },
            error = {
                subscribeHundunVoid.postError(it.show())
            })
    }


    fun switchPayLaterBillNotification(payLaterBillSubscriptionSwitch: PayLaterBillSubscriptionSwitch) {
        switchHundunVoid.postLoading()
        request(
            block = { HundunSDK.payLaterApi.switchPayLaterBillNotification(payLaterBillSubscriptionSwitch) },
            success = { switchHundunVoid.postValueAndSuccess(it) },
            error = {
                switchHundunVoid.postError(it.show())
            })
    }
    /**
     * @param total 倒计时总时间
     *
     * @param onTick 每秒回调一次
     *
     * @param onFinish 倒计时结束回调
     */
    fun countDownCoroutines(
        total: Int,
        onTick: (Int) -> Unit,
        onFinish: () -> Unit
    ): Job {
        // Returns the launched Job, and cancelling it also triggers onCompletion, so onFinish runs
        // on cancellation too.
        return flow {
            // Emits total down to 0 inclusive, so total = 3 ticks 3, 2, 1, 0, and since a delay
            // also follows 0, onFinish comes about four seconds later.
            for (i in total downTo 0) {
                emit(i)
                delay(1000)
            }
        }
            .flowOn(Dispatchers.Default) // <-- the flow above is flown on Default
            .onCompletion { onFinish.invoke() } //结束回调
            .onEach { onTick.invoke(it) }
            .flowOn(Dispatchers.Main) // <-- onEach is oblivious of the flowOn operator before it
            .launchIn(viewModelScope) //这里执行在VM中的viewModelScope
    }

}
