/*
 * Validates an IBAN typed for a new withdrawal account and, if it passes, looks up the bank behind
 * it. The format check runs on the calling thread, the lookup runs on BackendExecutor, and the
 * outcome is delivered to the View on UIExecutor.
 */
package com.evdatro.android.withdraw.presenter;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;
import com.evdatro.android.withdraw.domain.value.IBAN;

public class WithdrawAddAccountPresenter {
    private ApplicationService model;
    private View view;

    public WithdrawAddAccountPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * An IBAN that fails checkIban returns before showLoading, so no loading state is started and
     * only checkIbanError is reported.
     */
    public void startIBankCheck(String iban) {
        if (!checkIban(iban)) {
            return;
        }
        view.showLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, BankInfoBean> result = this.model.startIBankCheck(null, IBAN.with(iban));
            UIExecutor.submit(() -> {
                view.finishLoading();
                result.rightValue().foreach(view::showBankName);
                result.leftValue().foreach(view::IBankCheckError);
            });
        });
    }

    /**
     * Accepts only a 23-character string starting with AE. For example, AE followed by 21 digits
     * passes, AE12 fails on length, and a 23-character string with a letter after AE fails the
     * digit match.
     */
    private boolean checkIban(String iban) {
        boolean result = true;
        if (TextUtils.isEmpty(iban) || !iban.startsWith("AE") || iban.length() != 23) {
            result = false;
        } else {
            // Whatever remains after removing "AE" must consist only of digits, or the IBAN is
            // rejected.
            String noLetterIban = iban.replace("AE", "");
            result = noLetterIban.matches("[0-9]+");
        }
        if (!result) {
            view.checkIbanError(ModelError.with("", ""));
        }
        return result;
    }

    public interface View {
        void showLoading();

        void finishLoading();

        void checkIbanError(ModelError rightValue);

        //        获取银行信息成功
        void showBankName(BankInfoBean rightValue);

        void IBankCheckError(ModelError leftValue);

    }
}
