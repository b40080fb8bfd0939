/*
 * Fetches the pay-later repayment summary through HundunSDK and publishes loading, then the
 * summary or an error, on one lazily created state holder that the screen observes.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.paylater.PayLaterRepaySummary
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

class PayLaterRepayNowVM : ViewModel() {
    val payLaterRepaySummary by lazy { StateLiveData<PayLaterRepaySummary>() }
    fun getRepaySummary() {
        // Loading is posted before the request starts, so observers see it ahead of whichever
        // callback runs.
        payLaterRepaySummary.postLoading()
        request({ HundunSDK.payLaterApi.repaySummary }, {
            payLaterRepaySummary.postValueAndSuccess(it)
        }, { payLaterRepaySummary.postError(it.show()) })
    }
}
