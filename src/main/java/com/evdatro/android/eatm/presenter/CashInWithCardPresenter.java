/*
 * Runs deposit setup and submission for a card cash-in flow. Each method shows loading, calls
 * ApplicationService on BackendExecutor, and then posts a single UI task that dismisses loading
 * and reports the result. Because the dismiss and the callback share one task, they run in that
 * order with nothing interleaved between them.
 */
package com.evdatro.android.eatm.presenter;

import com.evdatro.android.eatm.domain.entity.DepositAccountType;
import com.evdatro.android.eatm.domain.entity.DepositSubmitBean;
import com.evdatro.android.eatm.domain.entity.request.DepositSubmitRequest;
import com.evdatro.android.eatm.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class CashInWithCardPresenter {

    private final ApplicationService applicationService = new ApplicationService();
    private final View view;

    public CashInWithCardPresenter(View view) {
        this.view = view;
    }

    public interface View {
        void showLoading();
        void dismissLoading();
        void depositInited(DepositAccountType type);
        void onFailure(ModelError e);
        void depositSubmited(DepositSubmitBean bean);

    }

    public void depositInit() {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // The left side of the Result is the ModelError sent to onFailure; the right side is
            // the account type sent to depositInited.
            Result<ModelError, DepositAccountType> pwdCheckBeanResult = applicationService.depositInit();
            UIExecutor.submit(() -> {
                view.dismissLoading();
                pwdCheckBeanResult.rightValue().foreach(view::depositInited);
                pwdCheckBeanResult.leftValue().foreach(view::onFailure);
            });
        });
    }
    public void depositSubmit(String fiatAmount, String accountType,String currencyCode) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // The three arguments are copied into the request unchanged, so the amount stays a
            // string in whatever format the caller passes.
            DepositSubmitRequest request = new DepositSubmitRequest();
            request.amount = fiatAmount;
            request.accountType = accountType;
            request.currencyCode=currencyCode;
            Result<ModelError, DepositSubmitBean> pwdCheckBeanResult = applicationService.depositSubmit(request);
            UIExecutor.submit(() -> {
                view.dismissLoading();
                pwdCheckBeanResult.rightValue().foreach(view::depositSubmited);
                pwdCheckBeanResult.leftValue().foreach(view::onFailure);
            });
        });
    }
}
