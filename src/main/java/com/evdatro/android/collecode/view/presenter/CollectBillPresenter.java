/*
 * Runs two collect-API calls, a bill lookup by payment token and payment order creation, off the
 * UI thread and reports each outcome back to a View. Each call follows the same order:
 * startLoading on the caller's thread, then the blocking API request on BackendExecutor, then on
 * UIExecutor the success and error handlers and finally finishLoading. The View passed to the
 * constructor is the only state, shared by both calls.
 */
package com.evdatro.android.collecode.view.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CollectApi;
import com.evdatro.android.hundun.dto.collect.CreatePaymentOrderReq;
import com.evdatro.android.hundun.dto.collect.CreatePaymentOrderResp;
import com.evdatro.android.hundun.dto.collect.QueryBillInfoReq;
import com.evdatro.android.hundun.dto.collect.QueryBillInfoResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Objects;

public final class CollectBillPresenter {

    private View view;

    public CollectBillPresenter(View view) {
        // Failing here in the constructor keeps a null view from surfacing later inside the
        // background callbacks.
        Objects.requireNonNull(view, "View should not be null!");
        this.view = view;
    }


    public void queryBillInfoByToken(String paymentToken) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            QueryBillInfoReq req = new QueryBillInfoReq();
            // The token is copied into a fresh request on the background thread, so a null or
            // empty token is sent as is.
            req.paymentToken = paymentToken;
            ApiResult<QueryBillInfoResp> result = CollectApi.inst.queryBillInfoByToken(req);
            // Posting back through UIExecutor keeps all View callbacks on the UI side, and
            // finishLoading runs after both handlers, pairing with the startLoading above.
            UIExecutor.submit(() -> {
                result.onSuccess(view::onQueryBillByTokenSuccess);
                result.onError(view::onQueryBillByTokenFail);
                view.finishLoading();
            });
        });
    }


    public void createPaymentOrder(CreatePaymentOrderReq req) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<CreatePaymentOrderResp> result = CollectApi.inst.createPaymentOrder(req);
            UIExecutor.submit(() -> {
                result.onSuccess(view::onCreatePaymentOrderSuccess);
                result.onError(view::onCreatePaymentOrderFail);
                view.finishLoading();
            });
        });
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void onQueryBillByTokenSuccess(QueryBillInfoResp resp);

        void onQueryBillByTokenFail(HundunError error);

        void onCreatePaymentOrderSuccess(CreatePaymentOrderResp resp);

        void onCreatePaymentOrderFail(HundunError error);
    }
}
