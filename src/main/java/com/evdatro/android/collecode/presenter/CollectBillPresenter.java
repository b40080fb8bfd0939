/*
 * Looks up bill info for a payment token and creates payment orders through CollectApi, with the
 * network call kept off the caller's thread. Each request first calls view.startLoading. It then
 * runs the blocking CollectApi call inside a BackendExecutor task and passes the ApiResult to a
 * UIExecutor task. That task runs the matching success or error callback and then finishLoading.
 */
package com.evdatro.android.collecode.presenter;

import com.evdatro.android.collecode.domain.service.ApplicationService;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.api.CollectApi;
import com.evdatro.android.hundun.dto.collect.CreatePaymentOrderReq;
import com.evdatro.android.hundun.dto.collect.CreatePaymentOrderResp;
import com.evdatro.android.hundun.dto.collect.QueryBillInfoReq;
import com.evdatro.android.hundun.dto.collect.QueryBillInfoResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Objects;

public final class CollectBillPresenter {
    private ApplicationService model;
    private View view;

    /**
     * Throws a NullPointerException with the given message if either argument is null, so later
     * view calls need no null checks.
     */
    public CollectBillPresenter(ApplicationService model, View view) {
        Objects.requireNonNull(model, "ApplicationService should not be null!");
        Objects.requireNonNull(view, "View should not be null!");
        this.model = model;
        this.view = view;
    }

    /**
     * Callbacks this presenter drives. startLoading runs on the thread that made the request, and
     * the other callbacks run inside UIExecutor tasks.
     */
    public interface View {
        void onQueryBillByTokenSuccess(QueryBillInfoResp valuePair);

        void onQueryBillByTokenFail(HundunError error);
        void onCreatePaymentOrderSuccess(CreatePaymentOrderResp resp);

        void onCreatePaymentOrderFail(HundunError error);

        void startLoading();

        void finishLoading();
    }

    public void queryBillInfoByToken(final String paymentToken) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            QueryBillInfoReq req  =new QueryBillInfoReq();
            req.paymentToken = paymentToken;
            // The token goes into the request without any validation, so null or empty values
            // reach the API call unchanged.
            ApiResult result = CollectApi.inst.queryBillInfoByToken(req);
            UIExecutor.submit(() -> {
                // ApiResult is declared without type arguments, so the cast gives each lambda its
                // parameter type.
                result.onSuccess((HundunSideEffect1<QueryBillInfoResp>) it -> view.onQueryBillByTokenSuccess(it));
                result.onError((HundunSideEffect1<HundunError>) it -> view.onQueryBillByTokenFail(it));
                // Runs after the result callbacks in the same task, so the view receives the
                // outcome before its loading state ends, on success and on error alike.
                view.finishLoading();
            });
        });
    }

    public void createPaymentOrder(CreatePaymentOrderReq req) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult result = CollectApi.inst.createPaymentOrder(req);
            UIExecutor.submit(() -> {
                result.onSuccess((HundunSideEffect1<CreatePaymentOrderResp>) it -> view.onCreatePaymentOrderSuccess(it));
                result.onError((HundunSideEffect1<HundunError>) it -> view.onCreatePaymentOrderFail(it));
                view.finishLoading();
            });
        });
    }

}
