/*
 * Encrypts card details for quick pay off the UI thread and hands the resulting extra, or the
 * model error, to a view.
 */
package com.evdatro.android.cashdesk.presenter;

import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardInfo;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public final class PaymentCardInfoPresenter {
    private final View view;
    private final ApplicationService model;

    public PaymentCardInfoPresenter(ApplicationService model, PaymentCardInfoPresenter.View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * Shows loading, runs model.EncryptCardInfo on the backend executor, dismisses loading, then
     * posts the right side of the Result (success) to setEncryptQuickPay and the left side (the
     * error) to showBizError.
     */
    public void encryptQuickPay(CardInfo cardBody) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, PaymentAuthExtra.QuickPayExtra> quickPay = model.EncryptCardInfo(cardBody);
            UIExecutor.submit(view::dismissLoading);
            quickPay.rightValue().foreach(e->{
                UIExecutor.submit(()->view.setEncryptQuickPay(e));
            });
            quickPay.leftValue().foreach(e -> {
                UIExecutor.submit(() -> view.showBizError(e));
            });
        });
    }

    public interface View {
        void showLoading();

        void dismissLoading();

        void finish();

        void setEncryptQuickPay(PaymentAuthExtra.QuickPayExtra extra);

        void showBizError(ModelError e);

    }
}
