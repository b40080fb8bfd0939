/*
 * Fetches the progress of a transfer by payment order number and token through the
 * ApplicationService and shows it on the View. The query runs in a BackendExecutor task, and the
 * Result is unpacked in a UIExecutor task. A progress value goes to showTransferProgress, and a
 * ModelError goes to showModelError as its code and message. finishQueryTransferProgress is called
 * before either outcome is shown.
 */
package com.evdatro.android.withdraw.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.PaymentOrderNo;
import com.evdatro.android.withdraw.domain.value.Token;
import com.evdatro.android.withdraw.domain.value.TransferProgressData;

public final class TransferProgressPresenter {
    public interface View {
        void startQueryTransferProgress();

        void finishQueryTransferProgress();

        void showTransferProgress(TransferProgressData transferProgressData);

        void showModelError(String errorCode, String msg);
    }

    /**
     * Supplied by the caller; the presenter does not create its own service.
     */
    private ApplicationService model;
    private View view;

    public TransferProgressPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    public void queryProgress(PaymentOrderNo paymentOrderNo, Token token) {
        view.startQueryTransferProgress();
        BackendExecutor.submit(() -> {
            Result<ModelError, TransferProgressData> result = model.queryTransactionDetail(paymentOrderNo, token);
            UIExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    view.finishQueryTransferProgress();
                    // By the Result's type parameters, the right side carries the progress data
                    // and the left side the ModelError.
                    result.rightValue().foreach( progress -> view.showTransferProgress(progress));
                    result.leftValue().foreach(modelError -> {
                        view.finishQueryTransferProgress();
                        view.showModelError(modelError.code, modelError.message);
                    });
                }
            });
        });
    }
}
