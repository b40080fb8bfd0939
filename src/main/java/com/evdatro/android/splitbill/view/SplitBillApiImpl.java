/*
 * Implements the split-bill entry points that open history, creation and result screens or pay a
 * bill. Create and query parse a context JSON into a string map that selects the activity and its
 * arguments, and create also records the origin in MonitorSplitBillManager.from. Payment parses
 * the JSON and calls the backend on a background executor. It then switches to the UI thread,
 * pulls a cash desk token from the response and starts the cash desk, whose completion callback
 * opens the cash desk result screen.
 */
package com.evdatro.android.splitbill.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.splitbill.PaySplitBillRequest;
import com.evdatro.android.hundun.dto.splitbill.PaySplitBillResponse;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.splitbill.api.SplitBillApi;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.Map;

public class SplitBillApiImpl extends SplitBillApi {

    @Override
    public void historySplitBill(Activity src) {
        Intent intent = new Intent(src, SplitBillHistoryActivity.class);
        src.startActivity(intent);
    }

    @Override
    public void createSplitBill(Activity src) {
        // A null context means no preset amount and clears the stored origin.
        createSplitBill(src, null);
    }

    @Override
    public void createSplitBill(Activity src, String contextJson) {
        BigDecimal billAmount = null;
        if (!TextUtils.isEmpty(contextJson)) {
            Map<String, String> map = GsonUtils.fromJson(contextJson, Map.class);
            if (map.containsKey("bill_amount")) {
                // For "bill_amount":"12.50" the amount becomes 12.50. A non-numeric value is
                // caught here, and billAmount stays null, as it does when the key is absent.
                try {
                    billAmount = new BigDecimal(map.get("bill_amount"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A missing "from" key also stores null. The else branch resets the tag so an earlier
            // call's origin is not carried into this bill.
            MonitorSplitBillManager.from = map.get("from");
        } else {
            MonitorSplitBillManager.from = null;
        }
        // The home screen opens on every path, with a null amount when none was parsed.
        SplitBillHomeActivity.start(src, billAmount);
    }

    @Override
    public void querySplitBill(Activity src, String contextJson) {
        // An empty context opens nothing.
        if (!TextUtils.isEmpty(contextJson)) {
            Map<String, String> map = GsonUtils.fromJson(contextJson, Map.class);
            String bill_no = map.get("bill_no");
            // The presence of sub_bill_no selects the participant view with both numbers.
            // Otherwise the requester view gets only bill_no.
            if (map.containsKey("sub_bill_no")) {
                SplitBillResultActivity.startParticipatedResult(src, bill_no, map.get("sub_bill_no"));
            } else {
                SplitBillResultActivity.startRequestResult(src, bill_no);
            }
        }
    }

    @Override
    public void paymentSplitBill(Activity src, String contextJson) {
        // The dialog is dismissed on the UI thread, both on the empty-input return and after the
        // backend call.
        LoadingDialog.showLoading(src, null, false);
        BackendExecutor.submit(() -> {
            Map<String, String> parseJsonObject = GsonUtils.fromJson(contextJson, Map.class);
            if (parseJsonObject == null || parseJsonObject.isEmpty()) {
                UIExecutor.submit(() -> {
                    LoadingDialog.finishLoading();
                });
                return;
            }
            // bill_info is URL-decoded and parsed as a URI so its "ft" query parameter can serve
            // as the payment token.
            final Uri uri = Uri.parse(Uri.decode(parseJsonObject.get("bill_info")));
            PaySplitBillRequest request = new PaySplitBillRequest();
            request.paymentToken = uri.getQueryParameter("ft");
            // This is a blocking backend call, which is why it runs inside BackendExecutor rather
            // than on the UI thread.
            ApiResult<PaySplitBillResponse> result = HundunSDK.splitBillApi.paySplitBill(request);
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                result.onSuccess(__ -> {
                    // The response's cashdeskToken is itself a URI, and only its "ft" parameter is
                    // passed on. If "ft" is missing, the method ends with no screen or message.
                    Uri cashdeskTokenUri = Uri.parse(__.cashdeskToken);
                    String cashdeskToken = cashdeskTokenUri.getQueryParameter("ft");
                    if (TextUtils.isEmpty(cashdeskToken)) {
                        return;
                    }

                    CashDeskBootConfig cashDeskBootConfig = new CashDeskBootConfig.Builder()
                            .setToke(cashdeskToken)
                            .build();
                    ApiUtils.getApi(CashdeskApi.class).startCashdesk(src, cashDeskBootConfig, new PaymentResultCallback() {

                        @Override
                        public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                            // The result screen is launched from the original activity src, not
                            // from the context the callback receives.
                            ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(src, payResultWrap);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, null);
                });
                // A failed payment request is reported as a long toast of the error's display
                // text.
                result.onError(error -> ToastUtils.showLong(error.show()));
            });
        });
    }
}
