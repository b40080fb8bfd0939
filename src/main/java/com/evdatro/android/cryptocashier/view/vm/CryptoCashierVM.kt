package com.evdatro.android.cryptocashier.view.vm

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.evdatro.android.hundun.HundunError
import com.evdatro.android.hundun.api.CryptoApi
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierQueryRiskResp
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierSimpleRisk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CryptoCashierVM : BasePaySourceViewModel() {
    fun initialCryptoCashier() {
        viewModelScope.launch(Dispatchers.Default) {
            // UI hooks run on Main; requests stay on Default.
            withContext(Dispatchers.Main) {
                beforeInitialCryptoCashier();
            }
            // Awaited at once, so init, risk and common requests run strictly one after another.
            val cashierInitResult = async { requestCashierInit() };
            val result = cashierInitResult.await();
            if (result.isLeft()) {
                withContext(Dispatchers.Main) {
                    handleInitFailure(result);
                }
                return@launch
            }
            val initRightValue = (result.rightValue().unsafeGetValue() as CryptoCashierInitialResult)
            // Stored before the account and pay-source checks, so it is set even when the flow
            // stops at one of them.
            cashierInitResp = initRightValue
            if (!initRightValue.accountOpened) {
                withContext(Dispatchers.Main) {
                    handleAccountNotOpened(initRightValue)
                }
                return@launch
            }

            // A null list and an empty list are handled alike, and risk is never queried for
            // either.
            if (initRightValue.paySourceOptions === null || initRightValue.paySourceOptions.size == 0) {
                withContext(Dispatchers.Main) {
                    handleNoPaySource(initRightValue)
                }
                return@launch
            }
            val riskResult = async { requestRisk(initRightValue) };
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
            // TextUtils.equals treats a null grantResult as not granted, so a missing grant falls
            // through to the common request instead of throwing.
            if (TextUtils.equals(
                    riskRightValue.grantResult,
                    CryptoCashierSimpleRisk.GRANTED.type
                )) {
                withContext(Dispatchers.Main) {
                    handleRiskGranted(initRightValue)
                }
                return@launch
            }

            val common = async { requestCommon() }
            val commonResult = common.await()
            withContext(Dispatchers.Main) {
                // Receives the whole risk Either, not the unwrapped riskRightValue.
                handleCommonResult(commonResult, queryRiskRes)
            }
        }
    }

    private fun loopFinalResult(token: String?) {
        viewModelScope.launch(Dispatchers.Default) {
            // A null token starts no loop and posts nothing.
            token?.let {
                val loopCryptoCashierResult = CryptoApi.inst.loopCryptoCashierResult(
                    token,
                    CryptoApi.OnLoopCryptoCashierResultCallback {
                        // postValue, not setValue, because this callback is not on the main
                        // thread.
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
