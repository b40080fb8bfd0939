/*
 * Runs the two withdrawal steps: calculateFee prices an amount, and one of two submit methods
 * sends the transfer either with new account details or with a saved card. Each method shows
 * loading, calls ApplicationService on BackendExecutor and returns to UIExecutor for the View
 * callbacks. Loading ends on both success and failure.
 */
package com.evdatro.android.withdraw.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.request.TransferSubmitRequest;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.BankName;
import com.evdatro.android.withdraw.domain.value.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.value.CardId;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

public class WithdrawPresenter {
    private ApplicationService model;
    private View view;

    public WithdrawPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    public void calculateFee(Money withdrawAmount) {

        view.showLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, CalculateFeeResp> result = this.model.calculateFee(withdrawAmount);

            // Here the success or failure branch is picked on the backend thread, and each branch
            // posts its own UI task. The result callback runs before finishLoading, the reverse of
            // the order used by the transfer methods below.
            result.rightValue().foreach(resp -> {
                UIExecutor.submit(() -> {
                    view.calculateFeeSuccess(resp);
                    view.finishLoading();
                });
            });

            result.leftValue().foreach(error -> {
                UIExecutor.submit(() -> {
                    view.calculateFeeFail(error);
                    view.finishLoading();
                });
            });
        });
    }

    public void startWithdrawWithNewAccount(AccountHolderName accountHolderName, IBAN iban, BankName bankName, Money withdrawAmount, Money realArrivalAmount) {
        view.showLoading();
        BackendExecutor.submit(() -> {
            // New-account submits carry the holder name, IBAN and bank name, a null card id and a
            // false flag; the history path below fills the same constructor the opposite way.
            TransferSubmitRequest request = new TransferSubmitRequest(withdrawAmount, realArrivalAmount, accountHolderName, iban, bankName, null, false);
            Result<ModelError, TransferSubmitData> result = this.model.transfer(request);
            UIExecutor.submit(() -> {
                view.finishLoading();
                result.rightValue().foreach(data -> {
                    view.transferSuccess(data);
                });
                result.leftValue().foreach(error -> {
                    view.showModelError(error);
                });
            });
        });
    }

    public void startWithdrawWithHistoryAccount(CardId cardId, Money withdrawAmount, Money realArrivalAmount) {
        // Without a card id nothing is submitted and the View gets no callback at all, not even
        // showLoading.
        if (cardId == null) {
            return;
        }
        view.showLoading();
        BackendExecutor.submit(() -> {
            // Only the card id identifies the destination here; name, IBAN and bank name are null
            // and the flag is true.
            TransferSubmitRequest request = new TransferSubmitRequest(withdrawAmount, realArrivalAmount, null, null, null, cardId, true);
            Result<ModelError, TransferSubmitData> result = this.model.transfer(request);
            UIExecutor.submit(() -> {
                view.finishLoading();
                result.rightValue().foreach(data -> {
                    view.transferSuccess(data);
                });
                result.leftValue().foreach(error -> {
                    view.showModelError(error);
                });
            });
        });
    }

    /**
     * showModelError serves only the transfer methods; fee errors go to calculateFeeFail.
     */
    public interface View {
        void showLoading();

        void finishLoading();

        void calculateFeeSuccess(CalculateFeeResp rightValue);

        void calculateFeeFail(ModelError leftValue);

        void showModelError(ModelError error);

        void transferSuccess(TransferSubmitData data);
    }
}
