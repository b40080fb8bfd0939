/*
 * Fetches the detail of one tips red envelope by its order number and posts the result, or the
 * error, to detailModel.
 */
package com.evdatro.android.tipscashgift.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveDetail
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

class TcgShowVM : ViewModel() {
    val detailModel: StateLiveData<TipsReceiveDetail> by lazy { StateLiveData() }
    /**
     * Each call issues a fresh request and posts to the same detailModel again.
     */
    fun init(orderNo: String) {
        request({
            HundunSDK.tipsRedEnvelopeApi.tipsRedEnvelopeDetail(orderNo)
        }, {
            detailModel.postValueAndSuccess(it)
        }, {
            detailModel.postError(it)
        })
    }
}
