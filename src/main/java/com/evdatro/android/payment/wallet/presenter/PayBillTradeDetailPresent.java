/*
 * Runs three bill lookups through ApplicationService: bill detail, trade detail and activity list.
 * Each method calls startLoading on the caller's thread and builds its request inside a
 * BackendExecutor task. It then calls the module synchronously and posts the Result's right value
 * to its matching view callback and its left ModelError to showModelError. It finally posts
 * finishLoading, which is queued whatever the outcome.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListReq;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListResp;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailResponse;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailResponse;
import com.evdatro.android.unbreakable.Result;

public class PayBillTradeDetailPresent {
    private final ApplicationService module;
    private final View view;

    public PayBillTradeDetailPresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * out is sent as the request's type field; both arguments go into the request unchanged.
     */
    public void billDetail(String billId, String out) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            BillDetailRequest reqBody = new BillDetailRequest();
            reqBody.billId = billId;
            reqBody.type = out;
            //Request interface
            Result<ModelError, BillDetailResponse> result = module.billDetail(reqBody);
            // The right side carries the BillDetailResponse and the left side the ModelError, and
            // each is delivered as its own UI task.
            result.rightValue().foreach(resp -> UIExecutor.submit(() -> view.billDetailBack(resp)));
            result.leftValue().foreach(ModelError -> UIExecutor.submit(() -> view.showModelError(ModelError)));
            // Queued after the result callbacks, so the view can close its loading state after
            // showing data or an error.
            UIExecutor.submit(view::finishLoading);
        });
    }

    //bill details
    public void billTradeDetail(String orderNo, String role) {
        // orderNo and role are copied into the request as given, with no checks here.
        view.startLoading();
        BackendExecutor.submit(() -> {
            BillTradeDetailRequest reqBody = new BillTradeDetailRequest();
            reqBody.orderNo = orderNo;
            reqBody.role = role;
            Result<ModelError, BillTradeDetailResponse> result = module.billTradeDetail(reqBody);
            result.rightValue().foreach(resp -> UIExecutor.submit(() -> {
                view.billTradeDetailBack(resp);
            }));
            result.leftValue().foreach(ModelError -> UIExecutor.submit(() -> view.showModelError(ModelError)));
            UIExecutor.submit(view::finishLoading);
        });
    }

    // Query activity details
    public void billActivitiesList(String voucherNo) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            BillActivitiesListReq reqBody = new BillActivitiesListReq();
            // voucherNo is the only field this method sets on the request.
            reqBody.voucherNo = voucherNo;
            Result<ModelError, BillActivitiesListResp> result = module.billActivitiesList(reqBody);
            result.rightValue().foreach(resp -> UIExecutor.submit(() -> view.billActivitiesListBack(resp)));
            result.leftValue().foreach(ModelError -> UIExecutor.submit(() -> view.showModelError(ModelError)));
            UIExecutor.submit(view::finishLoading);
        });
    }

    public interface View {
        void billDetailBack(BillDetailResponse resp);

        void startLoading();

        void finishLoading();

        /**
         * Receives the ModelError object itself, so the view chooses how to present it.
         */
        void showModelError(ModelError ModelError);

        void billTradeDetailBack(BillTradeDetailResponse resp);

        void billActivitiesListBack(BillActivitiesListResp resp);
    }
}
