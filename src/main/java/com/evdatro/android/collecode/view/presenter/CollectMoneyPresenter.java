package com.evdatro.android.collecode.view.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CollectApi;
import com.evdatro.android.hundun.dto.collect.CreateCollectMoneyBillReq;
import com.evdatro.android.hundun.dto.collect.CreateCollectMoneyBillResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Objects;

/**
 * Creates a collect-money bill through the collect API on BackendExecutor and delivers the result
 * to its View on UIExecutor. The View is set once in the constructor and must not be null. Each
 * request calls startLoading first, and finishLoading after the success and error handlers.
 */
public final class CollectMoneyPresenter {

    private View view;

    public CollectMoneyPresenter(View view) {
        Objects.requireNonNull(view, "View should not be null!");
        this.view = view;
    }


    public void createCollectMoneyBill(CreateCollectMoneyBillReq req) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<CreateCollectMoneyBillResp> result = CollectApi.inst.createCollectMoneyBill(req);
            // The result is applied on the UI executor, and finishLoading follows both handlers so
            // the loading state ends after either outcome.
            UIExecutor.submit(() -> {
                result.onSuccess(view::onCreateCollectMoneyBillSuccess);
                result.onError(view::onCreateCollectMoneyBillFail);
                view.finishLoading();
            });
        });
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void onCreateCollectMoneyBillSuccess(CreateCollectMoneyBillResp resp);

        void onCreateCollectMoneyBillFail(HundunError error);
    }
}
