/*
 * Supports the withdraw-type screen. One method fetches the cash-out order in progress while the
 * processing dialog is shown. The other computes the customer fee for an entered amount without
 * any dialog. Both do their service call on the backend executor and post results to the View
 * through UIExecutor.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutFeeBean;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutSetRequest;
import com.evdatro.android.payment.wallet.domain.values.cashorder.CashOrderItemBean;
import com.evdatro.android.unbreakable.Result;

public class PayWalletWithdrawTypePresent {

    private final ApplicationService module;
    private final View view;

    public PayWalletWithdrawTypePresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void cashOutGetProcessingOrder() {
        // Shown on the calling thread; the matching dismissal is posted after the success or
        // failure task.
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            Result<ModelError, CashOrderItemBean> r = module.cashOutGetProcessingOrder();
            r.rightValue().foreach(bean -> UIExecutor.submit(() -> view.onCashOutGetProcessingOrderSuccess(bean)));
            r.leftValue().foreach(error -> UIExecutor.submit(() -> view.onCashOutGetProcessingOrderFailure(error)));
            UIExecutor.submit(() -> view.dismissProcessingDialog());
        });
    }

    /**
     * Shows no dialog, and each call submits its own request, so several fee calculations can run
     * at once; nothing here orders their callbacks.
     */
    public void calculateCustomerFee(double inputValue) {
        BackendExecutor.submit(() -> {
            CashOutSetRequest request = new CashOutSetRequest();

            CashOutSetRequest.Amount amount = new CashOutSetRequest.Amount();
            amount.amount = inputValue;
            // The amount is always sent in AED; inputValue is a double passed through with no
            // range or NaN check.
            amount.currency = SupportCurrency.AED.name();
            request.amount = amount;
            Result<ModelError, CashOutFeeBean> r = module.calculateCustomerFee(request);
            r.rightValue().foreach(bean -> UIExecutor.submit(() -> view.calculateCustomerFeeBack(bean)));
            // Fee failures are reported through the same failure callback used for the
            // processing-order query.
            r.leftValue().foreach(error -> UIExecutor.submit(() -> view.onCashOutGetProcessingOrderFailure(error)));

        });
    }



    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void onCashOutGetProcessingOrderSuccess(CashOrderItemBean bean);

        void onCashOutGetProcessingOrderFailure(ModelError error);

        void calculateCustomerFeeBack(CashOutFeeBean bean);
    }
}
