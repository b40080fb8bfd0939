/*
 * Abstract contract, named "payment", for card-wallet payments, where isPaymentSupport answers per
 * CardType. The two startLoadPaymentData methods take an amount plus either a gateway name and
 * merchant id or a merchant public key, and launch through an ActivityResultLauncher of
 * IntentSenderRequest. handlePaymentDataSuccess takes a result Intent, and it and startPayment
 * report a PaymentToken with CardDetails, or an Exception, to LoadPaymentDataCallback.
 */
package com.evdatro.android.payment.api;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.payment.api.callback.LoadPaymentDataCallback;
import com.evdatro.android.payment.api.value.CardType;
import com.evdatro.android.payment.api.value.GatewayName;
import com.evdatro.android.payment.api.value.MerchantId;
import com.evdatro.android.payment.api.value.PublicKey;
import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class PaymentApi extends ApiUtils.BaseApi {
    public static final String ApiName = "payment";

    public abstract void preloadPayment();

    public abstract boolean isPaymentSupport(CardType cardType);

    public abstract void startLoadPaymentDataByGateway(HundunAmount amount, GatewayName gatewayName, MerchantId merchantId, ActivityResultLauncher<IntentSenderRequest> launcher);

    public abstract void startLoadPaymentDataByMerchant(HundunAmount amount, PublicKey publicKey, ActivityResultLauncher<IntentSenderRequest> launcher);

    public abstract void handlePaymentDataSuccess(Intent opResult, LoadPaymentDataCallback callback);

    public abstract void startPayment(HundunAmount amount, String currency, LoadPaymentDataCallback callback);
}
