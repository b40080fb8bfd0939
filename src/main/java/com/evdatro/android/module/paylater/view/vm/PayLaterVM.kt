/*
 * Fetches the pay-later opening state through HundunSDK and publishes loading, then either
 * value-with-success or error, on one lazily created StateLiveData.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.paylater.PayLaterOpeningState
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

class PayLaterVM : ViewModel() {
    val payLaterOpeningState: StateLiveData<PayLaterOpeningState> by lazy {
        StateLiveData()
    }

    fun getOpeningState() {
        payLaterOpeningState.postLoading()
        // The second block posts the fetched state with success; the third posts an error state.
        request({
            HundunSDK.payLaterApi.openingState
        }, {
            payLaterOpeningState.postValueAndSuccess(it)
        }, {
            payLaterOpeningState.postError()
        })
    }
}
