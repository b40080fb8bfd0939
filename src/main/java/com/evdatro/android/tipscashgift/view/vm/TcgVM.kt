/*
 * Drives a tips red-envelope flow through two observable states: init fetches the send-init data
 * and prepare builds and submits a send request. Each call posts loading, then passes the SDK
 * result or error from the request helper into the matching StateLiveData.
 */
package com.evdatro.android.tipscashgift.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.HundunAmount
import com.evdatro.android.hundun.dto.tipscashgift.TipsSendInitResponse
import com.evdatro.android.hundun.dto.tipscashgift.TipsSendRequest
import com.evdatro.android.hundun.dto.tipscashgift.TipsSendResponse
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request
import java.math.BigDecimal

class TcgVM : ViewModel() {
    /**
     * Created lazily on first access, so observers and the calls below share one instance per
     * ViewModel.
     */
    val tcgInitModel: StateLiveData<TipsSendInitResponse> by lazy {
        StateLiveData<TipsSendInitResponse>()
    }
    val tcgSendModel: StateLiveData<TipsSendResponse> by lazy {
        StateLiveData<TipsSendResponse>()
    }

    fun init() {
        // Loading is posted before the request starts, so observers see it before any success or
        // error.
        tcgInitModel.postLoading()
        request({
            HundunSDK.tipsRedEnvelopeApi.tipsSendInit()
        }, {
            tcgInitModel.postValueAndSuccess(it)
        }, {
            tcgInitModel.postError(it)
        }, {})
    }

    fun prepare(
        coverId: String,
        amount: HundunAmount,
        count: Int,
        subject: String
    ) {
        tcgSendModel.postLoading()
        request({
            val request = TipsSendRequest()
            request.count = count
            // For example, 2.50 per envelope with count 4 gives a total of 10.00 in the same
            // currency; a count of 0 gives a zero total.
            request.coverId = coverId
            // the total is the per-envelope amount times the number of envelopes
            request.totalAmount =
                HundunAmount.with(amount.amount.multiply(BigDecimal(count)), amount.currency)
            request.subject = subject
            HundunSDK.tipsRedEnvelopeApi.sendTipsRedEnvelope(request)
        }, {
            tcgSendModel.postValueAndSuccess(it)
        }, {
            tcgSendModel.postError(it)
        }, {})
    }

}
