package com.evdatro.android.cryptocashier.view.vm

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdatro.android.hundun.HundunError
import com.evdatro.android.hundun.abs.FidoLocalService
import com.evdatro.android.hundun.abs.PasswordEditText
import com.evdatro.android.hundun.api.CryptoApi
import com.evdatro.android.hundun.api.IdentifyApi
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFinalPaymentResult
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPaymentStatus
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPushPaymentReq
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierQueryRiskResp
import com.evdatro.android.hundun.dto.identify.FidoAuthenticator
import com.evdatro.lego.android.base.utils.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CryptoCashierVM : ViewModel() {

    val TAG: String = "CryptoCashierVM"

    /**
     * Both responses are read by buildCashierViewData and the payment calls, so they must be set
     * before those run. Until then, token and ticket are sent as null.
     */
    var cashierInitResp: CryptoCashierInitialResult? = null

    var riskResp: CryptoCashierQueryRiskResp? = null

    var supportFinger = false

    var supportFace = false

    val cashierInitial: MutableLiveData<CryptoCashierInitialViewData> by lazy {
        MutableLiveData()
    }

    val cashierOrderToken: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val verifyPaymentResult: MutableLiveData<VerifyPaymentViewData> by lazy {
        MutableLiveData()
    }

    fun initialCryptoCashier() {
        viewModelScope.launch(Dispatchers.IO) {
            initialCryptoCashierBody(this@CryptoCashierVM)
        }
    }

    internal fun buildErrorViewData(result: HundunError): CryptoCashierInitialViewData {
        return CryptoCashierInitialViewData().apply {
            isLoading = false
            fastAuthPart = null
            orderInfoPart = null
            errorMessage = result.show()
            viewState = CryptoCashierInitialViewState.Error
        }
    }

    /**
     * The initial view state comes only from the order of riskResp.passwordInfos and the two
     * device flags. For example, ["FIDO_FINGER", "PAYMENT_PASSWORD"] with only supportFace true
     * gives CurrentPasswordNoBio, because FIDO_FACE is not offered.
     */
    internal fun buildCashierViewData(): CryptoCashierInitialViewData {
        val viewdata = CryptoCashierInitialViewData()
        val passwordInfos = riskResp?.passwordInfos
        val authTypeList = mutableListOf<String>()
        passwordInfos?.forEach { item ->
            authTypeList.add(item.passwordMark)
        }
        // The first auth type is the preferred one; fall back to what the device supports
        val authStateInitial = if (authTypeList.size == 0) {
            CryptoCashierInitialViewState.Default
        } else {
            // Only the first mark picks the branch. An unrecognised first mark yields Default even
            // when later marks are known.
            when (authTypeList[0]) {
                "PAYMENT_PASSWORD" -> {
                    // Face is tried before finger when password is preferred, so a device
                    // supporting both shows the face option.
                    if (authTypeList.contains("FIDO_FACE") && supportFace) {
                        CryptoCashierInitialViewState.CurrentPasswordSupportFace
                    } else if (authTypeList.contains("FIDO_FINGER") && supportFinger) {
                        CryptoCashierInitialViewState.CurrentPasswordSupportFinger
                    } else {
                        CryptoCashierInitialViewState.CurrentPasswordNoBio
                    }
                }
                "FIDO_FACE" -> {
                    when {
                        supportFace -> {
                            if (authTypeList.contains("PAYMENT_PASSWORD")) {
                                CryptoCashierInitialViewState.CurrentFaceSupportPassword
                            } else {
                                CryptoCashierInitialViewState.CurrentOnlyFace
                            }
                        }
                        // A biometric is used as the fallback only when the server lists it and
                        // the device supports it.
                        supportFinger && authTypeList.contains("FIDO_FINGER") -> {
                            if (authTypeList.contains("PAYMENT_PASSWORD")) {
                                CryptoCashierInitialViewState.CurrentFingerSupportPassword
                            } else {
                                CryptoCashierInitialViewState.CurrentOnlyFinger
                            }
                        }
                        else -> {
                            // With no usable biometric, password is used if offered; otherwise the
                            // view stays in Default.
                            if (authTypeList.contains("PAYMENT_PASSWORD")) {
                                CryptoCashierInitialViewState.CurrentPasswordNoBio
                            } else {
                                CryptoCashierInitialViewState.Default
                            }
                        }
                    }
                }
                "FIDO_FINGER" -> {
                    when {
                        supportFinger -> {
                            if (authTypeList.contains("PAYMENT_PASSWORD")) {
                                CryptoCashierInitialViewState.CurrentFingerSupportPassword
                            } else {
                                CryptoCashierInitialViewState.CurrentOnlyFinger
                            }
                        }
                        supportFace && authTypeList.contains("FIDO_FACE") -> {
                            if (authTypeList.contains("PAYMENT_PASSWORD")) {
                                CryptoCashierInitialViewState.CurrentFaceSupportPassword
                            } else {
                                CryptoCashierInitialViewState.CurrentOnlyFace
                            }
                        }
                        else -> {
                            if (authTypeList.contains("PAYMENT_PASSWORD")) {
                                CryptoCashierInitialViewState.CurrentPasswordNoBio
                            } else {
                                CryptoCashierInitialViewState.Default
                            }
                        }
                    }
                }
                else -> CryptoCashierInitialViewState.Default
            }
        }
        viewdata.viewState = authStateInitial
        // If riskResp is still null, the state is Default and fastAuthPart is null.
        viewdata.orderInfoPart = cashierInitResp
        viewdata.fastAuthPart = riskResp
        viewdata.isLoading = false
        viewdata.errorMessage = null
        return viewdata
    }

    fun verifyFido(authenticator: FidoAuthenticator) {
        // The ticket is null if the risk query has not returned yet. The result arrives through
        // FidoCallback, not through a return value.
        IdentifyApi.inst.authFido(
            FidoLocalService(ActivityUtils.getTopActivity()),
            riskResp?.initialPaymentRiskTicket,
            authenticator,
            FidoCallback(this, authenticator)
        )
    }

    fun verifyPassword(etDialogCryptoCashierInput: PasswordEditText) {
        viewModelScope.launch(Dispatchers.IO) {
            verifyPasswordBody(this@CryptoCashierVM,etDialogCryptoCashierInput)
        }
    }

    fun handleDefaultPayment() {
        viewModelScope.launch {
            // Loading is posted before the push request, so the UI blocks input while the network
            // call runs.
            verifyPaymentResult.postValue(
                VerifyPaymentViewData(
                    null, VerifyPaymentState.Loading, null
                )
            )
            dispatchPayment()
        }
    }

    internal suspend fun dispatchPayment() {
        // viewModelScope runs on the main thread, so the blocking push call is moved off it.
        val pushResult = withContext(Dispatchers.Default) {
            CryptoApi.inst.cryptoCashierPushPayment(
                CryptoCashierPushPaymentReq(
                    cashierInitResp?.token, riskResp?.initialPaymentRiskTicket
                )
            )
        }
        // A failed push ends the flow here with an Error state, and no polling starts.
        if (pushResult.isLeft()) {
            verifyPaymentResult.postValue(
                VerifyPaymentViewData(
                    pushResult.leftValue().unsafeGetValue().show(),
                    VerifyPaymentState.Error,
                    null
                )
            )
            return
        }
        val rightValue = pushResult.rightValue().unsafeGetValue()
        // A non-null identifyHint means the server asks for further verification. That is handled
        // on the main thread instead of a final result being posted.
        if (rightValue.identifyHint != null) {
            withContext(Dispatchers.Main) {
                handleIdentifyHint(this@CryptoCashierVM, rightValue)
            }
        } else {
            // CREATED is not a final status, so the result is polled. TextUtils.equals tolerates a
            // null status, which is then treated as final.
            if (TextUtils.equals(
                    CryptoCashierPaymentStatus.CREATED.status,
                    rightValue.paymentOrder.paymentOrderStatus
                )
            ) {
                Log.e(TAG, "dispatchPayment: loop final payment status")
                loopFinalResult(cashierInitResp?.token)
            } else {
                Log.e(TAG, "dispatchPayment: has final payment status,just go")
                verifyPaymentResult.postValue(
                    VerifyPaymentViewData(
                        null,
                        VerifyPaymentState.Success,
                        CryptoCashierFinalPaymentResult(
                            rightValue.tradeOrder,
                            rightValue.paymentOrder
                        )
                    )
                )
            }

        }

    }

    internal fun loopFinalResult(token: String?) {
        viewModelScope.launch {
            loopFinalResultBody(this@CryptoCashierVM,token)
        }
    }


}
