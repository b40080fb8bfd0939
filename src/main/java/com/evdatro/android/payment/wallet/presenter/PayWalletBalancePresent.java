/*
 * Fetches the wallet balance and the balance-page content. Each method shows the processing dialog
 * on the calling thread, builds a fixed request on the backend executor and calls
 * ApplicationService. It posts any successful result to the View through UIExecutor and then posts
 * dismissal of the dialog. In both methods the dismissal is posted after the result is handled,
 * whatever the outcome.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceRequest;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentRequest;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;

public class PayWalletBalancePresent {

    private final ApplicationService module;
    private final View view;

    public PayWalletBalancePresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void queryBalance() {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            WalletBalanceRequest req = new WalletBalanceRequest();
            // The currency is always AED, taken as the enum constant's name.
            req.currencyCode = SupportCurrency.AED.name();
            req.accountTypes = new ArrayList<>();
            // Both account types go into one request and come back as one WalletBalanceBean.
            req.accountTypes.add("BASIC");
            req.accountTypes.add("PROFILE_CARD");

            Result<ModelError, WalletBalanceBean> r = module.queryBalance(req);

            r.rightValue().foreach(result -> UIExecutor.submit(() -> view.queryBalanceBack(result)));
            r.leftValue().foreach(error -> {

            });

            // Posted after the success task, so the dialog is dismissed on success and on error
            // alike.
            UIExecutor.submit(() -> view.dismissProcessingDialog());
        });
    }

    public void queryTargetContent() {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            WalletTargetContentRequest req = new WalletTargetContentRequest();
            // The page key is a fixed string; callers cannot ask for another page.
            req.targetPage = "BALANCE_PAGE";

            Result<ModelError, WalletTargetContentBean> r = module.queryTargetContent(req);

            r.rightValue().foreach(result -> UIExecutor.submit(() -> view.queryTargetContentBack(result)));
            r.leftValue().foreach(error -> {

            });

            UIExecutor.submit(() -> view.dismissProcessingDialog());
        });
    }


    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void queryBalanceBack(WalletBalanceBean walletBalanceBean);

        void queryTargetContentBack(WalletTargetContentBean walletTargetContentBean);
    }
}
