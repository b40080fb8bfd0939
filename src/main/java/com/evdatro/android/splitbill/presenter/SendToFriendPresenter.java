/*
 * Sends an existing split bill to chosen contacts. sendSplitBill builds a FRIEND-type request with
 * the bill number and the target list, runs the HundunSDK call on BackendExecutor, and reports
 * success or the error.show() text to the View on UIExecutor.
 */
package com.evdatro.android.splitbill.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.splitbill.SendBillToTargetHostRequest;
import com.evdatro.android.hundun.dto.splitbill.SendHostInfo;
import com.evdatro.android.hundun.dto.splitbill.SendType;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.List;

public class SendToFriendPresenter {

    public interface View {
        void showLoading();

        void finishLoading();

        void sendToFriendSuccess();

        void showError(String message);
    }

    protected final View view;

    public SendToFriendPresenter(View view) {
        this.view = view;
    }

    /**
     * showLoading runs on the calling thread before the backend work starts, and finishLoading
     * always runs on the UI side before the outcome is reported.
     */
    public void sendSplitBill(String billNo, List<SendHostInfo> elements) {
        view.showLoading();
        BackendExecutor.submit(() -> {

            SendBillToTargetHostRequest sendBillToTargetHostRequest = new SendBillToTargetHostRequest();
            sendBillToTargetHostRequest.billNo = billNo;
            // The send type is fixed to FRIEND, and the elements list is passed through as given,
            // with no check for null or empty.
            sendBillToTargetHostRequest.sendType = SendType.FRIEND;
            sendBillToTargetHostRequest.elements = elements;
            ApiResult<HundunVoid> apiResult =
                    HundunSDK.splitBillApi.sendBillToHostApp(sendBillToTargetHostRequest);
            UIExecutor.submit(() -> {
                view.finishLoading();
                if (view != null) {
                    // Success has no payload, so only sendToFriendSuccess is called.
                    apiResult.onSuccess(hundunVoid -> {
                        view.sendToFriendSuccess();
                    });
                    apiResult.onError(error -> {
                        view.showError(error.show());
                    });
                }
            });
        });
    }

}
