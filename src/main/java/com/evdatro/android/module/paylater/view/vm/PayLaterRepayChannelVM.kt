/*
 * Requests a pay token from the pay-later API, either for chosen bill ids or for an amount, and
 * publishes it through one shared StateLiveData. Both methods post loading, then either the token
 * with success or an error holding the failure's show() result. Observers therefore cannot tell
 * which method produced a given state.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillIds
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request
import java.math.BigDecimal

/**
 * Describe: 生成paytoken，供收银台使用。两种方法：根据账单，根据金额
 */
class PayLaterRepayChannelVM : ViewModel() {
    val payToken: StateLiveData<String> by lazy {
        StateLiveData<String>()
    }

    /**
     * 生成paytoken -> billid
     */
    fun repayByBills(ids: PayLaterRepayBillIds) {
        payToken.postLoading()
        request({ HundunSDK.payLaterApi.repayByBills(ids) },
            {
                // it is the token string returned by repayByBills.
                payToken.postValueAndSuccess(it)
            },
            {
                payToken.postError(it.show())
            })
    }

    // 通过amount传输生成paytoken
    fun repayByAmount(amount: BigDecimal, currency: String) {
        payToken.postLoading()
        request({ HundunSDK.payLaterApi.repayByAmount(amount, "AED") },
            {
                payToken.postValueAndSuccess(it)
            },
            {
                payToken.postError(it.show())
            })
    }
}
