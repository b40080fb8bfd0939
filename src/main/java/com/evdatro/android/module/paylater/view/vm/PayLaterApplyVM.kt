/*
 * Loads pay-later screen data from HundunSDK.payLaterApi and posts each result into one of three
 * StateLiveData holders that views observe. The apply-now page info holder is fed both by the
 * one-off fetch and by pushes from the polling callback. Only getInitApplyNow posts loading and
 * error states; the other requests post on success alone.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.HundunVoid
import com.evdatro.android.hundun.api.PayLaterApi
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyNowPageInfo
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyReceipt
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayInfoResp
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PayLaterApplyVM : ViewModel() {

    val payLaterApplyNowPageInfo by lazy { StateLiveData<PayLaterApplyNowPageInfo>() }
    val payLaterApplyReceipt by lazy { StateLiveData<PayLaterApplyReceipt>() }
    val payLaterRepayInfoResp by lazy { StateLiveData<PayLaterRepayInfoResp>() }

    fun getInitApplyNow() {
        payLaterApplyNowPageInfo.postLoading()
        request<PayLaterApplyNowPageInfo>({
            HundunSDK.payLaterApi.initApplyNow
        }, success = {
            payLaterApplyNowPageInfo.postValueAndSuccess(it)
        }, error = {
            payLaterApplyNowPageInfo.postError()
        })
    }

    /**
     * No error handler is passed, so a failed submission leaves payLaterApplyReceipt without any
     * error state.
     */
    fun getSubmitServiceOpeningApplication(agreementIds: List<String>) {
        request<PayLaterApplyReceipt>({
            HundunSDK.payLaterApi.submitPayLaterApplication(agreementIds)
        }, success = {
            payLaterApplyReceipt.postValueAndSuccess(it)
        })
    }

    fun initApplyNowPolling() {
        request<HundunVoid>({
            HundunSDK.payLaterApi.initApplyNowPolling(object : PayLaterApi.OnPayLaterApplyNowPollingCommand {
                override fun OnPayLaterApplyNowPollingCommand(receipt: PayLaterApplyNowPageInfo) {
                    // GlobalScope is not tied to viewModelScope, so these main-thread posts are
                    // not cancelled when the ViewModel is cleared.
                    GlobalScope.launch(Dispatchers.Main) {
                        payLaterApplyNowPageInfo.postValueAndSuccess(receipt)
                    }
                }

            })
        }, success = {
        })
    }

    fun stopInitApplyNowPolling() {
        // Launched in viewModelScope, so the stop call is dropped if the ViewModel has already
        // been cleared.
        viewModelScope.launch(Dispatchers.IO) {
            HundunSDK.payLaterApi.stopInitApplyNowPolling()
        }
    }

    fun queryRepayInfo() {
        request<PayLaterRepayInfoResp>({
            HundunSDK.payLaterApi.queryRepayInfo()
        }, success = {
            payLaterRepayInfoResp.postValueAndSuccess(it)
        })
    }
}
