/*
 * Drives the merchant-code payment flow for a MerchantCodeView: checking card status and parsing a
 * scanned code, estimating the amount, and submitting the payment. Each method runs its UpiApi
 * call inside BackendExecutor, which takes the ApiResult synchronously there. It then posts the
 * outcome to the view through UIExecutor. The presenter keeps no state between calls, and the
 * request fields command_id, transaction_amount and tips_amount feed both the estimate and the
 * submit.
 */
package com.evdatro.android.paycode.presenter;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.api.UpiApi;
import com.evdatro.android.hundun.dto.upi.UpiCheckCardOpenStatus;
import com.evdatro.android.hundun.dto.upi.UpiMpcPaymentShowingCommand;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.paycode.domain.value.MerchantApproximateAmount;
import com.evdatro.android.paycode.domain.value.SubmitUpiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * API PRESENTER
 */
public class MerchantCodePresenter {
    public static final String TAG = "LIB_MERCHANT";

    public MerchantCodePresenter() {

    }

    /**
     * Posts showLoading before the backend work and calls dismissLoading before either result
     * handler, so the indicator covers the whole request.
     */
    public void submitMerchantCode(SubmitUpiRequest data, MerchantCodeView view) {
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            List arrayList = new ArrayList();
            arrayList.add(data.command_id);
            arrayList.add(data.transaction_amount);
            arrayList.add(data.tips_amount);
            // Gson writes the list in insertion order, so the order of the three add calls is the
            // request format; if command_id were the string c1 and the amounts the numbers 10 and
            // 2, the body would be ["c1",10,2].
            String json = new Gson().toJson(arrayList);
            Log.e(TAG, "submitMerchantCode: "+json );

            ApiResult<String> stringApiResult = UpiApi.inst.submitUpiMpc(json);
            UIExecutor.submit(() -> {
                view.dismissLoading();
                stringApiResult
                        .onSuccess(success -> {
                            Log.e(TAG, "submitMerchantCode success: " + success);
                            // The success payload is read as a URI and only its ft query parameter
                            // is forwarded as the order id: a payload ending in ?ft=123 yields
                            // 123, and a missing ft yields null.
                            String ft = Uri.parse(success).getQueryParameter("ft");
                            view.onSubmitMerchantCodeSuccess(ft);
                        });
                stringApiResult.onError(error -> {
                    Log.e(TAG, "submitMerchantCode fail: " + error.show());
                    // A missing code becomes an empty string so the comparison below never sees
                    // null; only code 73102 closes the screen via showErrorDialogAndFinish with
                    // restart false, and all other codes go to onSubmitMerchantCodeFail.
                    String errorCode = error.code.getOrElse("");
                    //干掉这个界面，跳全局错误弹框
                    if ("73102".equalsIgnoreCase(errorCode)) {
                        view.showErrorDialogAndFinish(error, false);
                    } else {
                        view.onSubmitMerchantCodeFail(error);
                    }
                });
            });
        });
    }

    /**
     * Estimates the payable amount without showing a loading indicator; unlike the submit, it
     * first serialises command_id to JSON on its own.
     */
    public void getPaymentAmount(SubmitUpiRequest data, MerchantCodeView view) {
        BackendExecutor.submit(() -> {
            List arrayList = new ArrayList();
            String orderStr = new Gson().toJson(data.command_id);
            arrayList.add(orderStr);
            arrayList.add(data.transaction_amount);
            arrayList.add(data.tips_amount);
            // Trace for a string command_id abc: orderStr is abc wrapped in quotes, and the outer
            // toJson escapes those to \"abc\" inside another pair of quotes. The replace below
            // then removes each backslash-quote pair, leaving ["abc",...]. Any other escaped quote
            // in the array is removed as well.
            String json = new Gson().toJson(arrayList);

            //去除结果中被转义的引号
            String newJsonStr = json.replace("\\\"", "");

            ApiResult<String> calculateResult = UpiApi.inst.getMpcApproximatePaymentAmount_UI(newJsonStr);
            UIExecutor.submit(() -> {
                calculateResult
                        .onSuccess(success -> {
                            MerchantApproximateAmount merchantApproximateAmount = new Gson().fromJson(success, MerchantApproximateAmount.class);
                            view.onCalculateAmountSuccess(merchantApproximateAmount);
                        });
                calculateResult.onError(error -> {
                    view.onCalculateAmountFail(error);
                });
            });
        });
    }


    /**
     * Shows loading, then checks the card opening status; the parse request is sent only for
     * status Activated, on the same backend task right after the status call.
     */
    public void parseMerchantCode(String code, MerchantCodeView callback) {
        UIExecutor.submit(() -> callback.showLoading());
        BackendExecutor.submit(() -> {
            ApiResult<UpiCheckCardOpenStatus> statusResult = UpiApi.inst.checkCardOpeningStatus();
            statusResult.onError(
                    error -> {
                        UIExecutor.submit(() -> {
                            callback.onParseFail(error);
                        });
                    }
            );
            statusResult.onSuccess(
                    __ -> {
                        // Status strings other than the three cases below match no case, so no
                        // view callback runs for them.
                        switch (__.status) {
                            case "Activated": {
                                ApiResult<UpiMpcPaymentShowingCommand> payload = UpiApi.inst.parseUpiMpc(code);
                                UIExecutor.submit(() -> {
                                    UIExecutor.submit(() -> callback.dismissLoading());
                                    payload.onSuccess(
                                            success -> {
                                                callback.onParseSuccess(success);
                                            }
                                    );
                                    payload.onError(
                                            error -> {
                                                // Every parse error, whatever its code, ends in
                                                // showErrorDialogAndFinish with restart true.
                                                String errorCode = error.code.getOrElse("");
                                                if ("73102".equalsIgnoreCase(errorCode)) {
                                                    callback.showErrorDialogAndFinish(error, true);
                                                } else {
                                                    callback.showErrorDialogAndFinish(error, true);
                                                }
                                            }
                                    );
                                });
                                break;
                            }
                            case "NotActivated":
                                UIExecutor.submit(() -> {
                                    callback.dismissLoading();
                                    callback.gotoActiveUpiPageAndCloseCurrentPage();
                                });
                                break;
                            case "Failed":
                                String errorMsg = __.error;
                                UIExecutor.submit(() -> {
                                    callback.dismissLoading();
                                    // The status's own error text becomes the message of a
                                    // HundunError built with 500 in the first two positions and an
                                    // empty option last, so the view handles it like any other
                                    // parse failure.
                                    callback.onParseFail(HundunError.create(HundunOption.lift("500"), HundunOption.lift("500"), HundunOption.lift(errorMsg), HundunOption.none()));
                                });
                                break;
                        }
                    }
            );
        });
    }

    public interface MerchantCodeView {
        void showLoading();

        void dismissLoading();

        void showErrorDialogAndFinish(HundunError error, boolean restart);

        void gotoActiveUpiPageAndCloseCurrentPage();

        void onParseSuccess(UpiMpcPaymentShowingCommand data);

        void onParseFail(HundunError error);

        void onSubmitMerchantCodeFail(HundunError error);

        void onSubmitMerchantCodeSuccess(String orderId);

        void onCalculateAmountFail(HundunError error);

        void onCalculateAmountSuccess(MerchantApproximateAmount data);
    }
}
