/*
 * Turns a scanned taxi QR code into either a cashier payment or a result screen. It shows a
 * blocking loading dialog, queries the backend with the QR value on a background thread, and
 * handles the reply on the UI thread. An order in CREATED state opens the cashier with the token
 * taken from the "ft" parameter of the interaction token URL. Any other state opens the scan
 * result screen with the full response. A successful payment logs an event and opens the result
 * screen with only the QR value; other payment outcomes go to the cashier's own result page.
 */
package com.evdatro.android.transfer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.transfer.ItcTaxiResp;
import com.evdatro.android.hundun.dto.transfer.TaxiOrderStatus;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.transfer.domain.value.Constants;
import com.evdatro.android.transfer.domain.value.QrCode;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.StringUtil;

public class ItcTaxiManager {
    public static void itcTaxiSubmit(Activity context, QrCode qrCode) {
        LoadingDialog.showLoading(context, null, false);
        // Warms Glide's cache for this image; the load result is not used in this method.
        Glide.with(context).load("https://static.example/cms/itc_example.png").preload();
        BackendExecutor.submit(() -> {
            ApiResult<ItcTaxiResp> result = HundunSDK.transferApi.itcTaxiSubmitQuery(qrCode.value);
            result.onSuccess(itcTaxiResp -> {
                UIExecutor.submit(() -> {
                    // The dialog is dismissed before branching, so every path, including the early
                    // returns below, leaves no spinner.
                    LoadingDialog.finishLoading();
                    ItcTaxiResp.OrderBean orderBean = itcTaxiResp.order;
                    TaxiOrderStatus status = orderBean.status;
                    if (TaxiOrderStatus.CREATED==status){
                        // A CREATED order without interaction params or a token URL ends silently,
                        // with no screen opened and no message.
                        if (itcTaxiResp.interactionParams==null)return;
                        String tokenUrl = itcTaxiResp.interactionParams.tokenUrl;
                        if (tokenUrl==null)return;
                        // the cashier token is carried in the "ft" query parameter
                        Uri tokenUrlUri = Uri.parse(tokenUrl);
                        String token = tokenUrlUri.getQueryParameter("ft");
                        // Without an "ft" parameter nothing further happens for a CREATED order.
                        if (token!=null){
                            CashDeskBootConfig bootConfig = new CashDeskBootConfig.Builder()
                                    .setToke(token)
                                    .setNeedShowPayee(true)
                                    .build();
                            ApiUtils.getApi(CashdeskApi.class).startCashdesk(context, bootConfig, new PaymentResultCallback() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                                    // On success the response argument is null, so the result
                                    // screen receives only the QR code value.
                                    if (StringUtil.strContain(payResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_SUCCESS)) {
                                        ADTracker.onEvent("scan_to_pay_taxi_success", null);
                                        gotoScanResultPage(context,null,qrCode);
                                    } else {
                                        // Any non-success payment status hands the wrap back to
                                        // the cashier's own result page.
                                        ApiUtils.getApi(CashdeskApi.class).startCashdeskResult((Activity) context, payResultWrap);
                                    }
                                }
                            },null);
                        }
                    }else {
                        // Orders in any state other than CREATED skip payment and go straight to
                        // the result screen with the whole response.
                        gotoScanResultPage(context,itcTaxiResp,qrCode);
                    }
                });
            });
            // Query failures dismiss the dialog and show the error's display text as a long toast.
            result.onError(error -> {
                UIExecutor.submit(() -> {
                    LoadingDialog.finishLoading();
                    ToastUtils.showLong(error.show());
                });
            });
        });
    }

    private static void gotoScanResultPage(Context context, ItcTaxiResp itcTaxiResp, QrCode qrCode) {
        Intent intent = new Intent(context, ItcTaxiScanResultActivity.class);
        intent.putExtra("intent_itc_taxi_bean", itcTaxiResp);
        intent.putExtra("intent_itc_taxi_qrcode",qrCode.value);
        // NEW_TASK lets startActivity work even when the context is not an Activity, as the
        // context passed to the cashier callback may be.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
