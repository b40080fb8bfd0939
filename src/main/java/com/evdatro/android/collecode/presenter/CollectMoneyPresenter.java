/*
 * Creates a collect-money bill through CollectApi for a View. The call runs in a BackendExecutor
 * task, and the result is reported back through UIExecutor. The order is the same as in the other
 * presenters: startLoading, then the background call, then the result callback, then
 * finishLoading.
 */
package com.evdatro.android.collecode.presenter;

import com.evdatro.android.collecode.domain.service.ApplicationService;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.api.CollectApi;
import com.evdatro.android.hundun.dto.collect.CreateCollectMoneyBillReq;
import com.evdatro.android.hundun.dto.collect.CreateCollectMoneyBillResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Objects;

public final class CollectMoneyPresenter {
    private ApplicationService model;
    private View view;

    /**
     * Rejects a null model or view with a NullPointerException whose message names the missing
     * argument.
     */
    public CollectMoneyPresenter(ApplicationService model, View view) {
        Objects.requireNonNull(model, "ApplicationService should not be null!");
        Objects.requireNonNull(view, "View should not be null!");
        this.model = model;
        this.view = view;
    }

    public interface View {
        void onCreateCollectMoneyBillSuccess(CreateCollectMoneyBillResp resp);

        void onCreateCollectMoneyBillFail(HundunError error);

        void startLoading();

        void finishLoading();
    }

    public void createCollectMoneyBill(CreateCollectMoneyBillReq req) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            // The caller's request object goes to the API as given; this presenter adds nothing to
            // it.
            ApiResult result = CollectApi.inst.createCollectMoneyBill(req);
            UIExecutor.submit(() -> {
                result.onSuccess((HundunSideEffect1<CreateCollectMoneyBillResp>) it -> view.onCreateCollectMoneyBillSuccess(it));
                result.onError((HundunSideEffect1<HundunError>) it -> view.onCreateCollectMoneyBillFail(it));
                // Runs after the result callbacks. It closes the loading state that startLoading
                // opened before the background task was submitted.
                view.finishLoading();
            });
        });
    }
}
