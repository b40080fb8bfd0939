/*
 * Presenter for binding a withdrawal card: it validates an IBAN and binds a card through an
 * ApplicationService it builds itself. Both methods post startLoading, run the call on
 * BackendExecutor and post finishLoading. They then post the value to its callback or the
 * ModelError to showModelError, each as a separate UI task.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.card.BindWithdrawCardReq;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.IbanReq;
import com.evdatro.android.payment.wallet.domain.values.card.IbanResultResp;
import com.evdatro.android.unbreakable.Result;

public class BindWithdrawCardPresenter {
    private View view;
    private ApplicationService applicationService;

    public BindWithdrawCardPresenter(View view) {
        this.view = view;
        // Created from the builder here rather than injected.
        applicationService = ApplicationService.builder().build();
    }


    /**
     * Wraps the raw iban string in an IbanReq and sends it as given, with no local format check.
     */
    public void checkIbanValidate(String iban) {
        UIExecutor.submit(() -> {
            view.startLoading();
        });
        BackendExecutor.submit(() -> {
            IbanReq req = new IbanReq();
            req.iban = iban;
            Result<ModelError, IbanResultResp> result = applicationService.checkIbanValidate(req);
            // Posted before the outcome so loading ends on both paths.
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            result.rightValue().foreach(f -> {
                UIExecutor.submit(() -> {
                    view.onCheckIbanValidate(f);
                });
            });
            result.leftValue().foreach(modelError -> {
                UIExecutor.submit(() -> view.showModelError(modelError));
            });
        });
    }


    /**
     * Passes the request through untouched; the returned CardId goes to onBindWithdrawCard.
     */
    public void bindWithdrawCard(BindWithdrawCardReq req) {
        UIExecutor.submit(() -> {
            view.startLoading();
        });
        BackendExecutor.submit(() -> {
            Result<ModelError, CardId> result = applicationService.bindWithdrawCard(req);
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            result.rightValue().foreach(f -> {
                UIExecutor.submit(() -> {
                    view.onBindWithdrawCard(f);
                });
            });
            result.leftValue().foreach(modelError -> {
                UIExecutor.submit(() -> view.showModelError(modelError));
            });
        });
    }


    public interface View {

        void startLoading();

        void finishLoading();

        void showModelError(ModelError modelError);

        void onCheckIbanValidate(IbanResultResp resp);

        void onBindWithdrawCard(CardId cardId);
    }
}
