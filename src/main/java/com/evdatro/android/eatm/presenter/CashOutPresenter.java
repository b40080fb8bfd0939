/*
 * Fetches a fee quote for a token: shows loading, calls queryFbsFee on BackendExecutor, then
 * queues the dismissal and the outcome on UIExecutor as separate tasks.
 */
package com.evdatro.android.eatm.presenter;

import android.content.Context;

import com.evdatro.android.eatm.domain.entity.PayQueryFbsFeeBean;
import com.evdatro.android.eatm.domain.entity.request.PayQueryFbsFeeRequest;
import com.evdatro.android.eatm.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class CashOutPresenter {
    private final ApplicationService applicationService = new ApplicationService();
    private final View view;
    private Context context;

    public CashOutPresenter(Context context, View view) {
        this.view = view;
        this.context = context;
    }

    public interface View {
        void queryFbsFee(PayQueryFbsFeeBean payQueryFbsFeeBean);

        void cashOutCancelFail();

        void showLoading();

        void dismissLoading();
    }


    public void queryFbsFee(String token) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            PayQueryFbsFeeRequest payQueryFbsFeeRequest = new PayQueryFbsFeeRequest();
            payQueryFbsFeeRequest.token = token;
            // The channel value is fixed in code, so every query sends the same channel whatever
            // the token is.
            payQueryFbsFeeRequest.payChannel = "14";
            Result<ModelError, PayQueryFbsFeeBean> cashOutInteractBeanResult = applicationService.queryFbsFee(payQueryFbsFeeRequest);
            UIExecutor.submit(view::dismissLoading);
            UIExecutor.submit(() -> cashOutInteractBeanResult.rightValue().foreach(view::queryFbsFee));
            // The ModelError is discarded, so the view learns only that the call failed, through
            // cashOutCancelFail, and gets no error detail.
            UIExecutor.submit(() -> cashOutInteractBeanResult.leftValue().foreach(modelError -> view.cashOutCancelFail()));

        });
    }
}
