/*
 * Runs two independent queries that feed separate StateLiveData holders: one for the latest
 * repayment state and one for the card-open status. Neither query posts a loading state first, so
 * observers see only a value with success or an error. The two calls share no state and can run in
 * any order.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.paylater.PayLaterCardOpenResp
import com.evdatro.android.hundun.dto.paylater.PayLaterLatestRepay
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

class PayLaterRepayNowResultVM : ViewModel() {
    val payLaterLatestRepay: StateLiveData<PayLaterLatestRepay> by lazy { StateLiveData() }
    val payLaterCardStatus: StateLiveData<PayLaterCardOpenResp> by lazy { StateLiveData() }


    fun queryLatestBillState() {
        request({
            HundunSDK.payLaterApi.queryLatestBillState()
        }, {
            payLaterLatestRepay.postValueAndSuccess(it)
        }, {
            payLaterLatestRepay.postError()
        })
    }

    /**
     * A failure here sets only payLaterCardStatus to error and leaves payLaterLatestRepay
     * untouched.
     */
    fun queryCardOpen() {
        request({
            HundunSDK.payLaterApi.queryCardOpen()
        }, {
            payLaterCardStatus.postValueAndSuccess(it)
        }, {
            payLaterCardStatus.postError()
        })
    }
}
