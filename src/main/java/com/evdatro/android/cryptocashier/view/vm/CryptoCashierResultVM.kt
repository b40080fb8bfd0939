/*
 * Drives a payment-result screen. refreshPaymentStatus reads the token, asks CryptoApi for the
 * cashier payment result, and publishes each stage into the result LiveData. Observers see Loading
 * first, then Error with a message or Success with the payment result.
 */
package com.evdatro.android.cryptocashier.view.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdatro.android.hundun.api.CryptoApi
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPaymentResultReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CryptoCashierResultVM : ViewModel() {
    val TAG = "CryptoCashierResultVM"
    /**
     * Created on first access. Observers read viewState to know whether errorMsg or paymentResult
     * is filled.
     */
    val result: MutableLiveData<CryptoCashierResultViewData> by lazy {
        MutableLiveData<CryptoCashierResultViewData>()
    }

    /**
     * Read only once per refresh, when the request is built, so it must be set before
     * refreshPaymentStatus is called.
     */
    val token: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    // Posts a loading state, then queries the payment result for the current token
    fun refreshPaymentStatus(
    ) {
        // Runs in viewModelScope, so an unfinished lookup is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch{
            withContext(Dispatchers.Main) {
                result.postValue(
                    CryptoCashierResultViewData(
                        viewState = CryptoCashierResultViewState.Loading,
                        errorMsg = null,
                        paymentResult = null
                    )
                )
            }
            val req = CryptoCashierPaymentResultReq(token.value)
            val cashierPaymentResult = CryptoApi.inst.getCashierPaymentResult(req)
            // The left branch carries the failure, and show() turns it into the errorMsg text.
            cashierPaymentResult
                .leftValue()
                .foreach {
                    result.postValue(
                        CryptoCashierResultViewData(
                            viewState = CryptoCashierResultViewState.Error,
                            errorMsg = it.show(),
                            paymentResult = null
                        )
                    )
                }
            // The right branch carries the final payment result, posted with the Success state.
            cashierPaymentResult
                .rightValue()
                .foreach {
                    result.postValue(
                        CryptoCashierResultViewData(
                            viewState = CryptoCashierResultViewState.Success,
                            errorMsg = null,
                            paymentResult = it
                        )
                    )
                }
        }
    }
}
