/*
 * Shows the state of one sub-bill within a split bill and starts its payment. querySplitBillInfo
 * asks HundunSDK for the bill with that sub-bill and picks a result screen by the bill's status.
 * createPaymentOrder requests a cashier token and hands it to the View; if that request fails, it
 * falls back to querySplitBillInfo so the screen shows the current state. SDK calls run on
 * BackendExecutor, and results reach the View on UIExecutor.
 */
package com.evdatro.android.splitbill.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillItem;
import com.evdatro.android.hundun.dto.splitbill.PaySplitBillRequest;
import com.evdatro.android.hundun.dto.splitbill.PaySplitBillResponse;
import com.evdatro.android.hundun.dto.splitbill.QuerySplitBillDetailWithSubBillRequest;
import com.evdatro.android.hundun.dto.splitbill.SubBillStatus;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class ResultPresenter {

    public interface View {
        void showLoading();

        void finishLoading();

        void showList(MyRequestSplitBillItem billItem);

        void showNeedPayResult(MyRequestSplitBillItem billItem);

        void showPaidResult(MyRequestSplitBillItem billItem);

        void showFinishResult(MyRequestSplitBillItem billItem);

        void showExpiredOrClosedResult(MyRequestSplitBillItem billItem,boolean isStartUser);

        void payment(String token);

        void onFail(String message);
    }

    protected final View view;

    public ResultPresenter(View view) {
        this.view = view;
    }

    public void querySplitBillInfo(String billNo, String targetNo) {
        view.showLoading();
        BackendExecutor.submit(() -> {

            QuerySplitBillDetailWithSubBillRequest querySplitBillDetailWithSubBillRequest = new QuerySplitBillDetailWithSubBillRequest(billNo);
            // targetNo selects the sub-bill whose payment state is read below.
            querySplitBillDetailWithSubBillRequest.subBillNo = targetNo;
            ApiResult<MyRequestSplitBillItem> apiResult =
                    HundunSDK.splitBillApi.querySplitBillDetailWithSubBill(querySplitBillDetailWithSubBillRequest);
            UIExecutor.submit(() -> {
                view.finishLoading();
                if (view != null) {
                    apiResult.onSuccess(response -> {
                        switch (response.status){
                            case RECEIVING:
                                // While the bill is still collecting, the paid screen appears only
                                // if this sub-bill exists and its status is PAY_SUCCESS; a null
                                // sub-bill counts as unpaid.
                                if(response.currentSubBillInfo!=null
                                        && response.currentSubBillInfo.status == SubBillStatus.PAY_SUCCESS){
                                    view.showPaidResult(response);
                                }else {
                                    view.showNeedPayResult(response);
                                }
                                break;
                            case CLOSED:
                            case RECEIVE_FAILED:
                                // CLOSED and RECEIVE_FAILED pass true to the same screen, while
                                // EXPIRED passes false.
                                view.showExpiredOrClosedResult(response,true);
                                break;
                            case EXPIRED:
                                view.showExpiredOrClosedResult(response,false);
                                break;
                            case RECEIVE_SUCCESS:
                                view.showFinishResult(response);
                                break;
                            // Other statuses show no result screen, but showList below still runs.
                            default:
                                break;

                        }
                        // Runs for every successful response, after the status screen.
                        view.showList(response);
                    });
                    apiResult.onError(error -> {
                        view.onFail(error.show());
                    });
                }
            });
        });
    }

    public void createPaymentOrder(String billNo, String targetNo) {
        view.showLoading();
        BackendExecutor.submit(() -> {

            PaySplitBillRequest paySplitBillRequest = new PaySplitBillRequest();
            paySplitBillRequest.subBillNo = targetNo;
            ApiResult<PaySplitBillResponse> apiResult = HundunSDK.splitBillApi.paySplitBill(paySplitBillRequest);
            UIExecutor.submit(() -> {
                view.finishLoading();
                apiResult.onSuccess(response -> {
                    // The token is the ft query parameter of cashdeskToken, so a value whose query
                    // holds ft=abc yields abc. A missing parameter gives null, which the empty
                    // check catches.
                    String token = Uri.parse(response.cashdeskToken).getQueryParameter("ft");
                    if(TextUtils.isEmpty(token)){
                        view.onFail("token error");
                        return;
                    }
                    view.payment(token);
                });
                apiResult.onError(error -> {
                    // On failure no message is shown here. The reload calls showLoading again and
                    // shows whichever status screen fits, or onFail if that query fails too.
                    querySplitBillInfo(billNo,targetNo);
                });
            });
        });
    }

}
