/*
 * Loads the tips red-envelope send history page by page into receiveModel, posting each page or
 * its error there. refresh resets the shared mRequest to 20 items, page 1 and the current time as
 * endTime. loadMore reuses that request and moves only pageNum, so endTime stays fixed until the
 * next refresh.
 */
package com.evdatro.android.tipscashgift.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.PageData
import com.evdatro.android.hundun.dto.tipscashgift.TipsSendHistories
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

class TcgSendHistoryVM : ViewModel() {
    var mRequest: PageData = PageData()
    val receiveModel: StateLiveData<TipsSendHistories> by lazy { StateLiveData() }

    fun refresh() {
        mRequest.pageSize = 20
        mRequest.pageNum = 1
        mRequest.endTime = System.currentTimeMillis()
        request({
            HundunSDK.tipsRedEnvelopeApi.tipsRedEnvelopeSendHistory(mRequest)
        }, {
            receiveModel.postValueAndSuccess(it)
        }, {
            receiveModel.postError(it)
        })
    }

    fun loadMore() {
        request({

            mRequest.pageNum++
            HundunSDK.tipsRedEnvelopeApi.tipsRedEnvelopeSendHistory(mRequest)
        }, {
            receiveModel.postValueAndSuccess(it)
        }, {
            // Roll pageNum back when the call fails, so a retry does not skip a page.
            mRequest.pageNum--
            receiveModel.postError(it)
        })
    }
}
