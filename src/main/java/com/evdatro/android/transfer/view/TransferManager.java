/*
 * Static helpers that open the transfer screens: resolving a scanned fixed QR code, starting an
 * app-to-friend send, and opening the receive page. The two TransferCallback fields are public
 * static shared state, and the start methods overwrite them before launching, so only the most
 * recent caller's callbacks are held. Every launch sets FLAG_ACTIVITY_NEW_TASK, which lets the
 * methods that take a plain Context start activities from outside an activity. The QR flow parses
 * on BackendExecutor and handles the result on UIExecutor.
 */
package com.evdatro.android.transfer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.transfer.PayScanStaticCodeBean;
import com.evdatro.android.hundun.dto.transfer.PayScene;
import com.evdatro.android.hundun.dto.transfer.TransferFixQrCodeParing;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.transfer.domain.callback.TransferCallback;
import com.evdatro.android.transfer.domain.value.Constants;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.ralrara.android.common.util.StringUtil;

@Deprecated
public class TransferManager {

    /**
     * Set by both transferSendApp and startTransferReceivePage. Nothing here clears it, so it
     * keeps the last callback until the next call replaces it.
     */
    public static TransferCallback transferCallback;
    /**
     * Only transferSendApp sets this one; startTransferReceivePage leaves any earlier value in
     * place.
     */
    public static TransferCallback transferViewCallback;


    /**
     * Same flow as TransferApiImpl.transferQrCode, but it takes the raw code and does no null
     * check. A 202 code without a token is ignored.
     */
    public static void transferQrCode(Activity context, String qrCodeString) {

        BackendExecutor.submit(() -> {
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
                        // Backslashes are stripped so the embedded JSON string parses, e.g.
                        // {\"id\":1} becomes {"id":1}.
                        startTransfer(context, GsonUtils.fromJson(bean.urlInfo.extraJsonInfo.replace("\\", ""), PayScanStaticCodeBean.class));

                    } else if (202 == bizType) {
                        if (token == null) {
                            return;
                        }
                        CashDeskBootConfig bootConfig = new CashDeskBootConfig.Builder().setToke(token)
                                .setNeedShowPayee(true)
                                .build();
                        ApiUtils.getApi(CashdeskApi.class).startCashdesk(context, bootConfig, new PaymentResultCallback() {
                            @Override
                            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                                if (StringUtil.strContain(payResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_SUCCESS)) {


                                } else if (StringUtil.strContain(payResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_FAIL)) {

                                }
                                // The result page opens for every status, with the callback's
                                // context cast to Activity.
                                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult((Activity) context, payResultWrap);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, null);
                    }


                });
                result.onError(error -> {
                    DialogUtils.showDialog(context, error.show(), v -> {
                    });
                });

            });
        });
    }

    /**
     * Launches the transfer page in the FIXQR scene with the parsed code bean.
     */
    private static void startTransfer(Context context, PayScanStaticCodeBean bean) {
        Intent intent = new Intent(context, PayMoneyTransferActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_transfer_payscenecode", PayScene.FIXQR);
        intent.putExtra("intent_transfer_static_code_bean", bean);
        context.startActivity(intent);
    }

    /**
     * Stores both callbacks before starting the activity, so they are already in place when it
     * opens; friendUserID and params go in as extras.
     */
    public static void transferSendApp(Context context, String friendUserID, String params, TransferCallback iPayTransferCallback, TransferCallback iPayTransferViewCallback) {
        transferCallback = iPayTransferCallback;
        transferViewCallback = iPayTransferViewCallback;
        Intent intent = new Intent(context, PayMoneyTransferActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_transfer_payscenecode", PayScene.APP);
        intent.putExtra("intent_transfer_identify", friendUserID);
        intent.putExtra("intent_transfer_notifyparam", params);
        context.startActivity(intent);
    }

    /**
     * Replaces transferCallback only, then passes orderNo and params to the receive page as
     * extras.
     */
    public static void startTransferReceivePage(Context context, String orderNo, String params, TransferCallback callback) {
        transferCallback = callback;
        Intent intent = new Intent(context, PayTransferReceiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_transfer_ourtradeno",
                orderNo);
        intent.putExtra("intent_transfer_notifyparam",
                params);
        context.startActivity(intent);
    }
}
