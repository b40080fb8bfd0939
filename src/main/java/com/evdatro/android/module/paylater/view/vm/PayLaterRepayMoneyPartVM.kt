/*
 * Repays pay-later bills chosen by their ids and exposes the returned pay token through payToken,
 * a lazily created holder. It is set to loading, then to either the token with success or an
 * error.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillIds
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

class PayLaterRepayMoneyPartVM : ViewModel() {
    val payToken: StateLiveData<String> by lazy { StateLiveData() }


    fun repayByBills(ids: PayLaterRepayBillIds) {
        payToken.postLoading()
        request({
            HundunSDK.payLaterApi.repayByBills(ids)
        }, {
            payToken.postValueAndSuccess(it)
        }, {
            payToken.postError()
        })
    }


}
