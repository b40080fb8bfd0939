/*
 * Implements the payment API by routing work either to the Google Pay wallet client or to the
 * Samsung Pay manager singleton. preloadPayment starts both readiness checks, and each check
 * stores its outcome as a boolean in SPUtils under "GooglePay" or "SamsungPay". isPaymentSupport
 * only reads those stored flags, so it answers false until a check has written true. For Google
 * Pay, a JSON request from PaymentsUtil is sent to loadPaymentData, and any resolution is launched
 * through the caller's ActivityResultLauncher. The resulting Intent is later handed back to
 * handlePaymentDataSuccess, which extracts the token and card details for the callback.
 */
package com.evdatro.android.payment.view;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.payment.api.PaymentApi;
import com.evdatro.android.payment.api.callback.CheckPaymentCallback;
import com.evdatro.android.payment.api.callback.LoadPaymentDataCallback;
import com.evdatro.android.payment.api.value.CardDetails;
import com.evdatro.android.payment.api.value.CardType;
import com.evdatro.android.payment.api.value.GatewayName;
import com.evdatro.android.payment.api.value.MerchantId;
import com.evdatro.android.payment.api.value.PaymentToken;
import com.evdatro.android.payment.api.value.PublicKey;
import com.evdatro.android.payment.view.google.PaymentsUtil;
import com.evdatro.android.payment.view.samsung.PayBySamsungPayManager;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentApiImpl extends PaymentApi {
    /**
     * 预先加载支付能力
     */
    @Override
    public void preloadPayment() {
        // Both checks get a null callback, so their only effect is the flag each one writes into
        // SPUtils for isPaymentSupport to read later.
        fetchCanUseGooglePay(null);
        fetchCanUseSamsungPay(null);
    }

    /**
     * 判断对应的卡组织支付能力是否支持
     *
     * @param cardType 卡组织名称
     * @return false-不支持
     */
    @Override
    public boolean isPaymentSupport(CardType cardType) {
        // The keys read here must match the keys the readiness checks write, which are "GooglePay"
        // here and "SamsungPay" in PayBySamsungPayManager.
        switch (cardType) {
            case GooglePay:
                // The default is false, so a device whose check has not yet finished, or whose
                // check failed, is reported as unsupported.
                return SPUtils.getInstance().getBoolean("GooglePay", false);
            case SamsungPay:
                return SPUtils.getInstance().getBoolean("SamsungPay", false);
        }
        // Reached for any CardType without a case above; a null cardType throws
        // NullPointerException at the switch instead.
        return false;
    }

    /**
     * 启动支付
     *
     * @param amount 支付金额
     */
    @Override
    public void startPayment(HundunAmount amount, String orderNo, LoadPaymentDataCallback callback) {
        // Both arguments are checked before any SDK call, so a missing value fails fast in the
        // caller's thread and not inside the Samsung Pay status listener.
        Objects.requireNonNull(amount, "amount can not be null");
        Objects.requireNonNull(orderNo, "orderNo can not be null");

        //SamsungPay
        startSamsungPay(amount, orderNo, callback);
    }

    /**
     * 处理支付结果回调
     *
     * @param data Intent result
     */
    @Override
    public void handlePaymentDataSuccess(Intent data, LoadPaymentDataCallback callback) {
        // A null Intent or an Intent without PaymentData ends silently, and the callback is not
        // invoked in that case.
        if (data != null) {
            PaymentData paymentData = PaymentData.getFromIntent(data);
            if (paymentData != null) {
                handlePaymentSuccess(paymentData, callback);
            }
        }
    }

    /**
     * 商户加密处理支付
     *
     * @param hundunAmount
     * @param flowProtectPublicKey
     */
    @Override
    public void startLoadPaymentDataByMerchant(HundunAmount hundunAmount, PublicKey flowProtectPublicKey, ActivityResultLauncher<IntentSenderRequest> resolvePaymentForResult) {
        // The request is built from the caller's public key, so the returned token is encrypted
        // for the merchant and not for a gateway.
        JSONObject paymentDataRequestJson = PaymentsUtil.getDirectPaymentDataRequest(hundunAmount, flowProtectPublicKey);
        handleLoadPaymentData(resolvePaymentForResult, paymentDataRequestJson);
    }

    private void handleLoadPaymentData(ActivityResultLauncher<IntentSenderRequest> resolvePaymentForResult, JSONObject paymentDataRequestJson) {
        // PaymentsUtil may return null when it cannot build the request; in that case no task is
        // started and no result ever reaches the launcher.
        if (paymentDataRequestJson == null) {
            return;
        }
        PaymentDataRequest request =
                PaymentDataRequest.fromJson(paymentDataRequestJson.toString());
        // The client is created on every call from the application context, so no Activity
        // reference is held by the task.
        Task<PaymentData> task = PaymentsUtil.createPaymentsClient(Utils.getApp()).loadPaymentData(request);
        // Handle the response.
        task.addOnCompleteListener(completedTask -> {
            Exception e = completedTask.getException();
            // A resolvable exception carries the PendingIntent for the payment sheet, so the
            // user-facing flow continues through the launcher, and its result comes back via
            // handlePaymentDataSuccess.
            if (e instanceof ResolvableApiException) {
                ResolvableApiException resolvable = (ResolvableApiException) e;
                PendingIntent resolution = resolvable.getResolution();
                // IntentSenderRequest wraps the PendingIntent so that the AndroidX launcher can
                // start it and deliver the activity result.
                IntentSenderRequest newPre51IntentSenderRequest = new IntentSenderRequest.Builder(resolution).build();
                resolvePaymentForResult.launch(newPre51IntentSenderRequest);
            } else if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                handleError(apiException.getStatusCode(), apiException.getMessage());
            } else {
                handleError(CommonStatusCodes.INTERNAL_ERROR, "Unexpected non API exception when trying to deliver the task result to an activity!");
            }
        });
    }

    /**
     * 商户渠道处理支付
     *
     * @param hundunAmount
     * @param gatewayName
     * @param merchantId
     */
    @Override
    public void startLoadPaymentDataByGateway(HundunAmount hundunAmount, GatewayName gatewayName, MerchantId merchantId,ActivityResultLauncher<IntentSenderRequest> resolvePaymentForResult) {
        // This builds the gateway-tokenization variant; the rest of the flow is shared with the
        // merchant-encrypted path through handleLoadPaymentData.
        JSONObject paymentDataRequestJson = PaymentsUtil.getGatewayPaymentDataRequest(hundunAmount,gatewayName,merchantId);
        handleLoadPaymentData(resolvePaymentForResult, paymentDataRequestJson);
    }

    /**
     * Logs the error of a failed payment data request.
     *
     * @param statusCode will hold the value of any constant from CommonStatusCode or one of the
     *                   WalletConstants.ERROR_CODE_*.
     */
    private void handleError(int statusCode, String message) {
        // The first argument is used as the log tag, so failures appear under "loadPaymentData
        // failed" together with the code and message.
        Log.e("loadPaymentData failed",
                String.format(Locale.getDefault(), "Error code: %d, Message: %s", statusCode, message));
    }

    private void fetchCanUseGooglePay(CheckPaymentCallback checkPaymentCallback) {
        // Check whether Google Pay can be used with isReadyToPay().
        JSONObject isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest();
        // Without a request JSON the check reports false right away and leaves the stored
        // "GooglePay" flag unchanged.
        if (isReadyToPayJson == null) {
            if (checkPaymentCallback != null) {
                checkPaymentCallback.onCheckResult(false);
            }
            return;
        }
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());

        // The readiness query runs asynchronously, so the stored flag and the callback are only
        // updated when the task completes.
        Task<Boolean> task = PaymentsUtil.createPaymentsClient(Utils.getApp()).isReadyToPay(request);

        task.addOnCompleteListener(completedTask -> {
            if (completedTask.isSuccessful()) {
                // The stored value is the actual result, so a later check can overwrite an earlier
                // true with false.
                SPUtils.getInstance().put("GooglePay", completedTask.getResult());
                if (checkPaymentCallback != null) {
                    checkPaymentCallback.onCheckResult(completedTask.getResult());
                }
            } else {
                // A failed task leaves the stored flag as it was and only reports false to the
                // caller.
                Log.w("isReadyToPay failed", completedTask.getException());
                if (checkPaymentCallback != null) {
                    checkPaymentCallback.onCheckResult(false);
                }
            }
        });
    }

    private void handlePaymentSuccess(PaymentData paymentData, LoadPaymentDataCallback callback) {
        // The payment data is parsed as JSON; a missing key at any level raises JSONException,
        // which is routed to onLoadPaymentDataFail.
        final String paymentInfo = paymentData.toJson();
        try {
            JSONObject paymentMethodData = new JSONObject(paymentInfo).getJSONObject("paymentMethodData");
            // Despite the variable name, the whole "cardDetails" string from
            // paymentMethodData.info is what gets passed to CardDetails.
            String lastFour = paymentMethodData.getJSONObject("info").getString("cardDetails");
            // The token is the string under tokenizationData.token, which is encrypted either for
            // the gateway or with the merchant key, depending on which request started the flow.
            String paymentToken = paymentMethodData.getJSONObject("tokenizationData").getString("token");
            callback.onLoadPaymentDataSuccess(PaymentToken.with(paymentToken),CardDetails.with(lastFour));
        } catch (JSONException e) {
            Log.e("LIB_PAYMENT", "handlePaymentSuccess Error: " + e.toString());
            callback.onLoadPaymentDataFail(e);
        }
    }

    /**
     * Samsung Pay start
     */
    private void fetchCanUseSamsungPay(CheckPaymentCallback callback) {
        // The Samsung Pay manager writes the "SamsungPay" flag itself when the device is usable.
        PayBySamsungPayManager.getInstance().isSupport(callback);
    }

    private void startSamsungPay(HundunAmount amount, String orderNo, LoadPaymentDataCallback callback) {
        // Status is checked again inside the manager, which also decides whether to show a setup
        // or update dialog instead of the payment sheet.
        PayBySamsungPayManager.getInstance().startInAppPayWithCustomSheet(amount, orderNo, callback);
    }
    /* Samsung Pay end*/
}
