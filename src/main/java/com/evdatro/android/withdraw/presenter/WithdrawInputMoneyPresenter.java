/*
 * Loads the starting data for the withdrawal amount screen. init requests transfer setup for the
 * AED currency on BackendExecutor, then on UIExecutor ends loading and either passes the name and
 * balance to the View or reports initFail.
 */
package com.evdatro.android.withdraw.presenter;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferInitData;

public class WithdrawInputMoneyPresenter {
    private ApplicationService model;
    private View view;

    public WithdrawInputMoneyPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    public void init() {
        view.showLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, TransferInitData> result = this.model.transferInit("AED");
            UIExecutor.submit(() -> {
                view.finishLoading();
                result.rightValue().foreach(initData -> {
                    // An empty or null fullName is skipped, so saveFullName is only called with a
                    // non-empty value. The balance is shown on every success, built from
                    // availableBalance and the currencyCode returned by the service rather than
                    // the requested one.
                    if (!TextUtils.isEmpty(initData.fullName)) {
                        view.saveFullName(AccountHolderName.with(initData.fullName));
                    }
                    view.showBalance(Money.with(initData.availableBalance, initData.currencyCode));
                });

                result.leftValue().foreach(view::initFail);
            });
        });
    }


    public interface View {
        void showLoading();

        void finishLoading();

        void showBalance(Money rightValue);

        void saveFullName(AccountHolderName accountHolderName);

        void initFail(ModelError modelError);

    }
}
