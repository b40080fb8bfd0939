/*
 * Loads the bills for one year from the pay-later API and publishes them through a lazily created
 * StateLiveData. Each call first posts a loading state, then posts either the result with success
 * or an error.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayByBills
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

/**
 * Describe: paylater历史账单信息
 */
class PayLaterHistoryBillVM : ViewModel() {

    val payLaterRepayByBills: StateLiveData<PayLaterRepayByBills> by lazy {
        StateLiveData<PayLaterRepayByBills>()
    }

    /**
     * 按年份查找paylater的账单
     */
    fun findPayLaterYearlyBills(year: Int) {
        payLaterRepayByBills.postLoading()
        // The year is passed to the API as its decimal text.
        request({ HundunSDK.payLaterApi.findPayLaterYearlyBills("$year") },
            { payLaterBills ->
                payLaterRepayByBills.postValueAndSuccess(payLaterBills)
            },
            {
                // The failure value is dropped, so observers get only the error state with no
                // message.
                payLaterRepayByBills.postError()
            })
    }
}
