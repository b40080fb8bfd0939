/*
 * Sends a further risk check that pairs the identify ticket from a push-payment response with the
 * view model's cashier token, and returns the API call's result.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.api.CryptoApi
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFurtherGrantPaymentReq
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPushPaymentResp

fun furtherResult(rightValue: CryptoCashierPushPaymentResp, vm: CryptoCashierVM) =
    CryptoApi.inst.cryptoCashierFurtherRisk(
        CryptoCashierFurtherGrantPaymentReq().apply {
            furtherCheckRiskTicket =
                rightValue.identifyHint.identifyTicket
            // The token is null when the view model holds no cashier init response.
            token = vm.cashierInitResp?.token
        })
