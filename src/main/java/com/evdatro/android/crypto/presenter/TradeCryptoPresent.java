/*
 * Backs the trade screen with two API calls: a quote request and the trade-limit list. Each runs
 * on BackendExecutor and is reported to the stored View through UIExecutor, and reporting is
 * skipped when the view is null. Both calls report failures through showError.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationRequest;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationResp;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class TradeCryptoPresent {

    private View view;

    public TradeCryptoPresent(View view) {
        this.view = view;
    }

    /**
     * isAED is not sent with the request. It is only carried through to createQuotationSuccess, so
     * the view gets back the flag it passed in.
     */
    public void createQuotation(CreateQuotationRequest createQuotationRequest, boolean isAED ) {
        BackendExecutor.submit(() -> {
            ApiResult<CreateQuotationResp> apiResult = HundunSDK.cryptoApi.createQuotation(createQuotationRequest);

            UIExecutor.submit(() -> {
                if (view != null) {
                    apiResult.onSuccess(__ -> view.createQuotationSuccess(__, isAED));
                    apiResult.onError(__ -> view.showError(__));
                }
            });
        });
    }

    /**
     * Loading starts directly on the caller's thread and ends inside the UI task, after the
     * outcome callback.
     */
    public void listTradeLimit() {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<ListTradeLimitResp> apiResult = HundunSDK.cryptoApi.listTradeLimit();

            UIExecutor.submit(() -> {
                if (view != null) {
                    apiResult.onSuccess(__ -> view.listTradeLimitSuccess(__));
                    apiResult.onError(__ -> view.showError(__));
                    view.finishLoading();
                }
            });
        });
    }


    public interface View {
        void createQuotationSuccess(CreateQuotationResp createQuotationResp, boolean isAed);

        void listTradeLimitSuccess(ListTradeLimitResp listTradeLimitResp);

        void showError(HundunError error);

        void startLoading();

        void finishLoading();
    }
}
