/*
 * Drives the collection screen for one split bill the user requested. Each action shows loading,
 * runs the HundunSDK call on BackendExecutor, then hops to UIExecutor to end loading and pass
 * either the response or the error.show() text to the View. The methods can run in any order; none
 * keeps state beyond the View.
 */
package com.evdatro.android.splitbill.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.splitbill.BillNo;
import com.evdatro.android.hundun.dto.splitbill.BillShareMethod;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillItem;
import com.evdatro.android.hundun.dto.splitbill.SplitBillCollectingResponse;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.List;

public class CollectionPresenter {

    /**
     * Callbacks are invoked on the UI executor, each after finishLoading.
     */
    public interface View {

        void showLoading();

        void finishLoading();

        void showList(MyRequestSplitBillItem billItem);

        void showReceive(List<BillShareMethod> receiveMethods);

        void closeSuccess(String billNo);

        void sendSuccess();

        void showOrderInfo(MyRequestSplitBillItem billItem);

        void showError(String message);
    }


    protected final View view;

    public CollectionPresenter(View view) {
        this.view = view;
    }

    /**
     * 获取AA收款的状态
     */
    public void queryBillReceiveInfo(String billNo) {
        view.showLoading();
        // The SDK call blocks, so it runs on the backend executor; the result is captured and
        // handed to the UI side.
        BackendExecutor.submit(() -> {
            ApiResult<SplitBillCollectingResponse> result =
                    HundunSDK.splitBillApi.querySplitBillDetail(BillNo.with(billNo));
            UIExecutor.submit(() -> {
                view.finishLoading();
                if (view != null) {
                    // One response feeds three callbacks in this order: the accepted receive
                    // methods, then the same splitBill to both showList and showOrderInfo.
                    result.onSuccess(response -> {
                        view.showReceive(response.receiveMethods);
                        view.showList(response.splitBill);
                        view.showOrderInfo(response.splitBill);
                    });
                    result.onError(error -> {
                        // Only the error's show() text reaches the View.
                        view.showError(error.show());
                    });
                }

            });
        });
    }

    public static final String QRCODE = "QRCODE";

    public static final String SHARE_LINK = "SHARE_LINK";

    public static final String SMS = "SMS";

    public void closeSplitBill(String billNo) {
        view.showLoading();
        BackendExecutor.submit(() -> {
            ApiResult<HundunVoid> result = HundunSDK.splitBillApi.closeSplitBill(BillNo.with(billNo));
            UIExecutor.submit(() -> {
                view.finishLoading();
                if (view != null) {
                    // The bill number passed in, not one from the server, is reported back on
                    // success.
                    result.onSuccess(hundunVoid -> view.closeSuccess(billNo));
                    result.onError(error -> view.showError(error.show()));
                }
            });
        });
    }

    public void sendReminder(String billNo) {
        view.showLoading();
        BackendExecutor.submit(() -> {
            // Success carries no data, so sendSuccess takes no arguments.
            ApiResult<HundunVoid> result = HundunSDK.splitBillApi.sendReminder(BillNo.with(billNo));
            UIExecutor.submit(() -> {
                view.finishLoading();
                if (view != null) {
                    result.onSuccess(hundunVoid -> view.sendSuccess());
                    result.onError(error -> view.showError(error.show()));
                }
            });
        });
    }

}
