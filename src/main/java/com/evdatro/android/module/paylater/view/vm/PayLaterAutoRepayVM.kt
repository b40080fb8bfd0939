/*
 * Holds pay-later auto-repay state: each public method calls a HundunSDK endpoint through request
 * and publishes the outcome into one of four lazily created StateLiveData holders. Service info
 * and the identify hint post loading first, then either a value with success or an error. The
 * opening request publishes its receipt the same way. Refreshing payment methods is chained, so a
 * successful refresh triggers the private fetch of the default payment method.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayReceipt
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayReceiptReq
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayServiceInfo
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request
import com.evdatro.android.module.paylater.dto.RepayOrderPreference
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint
import com.evdatro.lego.android.base.utils.GsonUtils

class PayLaterAutoRepayVM : ViewModel() {

    val payLaterAutoRepayServiceInfo: StateLiveData<PayLaterAutoRepayServiceInfo> by lazy { StateLiveData<PayLaterAutoRepayServiceInfo>() }
    val identifyHint: StateLiveData<IdentifyHint> by lazy { StateLiveData<IdentifyHint>() }
    val payLaterAutoRepayReceipt: StateLiveData<PayLaterAutoRepayReceipt> by lazy { StateLiveData<PayLaterAutoRepayReceipt>() }
    val repayOrderPreference: StateLiveData<RepayOrderPreference> by lazy { StateLiveData<RepayOrderPreference>() }

    fun getAutoRepayServiceInfo(){
        payLaterAutoRepayServiceInfo.postLoading()
        request(
            { HundunSDK.payLaterApi.autoRepayServiceInfo},
            {it ->
                payLaterAutoRepayServiceInfo.postValueAndSuccess(it)
            },{
                payLaterAutoRepayServiceInfo.postError()
            })
    }

    fun getIdentifyHintOfAutoRepay(){
        identifyHint.postLoading()
        request(
            { HundunSDK.payLaterApi.identifyHintOfAutoRepay},
            {
              // The hint arrives as a JSON string and is parsed here, while the service info is
              // handed over already typed.
              val tmp = GsonUtils.fromJson(it, IdentifyHint::class.java)
                identifyHint.postValueAndSuccess(tmp)
            },{
                identifyHint.postError()
            })
    }

    /**
     * No loading state is posted here, unlike the two getters, so observers see only the success
     * or error outcome.
     */
    fun submitAutoRepayServiceOpeningRequest(payLaterAutoRepayReceiptReq: PayLaterAutoRepayReceiptReq){
        request(
            { HundunSDK.payLaterApi.submitAutoRepayServiceOpeningRequest(payLaterAutoRepayReceiptReq)},
            {
                payLaterAutoRepayReceipt.postValueAndSuccess(it)
            },{
                payLaterAutoRepayReceipt.postError()
            })
    }

    /**
     * No error callback is passed, so a failed fetch posts nothing and repayOrderPreference
     * changes only on success.
     */
    private fun getCpcDefaultPaymentMethod(){
        request(
            { HundunSDK.cpcApi.cpcDefaultPaymentMethod},
            { jsonStr ->
              val res =  GsonUtils.fromJson(jsonStr, RepayOrderPreference::class.java)
                repayOrderPreference.postValueAndSuccess(res)
            })
    }

    fun refreshCpcPaymentMethods(){
        request(
            { HundunSDK.cpcApi.refreshCpcPaymentMethods()},
            {
                // The default method is read again only after the refresh succeeds, so observers
                // get the refreshed preference; a failed refresh posts nothing.
                getCpcDefaultPaymentMethod()
            })
    }

}
