/*
 * ViewModel for a crypto cashier screen. initialCryptoCashier runs cashier init, then a risk
 * query, then a device FIDO support check, one after another off the main thread. It stores the
 * init and risk responses in cashierInitResp and riskResp and passes each outcome to package-level
 * handlers on the main thread. buildCashierViewData turns the stored risk response and the
 * supportFace/supportFinger flags into the starting auth view state. After password or FIDO
 * verification, dispatchPayment pushes the payment using the stored token and risk ticket, then
 * hands off an identify hint, polls for a final status, or posts success. Init must finish before
 * payment; otherwise the token and ticket are sent as null.
 */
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
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierSimpleRisk
import com.evdatro.android.hundun.dto.identify.FidoAuthenticator
import com.evdatro.lego.android.base.utils.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CryptoCashierVM : ViewModel() {

    val TAG: String = "CryptoCashierVM"

    /**
     * Set only after the init request succeeds, even if the account is unopened or has no pay
     * source. Its token is used by the payment push and by status polling.
     */
    var cashierInitResp: CryptoCashierInitialResult? = null

    /**
     * Set only after the risk query succeeds. Its passwordInfos decide the view state, and its
     * initialPaymentRiskTicket is sent with both FIDO auth and the payment push.
     */
    var riskResp: CryptoCashierQueryRiskResp? = null

    /**
     * Device capability flag. buildCashierViewData picks a biometric type only when the server
     * offers it and this flag is true.
     */
    var supportFinger = false

    var supportFace = false

    /**
     * Created lazily on first access. The other two LiveData fields work the same way.
     */
    val cashierInitial: MutableLiveData<CryptoCashierInitialViewData> by lazy {
        MutableLiveData()
    }

    val cashierOrderToken: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val verifyPaymentResult: MutableLiveData<VerifyPaymentViewData> by lazy {
        MutableLiveData()
    }

    /**
     * Builds an error state: loading is turned off, both content parts are cleared, and the
     * message comes from the HundunError's show().
     */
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
     * Collects each passwordMark in server order and branches on the first one. Example: marks
     * [FIDO_FACE, PAYMENT_PASSWORD] with supportFace false and supportFinger true. FIDO_FINGER is
     * not offered, so the result is CurrentPasswordNoBio. A null riskResp or an empty list gives
     * Default.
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
            // An unrecognised first mark gives Default, even if later marks are ones the device
            // supports.
            when (authTypeList[0]) {
                "PAYMENT_PASSWORD" -> {
                    // When password comes first, face is tried before finger as the alternative to
                    // show.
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
                        // Switching to finger needs the server to offer it. Device support alone
                        // is not enough.
                        supportFinger && authTypeList.contains("FIDO_FINGER") -> {
                            if (authTypeList.contains("PAYMENT_PASSWORD")) {
                                CryptoCashierInitialViewState.CurrentFingerSupportPassword
                            } else {
                                CryptoCashierInitialViewState.CurrentOnlyFinger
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
                "FIDO_FINGER" -> {
                    when {
                        supportFinger -> {
                            if (authTypeList.contains("PAYMENT_PASSWORD")) {
                                CryptoCashierInitialViewState.CurrentFingerSupportPassword
                            } else {
                                CryptoCashierInitialViewState.CurrentOnlyFinger
                            }
                        }
                        // The mirror of the FIDO_FACE branch: face becomes the fallback only if it
                        // is offered and supported.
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
        // Both parts are copied as they stand, so either can be null if init or risk did not
        // complete.
        viewdata.orderInfoPart = cashierInitResp
        viewdata.fastAuthPart = riskResp
        viewdata.isLoading = false
        viewdata.errorMessage = null
        return viewdata
    }

    /**
     * Authenticates against the risk ticket using the current top activity. The outcome is
     * delivered to a callback object that holds this ViewModel and the authenticator.
     */
    fun verifyFido(authenticator: FidoAuthenticator) {
        IdentifyApi.inst.authFido(
            FidoLocalService(ActivityUtils.getTopActivity()),
            riskResp?.initialPaymentRiskTicket,
            authenticator,
            CryptoCashierVMVerifyFidoCallback(this, authenticator)
        )
    }

    fun verifyPassword(etDialogCryptoCashierInput: PasswordEditText) {
        viewModelScope.launch(Dispatchers.IO) {
            // The qualified name selects the package-level verifyPassword rather than this
            // one-argument member of the same name.
            com.evdatro.android.cryptocashier.view.vm.verifyPassword(this@CryptoCashierVM, etDialogCryptoCashierInput)
        }
    }

    /**
     * Posts Loading before the push so the UI shows progress. viewModelScope runs this on the main
     * dispatcher, and dispatchPayment moves the network call to Default itself.
     */
    fun handleDefaultPayment() {
        viewModelScope.launch {
            verifyPaymentResult.postValue(
                VerifyPaymentViewData(
                    null, VerifyPaymentState.Loading, null
                )
            )
            dispatchPayment()
        }
    }

    /**
     * Sends the stored token and risk ticket. The result is an either-style value: left holds a
     * HundunError and right holds the push response.
     */
    internal suspend fun dispatchPayment() {
        val pushResult = withContext(Dispatchers.Default) {
            CryptoApi.inst.cryptoCashierPushPayment(
                CryptoCashierPushPaymentReq(
                    cashierInitResp?.token, riskResp?.initialPaymentRiskTicket
                )
            )
        }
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
        // A non-null identify hint means the server wants further verification. The payment state
        // is left for the main-thread handler to decide.
        if (rightValue.identifyHint != null) {
            withContext(Dispatchers.Main) {
                handleIdentifyHint(this@CryptoCashierVM, rightValue)
            }
        } else {
            // CREATED means the order has no final status yet, so polling takes over. Any other
            // status is treated as final.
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

    /**
     * Each async is awaited at once, so the steps run strictly in sequence and each one can stop
     * the chain. Handlers that touch the UI are switched to Main.
     */
    fun initialCryptoCashier() {
        viewModelScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                beforeInitialCryptoCashier();
            }
            val cashierInitResult = async { requestCashierInit() };
            val result = cashierInitResult.await();
            if (result.isLeft()) {
                withContext(Dispatchers.Main) {
                    handleInitFailure(result);
                }
                return@launch
            }
            val initRightValue = (result.rightValue().unsafeGetValue() as CryptoCashierInitialResult)
            cashierInitResp = initRightValue
            // An unopened account ends the flow before any risk query is made.
            if (!initRightValue.accountOpened) {
                withContext(Dispatchers.Main) {
                    handleAccountNotOpened(initRightValue)
                }
                return@launch
            }

            // A null or empty pay source list also ends the flow here.
            if (initRightValue.paySourceOptions === null || initRightValue.paySourceOptions.size == 0) {
                withContext(Dispatchers.Main) {
                    handleNoPaySource(initRightValue)
                }
                return@launch
            }
            val riskResult = async { requestSimpleRisk(initRightValue) };
            val queryRiskRes = riskResult.await()
            if (queryRiskRes.isLeft()) {
                withContext(Dispatchers.Main) {
                    handleRiskFailure(queryRiskRes);
                }
                return@launch
            }
            val riskRightValue =
                (queryRiskRes.rightValue().unsafeGetValue() as CryptoCashierQueryRiskResp)
            riskResp = riskRightValue
            // A GRANTED risk result needs no extra auth choice, so the FIDO support check is
            // skipped and order info is shown directly.
            if (TextUtils.equals(
                    riskRightValue.grantResult,
                    CryptoCashierSimpleRisk.GRANTED.type
                )) {
                withContext(Dispatchers.Main) {
                    setInitialOrderInfo(initRightValue)
                }
                return@launch
            }

            // Only non-granted risk results reach this point. The device FIDO support result and
            // the risk result are passed on together.
            val common = async { requestSupportFido() }
            val commonResult = common.await()
            withContext(Dispatchers.Main) {
                updateFidoSupport(commonResult, queryRiskRes)
            }
        }
    }

    /**
     * Polls by token on Default. A null token skips everything and posts nothing. The loop
     * callback posts Success with each result it receives, and a left return value posts Error
     * with the error's message.
     */
    internal fun loopFinalResult(token: String?) {
        viewModelScope.launch(Dispatchers.Default) {
            token?.let {
                val loopCryptoCashierResult = CryptoApi.inst.loopCryptoCashierResult(
                    token,
                    CryptoApi.OnLoopCryptoCashierResultCallback {
                        verifyPaymentResult.postValue(
                            VerifyPaymentViewData(
                                null,
                                VerifyPaymentState.Success,
                                it
                            )
                        )
                    }
                )
                if (loopCryptoCashierResult.isLeft()) {
                    val hdError =
                        loopCryptoCashierResult.leftValue().unsafeGetValue() as HundunError
                    verifyPaymentResult.postValue(
                        VerifyPaymentViewData(
                            hdError.show(),
                            VerifyPaymentState.Error,
                            null
                        )
                    )
                }
            }
        }
    }

    /**
     * Entry point for re-dispatching the payment after FIDO verification. Unlike
     * handleDefaultPayment, it posts no Loading state. It turns any thrown exception into an Error
     * state carrying the exception message.
     */
    fun onVerifyFidoResult() {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                dispatchPayment()
            } catch (e: Exception) {
                verifyPaymentResult.postValue(
                    VerifyPaymentViewData(
                        e.message,
                        VerifyPaymentState.Error,
                        null
                    )
                )
            }
        }
    }
}
