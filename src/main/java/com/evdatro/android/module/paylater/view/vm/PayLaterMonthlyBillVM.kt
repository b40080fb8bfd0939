/*
 * Fetches the transactions of one bill by its id and exposes them through a lazily created
 * StateLiveData. The state is loading before the request, then either the transactions with
 * success or an error carrying the result of the failure's show().
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillTransactions
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

/**
 * Describe: Paylater账单信息
 */
class PayLaterMonthlyBillVM : ViewModel() {

    val payLaterRepayBillTransactions: StateLiveData<PayLaterRepayBillTransactions> by lazy {
        StateLiveData<PayLaterRepayBillTransactions>()
    }

    /**
     * 通过billid查找paylater的交易信息
     */
    fun findPayLaterTransactions(billId: String) {
        payLaterRepayBillTransactions.postLoading()
        request({ HundunSDK.payLaterApi.findPayLaterTransactions(billId) },
            { payLaterTransactions ->
                payLaterRepayBillTransactions.postValueAndSuccess(payLaterTransactions)
            },
            {
                // The error state carries whatever the failure's show() returns, unlike the yearly
                // bill view model, which posts no message.
                payLaterRepayBillTransactions.postError(it.show())
            })
    }

}
