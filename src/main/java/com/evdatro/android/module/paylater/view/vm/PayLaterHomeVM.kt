/*
 * Exposes pay-later data as StateLiveData streams. Each stream is filled by a payLaterApi call run
 * through request, which posts the value on success. Card status is one shared object that two
 * calls update field by field: refreshPayLaterCardSummary writes cardLevel and queryCardOpen
 * writes withholding. Both post that same instance, so observers see the merged fields. Loading
 * the credit overview chains into a summary refresh once it succeeds.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.HundunVoid
import com.evdatro.android.hundun.dto.paylater.PayLaterCardSummary
import com.evdatro.android.hundun.dto.paylater.PayLaterCreditOverview
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request
import com.evdatro.android.module.paylater.dto.PayLaterCardStatus

class PayLaterHomeVM : ViewModel() {

    val payLaterCardSummaryLiveData: StateLiveData<PayLaterCardSummary> by lazy {
        StateLiveData<PayLaterCardSummary>()
    }

    val payLaterCreditOverview: StateLiveData<PayLaterCreditOverview> by lazy { StateLiveData() }

    val paymentMethodHundunVoid: StateLiveData<HundunVoid> by lazy { StateLiveData<HundunVoid>() }

    val payLaterCardStatusLiveData: StateLiveData<PayLaterCardStatus> by lazy {
        StateLiveData<PayLaterCardStatus>()
    }

    /**
     * One instance shared by refreshPayLaterCardSummary and queryCardOpen. Each writes only its
     * own field before reposting, so a field set by one call stays until that call runs again.
     */
    val payLaterCardStatus = PayLaterCardStatus()


    fun refreshPayLaterCardSummary() {
        // Loading is posted before the request, so observers see the refresh as pending until
        // success or error replaces it.
        payLaterCardSummaryLiveData.postLoading()
        this.request(
            {
                HundunSDK.payLaterApi.refreshPayLaterCardSummary()
            }, success = {
                payLaterCardSummaryLiveData.postValueAndSuccess(it)
                payLaterCardStatus.cardLevel = it.cardLevel
                payLaterCardStatusLiveData.postValueAndSuccess(payLaterCardStatus)
            }, error = {
                payLaterCardSummaryLiveData.postError()
            }
        )
    }


    fun getCreditOverview() {
        this.request(
            {
                HundunSDK.payLaterApi.creditOverview
            }, success = {
                payLaterCreditOverview.postValueAndSuccess(it)
                refreshPayLaterCardSummary()
            }, error = {
                payLaterCreditOverview.postError()
            }
        )
    }


    /**
     * Unlike refreshPayLaterCardSummary, posts no loading state and leaves card status untouched,
     * so cardLevel changes only through the refresh.
     */
    fun getPayLaterCardSummary() {
        this.request(
            {
                HundunSDK.payLaterApi.payLaterCardSummary
            }, success = {
                payLaterCardSummaryLiveData.postValueAndSuccess(it)
            }, error = {
                payLaterCardSummaryLiveData.postError()
            }
        )
    }


    fun setCpcDefaultPaymentMethod(
        channelId: Long
    ) {
        paymentMethodHundunVoid.postLoading()
        this.request(
            {
                HundunSDK.payLaterApi.setupDefaultPaymentMethodToPayLater(channelId)
            },
            success = {
                paymentMethodHundunVoid.postValueAndSuccess(it)
            },
            error = {
                paymentMethodHundunVoid.postError()
            }
        )
    }


    /**
     * Posts only from the success callback, merging withholding into the shared status alongside
     * any cardLevel already set.
     */
    fun queryCardOpen() {
        this.request(
            {
                HundunSDK.payLaterApi.queryCardOpen()
            }, success = {
                payLaterCardStatus.withholding = it.withholding
                payLaterCardStatusLiveData.postValueAndSuccess(payLaterCardStatus)
            })
    }


}
