/*
 * Implements the transfer module's entry points, each of which either opens a screen directly or
 * first resolves data on a background thread and then opens one. Entry points that take params
 * expect a JSON object string; Gson parses it into a string map whose keys pick the payee and
 * prefill memo and amount. The mobile and friend flows show a loading dialog, call an init
 * endpoint through ThreadUtils, and open MobileTransferSubmitActivity on success, turning errors
 * into toasts. transferQrCode resolves a scanned code on BackendExecutor, returns to UIExecutor,
 * and routes by the code's bizType to either the transfer page or the cash desk.
 */
package com.evdatro.android.transfer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.transfer.PayScanStaticCodeBean;
import com.evdatro.android.hundun.dto.transfer.PayScene;
import com.evdatro.android.hundun.dto.transfer.TransferFixQrCodeParing;
import com.evdatro.android.hundun.dto.transfer.TransferIdentityInfo;
import com.evdatro.android.hundun.dto.transfer.TransferPayeeMobileInfo;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.transfer.api.TransferApi;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.transfer.domain.value.Constants;
import com.evdatro.android.transfer.domain.value.QrCode;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransferApiImpl extends TransferApi {
    @Override
    public void select(Activity activity) {
        Intent intent = new Intent(activity, TransferSelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void transferToMobile(Activity activity) {
        transferToMobile(activity, null);
    }

    /**
     * With null params this opens the number entry screen. Otherwise it reads mobile, partnerId,
     * memo and amount from the JSON and goes straight to submission once mobileInit succeeds.
     */
    @Override
    public void transferToMobile(Activity activity, String params) {
        if (params != null) {
            Map<String, String> map = GsonUtils.fromJson(params, Map.class);
            String mobile = map.get("mobile");
            String formattedMobile = mobile;
            if (!TextUtils.isEmpty(mobile)) {
                formattedMobile = mobile.replace("", "");
                // Numbers are sent with a leading plus: "60123" becomes "+60123", "+60123" stays
                // as it is, and a null or empty mobile is passed on unchanged.
                if (!formattedMobile.startsWith("+")) {
                    formattedMobile = "+" + formattedMobile;
                }
            }
            // Copied into an effectively final local so the background task and the success lambda
            // can capture it.
            String finalMobile = formattedMobile;
            String partnerId = map.get("partnerId");
            LoadingDialog.showLoading(activity, null, false);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferPayeeMobileInfo>>() {
                @Override
                public ApiResult<TransferPayeeMobileInfo> doInBackground() {
                    return HundunSDK.transferApi.mobileInit(finalMobile, partnerId);
                }

                @Override
                public void onSuccess(ApiResult<TransferPayeeMobileInfo> result) {
                    LoadingDialog.finishLoading();
                    // Mode 1, with the normalized number and partnerId. Memo and amount come from
                    // the same map, so each is null when params lacks it.
                    result.onSuccess(info -> MobileTransferSubmitActivity.startSumbit(activity, info, 1, finalMobile, partnerId,
                            map.get("memo"), map.get("amount")));
                    result.onError(error -> ToastUtils.showLong(error.show()));
                }
            });
        } else {
            Intent intent = new Intent(activity, MobileTransferInputNumActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void transferToFriend(Activity activity) {

        // Asks the contact picker for a user and uses only the first friend returned; an empty
        // selection ends the flow without opening any screen.
        ApiUtils.getApi(SDKApi.class).openContactsForUserInfo(activity, 1, new ArrayList<>(), friends -> {
            if (!friends.isEmpty()) {
                Map<String, String> map = new HashMap<>();
                map.put("identity", friends.get(0).uid.value);
                // Re-encodes the chosen uid as {"identity": uid}, so the picker path and
                // caller-supplied JSON both run through the same overload.
                transferToFriend(activity, GsonUtils.toJson(map));
            }
        });
    }

    @Override
    public void transferToFriend(Activity activity, String params) {
        // Null params does nothing here, unlike transferToMobile, which falls back to the input
        // screen.
        if (params != null) {
            Map<String, String> map = GsonUtils.fromJson(params, Map.class);
            String identity = map.get("identity");
            LoadingDialog.showLoading(activity, null, false);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferIdentityInfo>>() {
                @Override
                public ApiResult<TransferIdentityInfo> doInBackground() {
                    return HundunSDK.transferApi.toFriendInit(identity);
                }

                @Override
                public void onSuccess(ApiResult<TransferIdentityInfo> result) {
                    LoadingDialog.finishLoading();
                    // Mode 0, with the payee mobile taken from the init response and no partnerId.
                    result.onSuccess(info -> MobileTransferSubmitActivity.startSumbit(activity, info, 0, info.payeeMobile, null,
                            map.get("memo"), map.get("amount")));
                    result.onError(error -> ToastUtils.showLong(error.show()));
                }

            });
        }
    }

    @Override
    public void transferToBank(Activity activity) {
        transferToBank(activity, null);
    }

    @Override
    public void transferToBank(Activity activity, String params) {
        // Bank transfers go to the withdraw module as a whole, with params passed through
        // unparsed.
        ApiUtils.getApi(WithdrawApi.class).withdraw(activity, params);
    }

    @Override
    public void itcCode(Activity activity, String params) {
        // The code may arrive under "qrCode" or "qrcode". The two checks are independent, so a map
        // holding both keys submits twice.
        Map<String, String> map = GsonUtils.fromJson(params, Map.class);
        if (map.containsKey("qrCode")) {
            ItcTaxiManager.itcTaxiSubmit(activity, QrCode.with(map.get("qrCode")));
        }
        if (map.containsKey("qrcode")) {
            ItcTaxiManager.itcTaxiSubmit(activity, QrCode.with(map.get("qrcode")));
        }
    }

    @Override
    public void transferQrCode(Activity context, String params) {
        // Returns before any thread work starts. A null map after parsing or a missing "qrCode"
        // key also ends the flow silently, on the background thread.
        if (params == null) {
            return;
        }

        BackendExecutor.submit(() -> {
            Map<String, String> map = GsonUtils.fromJson(params, Map.class);
            if (map == null) {
                return;
            }
            if (!map.containsKey("qrCode")) {
                return;
            }
            String qrCodeString = map.get("qrCode");
            // fixQrCode runs on the backend executor, and its result is handled on the UI executor
            // because both branches start activities or show dialogs.
            final ApiResult<TransferFixQrCodeParing> result = HundunSDK.friendTransferApi.fixQrCode(qrCodeString);
            UIExecutor.submit(() -> {
                result.onSuccess(bean -> {
                    // The service block may be absent, in which case token stays null.
                    int bizType = bean.urlInfo.client.bizType;
                    String token = null;
                    if (bean.urlInfo.service != null) {
                        token = bean.urlInfo.service.token;
                    }

                    if (101 == bizType) {
                        Intent intent = new Intent(context, PayMoneyTransferActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("intent_transfer_payscenecode", PayScene.FIXQR);
                        // extraJsonInfo holds JSON embedded as a string, and every backslash is
                        // stripped before parsing, so {\"a\":1} becomes {"a":1}. The cast selects
                        // the Parcelable putExtra overload.
                        intent.putExtra("intent_transfer_static_code_bean", (Parcelable) GsonUtils.fromJson(bean.urlInfo.extraJsonInfo.replace("\\", ""), PayScanStaticCodeBean.class));
                        context.startActivity(intent);


                    } else if (202 == bizType) {
                        // A 202 code without a service token is ignored, as is any other
                        // bizType.
                        if (token == null) {
                            return;
                        }
                        CashDeskBootConfig bootConfig = new CashDeskBootConfig.Builder().setToke(token)
                                .setNeedShowPayee(true)
                                .build();
                        ApiUtils.getApi(CashdeskApi.class).startCashdesk(context, bootConfig, new PaymentResultCallback() {
                            @Override
                            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                                // Whatever the status code, the result page opens afterwards, with
                                // the callback's context cast to Activity.
                                if (StringUtil.strContain(payResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_SUCCESS)) {


                                } else if (StringUtil.strContain(payResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_FAIL)) {

                                }
                                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult((Activity) context, payResultWrap);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, null);
                    }


                });
                result.onError(error -> {
                    // Errors from fixQrCode appear in a dialog whose button listener does nothing
                    // beyond the dialog's own handling.
                    DialogUtils.showDialog(context, error.show(), v -> {
                    });
                });

            });
        });
    }

    /**
     * Both overloads open the number entry screen and ignore params.
     */
    @Override
    public void mobileNum(Activity activity, String params) {
        Intent intent = new Intent(activity, MobileTransferInputNumActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void mobileNum(Activity activity) {
        Intent intent = new Intent(activity, MobileTransferInputNumActivity.class);
        activity.startActivity(intent);
    }

}
