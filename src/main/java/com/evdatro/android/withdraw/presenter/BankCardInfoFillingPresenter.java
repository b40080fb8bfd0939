/*
 * Runs the form for entering bank card details in a withdrawal: it loads the starting balance and
 * currency, looks up a bank name from an entered IBAN, validates the IBAN format and begins a
 * transfer. Each remote step calls ApplicationService inside BackendExecutor and returns to the
 * View through UIExecutor. There, the right side of the Result carries the data and the left side
 * carries a ModelError code and message. The currency field is shared state: initView sends it to
 * transferInit and overwrites it with the returned currency code when one is present.
 */
package com.evdatro.android.withdraw.presenter;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.request.TransferSubmitRequest;
import com.evdatro.android.withdraw.domain.repo.resp.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;
import com.evdatro.android.withdraw.domain.value.BankName;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferInitData;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

public final class BankCardInfoFillingPresenter {
    private BankCardInfoFillingPresenter.View view;
    /**
     * Service behind the init, fee and IBAN lookup calls; this presenter calls it only from
     * BackendExecutor tasks.
     */
    private ApplicationService model;

    /**
     * 订单币种
     */
    public String currency = "AED";//默认 AED

    /**
     * startInitView, startIBankCheck, startTransfer, checkIbanError and showErrorIban run on the
     * thread that called the presenter; the result callbacks run inside UIExecutor tasks.
     */
    public interface View {

        void showBalance(Money balance);

        /**
         * 显示手续费
         */
        void showFees(Money value);

        void showModelError(String code, String message);

        void startInitView();

        void finishedInitView(boolean success);

        void startIBankCheck();

        void finishedIBankCheck();

        void IBankCheckError(String code, String message);

        void startTransfer();

        void finishTransfer(boolean success, TransferSubmitData submitData);

        void checkIbanError();

        // 获取到银行名称
        void showBankName(String bankName);

        // IBAN 格式错误
        void showErrorIban();

        /**
         * 选择历史卡
         */
        void chooseHistoryCard(BankAccountData value);
    }

    public BankCardInfoFillingPresenter(ApplicationService model, BankCardInfoFillingPresenter.View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * Requests init data for the current currency field. The view is called from the
     * BackendExecutor task through UIExecutor.
     */
    public void initView(String currencyCode) {
        view.startInitView();
        BackendExecutor.submit(() -> {
            // The request uses the currency field, which starts as AED until a successful init
            // stores another code.
            Result<ModelError, TransferInitData> result = model.transferInit(currency);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(transferInitData -> {
                    view.showBalance(transferInitData.availableBalance);

                    // When the server returns no currency code, the current value is kept, so the
                    // first load still leaves AED in place.
                    if (Option.lift(transferInitData.currencyCode).isSome()) {
                        currency = transferInitData.currencyCode;
                    }
                    view.finishedInitView(true);
                });
                result.leftValue().foreach(error -> {
                    view.finishedInitView(false);
                    view.showModelError(error.code, error.message);
                });
            });
        });
    }

    /**
     * 表单交互，计算手续费
     */
    private void queryFees(Money amount) {
        // No loading indicator is started for the fee lookup; a failure goes to showModelError,
        // like the other calls.
        BackendExecutor.submit(() -> {
            Result<ModelError, CalculateFeeResp> result = model.calculateFee(amount);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(fees -> {
                    view.showFees(fees.feeAmount);
                });
                result.leftValue().foreach(error -> {
                    view.showModelError(error.code, error.message);
                });
            });
        });
    }

    /**
     * 输入IBAN信息后，查询银行名称
     */
    public void startIBankCheck(AccountHolderName holderName, IBAN iban) {
        // Validation runs before the loading state starts, so an invalid IBAN only fires
        // checkIban's two error callbacks and no request is sent.
        if (!checkIban(iban)) {
            return;
        }
        view.startIBankCheck();
        BackendExecutor.submit(() -> {
            Result<ModelError, BankInfoBean> result = model.startIBankCheck(holderName, iban);
            UIExecutor.submit(() -> {
                // finishedIBankCheck is called on both outcomes, before the bank name or the error
                // is shown.
                result.rightValue().foreach(bankInfo -> {
                    view.finishedIBankCheck();
                    view.showBankName(bankInfo.bankName);
                });
                result.leftValue().foreach(error -> {
                    view.finishedIBankCheck();
                    view.IBankCheckError(error.code, error.message);
                });
            });
        });
    }

    /**
     * Accepts exactly 23 characters starting with AE, where the rest (with every AE removed)
     * consists only of digits. For example, AE070331234567890123456 is AE plus 21 digits. On failure
     * both checkIbanError and showErrorIban fire.
     */
    public boolean checkIban(IBAN iban) {
        // TextUtils.isEmpty covers both null and empty strings, so a null value is rejected here
        // and never reaches startsWith.
        if (TextUtils.isEmpty(iban.value) || !iban.value.startsWith("AE") || iban.value.length() != 23) {
            view.checkIbanError();
            view.showErrorIban();
            return false;
        }
        String no = iban.value.replace("AE", "");
        // "[0-9]+" has to match the whole remainder, so any letter or space after the prefix
        // fails; for example, AE07033123456789012345X has 23 characters but is rejected here.
        if (!no.matches("[0-9]+")) {
            view.checkIbanError();
            view.showErrorIban();
            return false;
        }
        return true;
    }

    public void startTransfer(AccountHolderName holderName, IBAN iban, BankName bankName, AccountId cardId, Money orderAmount, Money receiveAmount) {
        // Only a null cardId triggers IBAN validation; when a cardId is given, the IBAN is not
        // checked.
        if (cardId == null && !checkIban(iban)) {
            return;
        }
        view.startTransfer();
        BackendExecutor.submit(() -> {
            TransferSubmitRequest request;
            // The final flag is true exactly when an existing card id was passed in.
            request = new TransferSubmitRequest(orderAmount, receiveAmount, holderName, iban, bankName, cardId, cardId != null);
        });
    }

    /**
     * Reports a successful transfer by passing the submit data to finishTransfer with true.
     */
    private void openCashDesk(TransferSubmitData transferSubmitData) {
        view.finishTransfer(true, transferSubmitData);
    }
}
