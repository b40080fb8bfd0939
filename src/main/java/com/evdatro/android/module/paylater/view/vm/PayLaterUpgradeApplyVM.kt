/*
 * Drives a pay-later upgrade screen by loading the upgrade task list, submitting the application
 * and then following its outcome. Both results reach the view through lazily created StateLiveData
 * holders. A successful submission starts SDK polling, whose callback feeds payLaterUpgradeResult
 * until stopPollingPayLaterUpgradeResult is called.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.api.PayLaterApi
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeResult
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeTaskList
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PayLaterUpgradeApplyVM : ViewModel() {

    val payLaterUpgradeTaskList: StateLiveData<PayLaterUpgradeTaskList> by lazy {
        StateLiveData<PayLaterUpgradeTaskList>()
    }
    val payLaterUpgradeResult: StateLiveData<PayLaterUpgradeResult> by lazy {
        StateLiveData<PayLaterUpgradeResult>()
    }

    fun queryUpgradeApplyTasks() {
        // Loading is posted before the request starts, so observers see it ahead of either the
        // value or the error.
        payLaterUpgradeTaskList.postLoading()
        request(
            { HundunSDK.payLaterApi.queryUpgradeApplyTasks() },
            { payLaterUpgradeTaskList.postValueAndSuccess(it) },
            { payLaterUpgradeTaskList.postError() }
        )
    }

    fun submitPayLaterUpgradeApplication() {
        request(
            { HundunSDK.payLaterApi.submitPayLaterUpgradeApplication() },
            {
                // Polling begins only after the submission call succeeds, and nothing is posted
                // for the submission itself.
                pollPayLaterUpgradeResult()
            }
        )
    }

    fun pollPayLaterUpgradeResult() {
        viewModelScope.launch(Dispatchers.IO) {
            HundunSDK.payLaterApi.pollPayLaterUpgradeResult(object : PayLaterApi.OnPayLaterUpgradeResultCommand {
                override fun OnPayLaterUpgradeResultCommand(result: PayLaterUpgradeResult?) {
                    // Results arrive from the SDK's polling thread; deliver them on the main thread
                    viewModelScope.launch(Dispatchers.Main) {
                        // A null poll result is dropped, so observers only ever receive non-null
                        // upgrade results.
                        result?.let {
                            payLaterUpgradeResult.postValueAndSuccess(it)
                        }
                    }
                }
            })
        }
    }

    fun stopPollingPayLaterUpgradeResult() {
        // Runs on the IO dispatcher, the same one used by the call that started polling.
        viewModelScope.launch(Dispatchers.IO) {
            HundunSDK.payLaterApi.stopPollingPayLaterUpgradeResult()
        }
    }
}
