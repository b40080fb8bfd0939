/*
 * Backs the pay-later profile completion page: one call loads the page info and another saves a
 * filled-in profile, each through HundunSDK. Each flow has its own lazily created state holder
 * that goes to loading, then to success with the response or to an error.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.HundunVoid
import com.evdatro.android.hundun.dto.paylater.PayLaterCompleteProfilePageInfo
import com.evdatro.android.hundun.dto.paylater.PayLaterProfile
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.mvvm.request

class PayLaterToCompleteYourProfileVM : ViewModel() {

    val payLaterCompleteProfilePageInfo by lazy { StateLiveData<PayLaterCompleteProfilePageInfo>() }
    val hundunVoid by lazy { StateLiveData<HundunVoid>() }


    fun initCompleteProfilePage() {
        payLaterCompleteProfilePageInfo.postLoading()
        request({ HundunSDK.payLaterApi.initCompleteProfilePage() }, {
            payLaterCompleteProfilePageInfo.postValueAndSuccess(it)
        }, {
            // Unlike the repay summary, no failure detail is passed on, because postError gets no
            // argument.
            payLaterCompleteProfilePageInfo.postError()
        })
    }

    /**
     * Save results go to hundunVoid, kept apart from the page info, so a failed save leaves the
     * loaded page state untouched.
     */
    fun savePayLaterProfile(payLaterProfile: PayLaterProfile) {
        hundunVoid.postLoading()
        request({ HundunSDK.payLaterApi.savePayLaterProfile(payLaterProfile) }, {
            hundunVoid.postValueAndSuccess(it)
        }, {
            hundunVoid.postError()
        })
    }

}
