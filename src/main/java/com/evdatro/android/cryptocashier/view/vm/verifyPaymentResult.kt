/*
 * File-private LiveData of verification view data, created on first access.
 */
package com.evdatro.android.cryptocashier.view.vm

import androidx.lifecycle.MutableLiveData

private val verifyPaymentResult: MutableLiveData<VerifyPaymentViewData> by lazy {
    MutableLiveData()
}
