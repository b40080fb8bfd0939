/*
 * Backs a cash-out setup screen with four backend calls: wallet balance, payment methods, fee
 * calculation and submission. Each one shows loading, builds its request on BackendExecutor, calls
 * ApplicationService, then queues dismissLoading and the outcome on UIExecutor as separate tasks.
 * The fee and submit calls build identical amount requests, so the fee shown for an amount comes
 * from the same request shape that submission later sends. The first three calls report errors
 * through showBizError, while submission has its own failure callback.
 */
package com.evdatro.android.eatm.presenter;

import com.evdatro.android.eatm.domain.entity.CashOutFeeBean;
import com.evdatro.android.eatm.domain.entity.CashOutSubmitBean;
import com.evdatro.android.eatm.domain.entity.PayMethodBean;
import com.evdatro.android.eatm.domain.entity.WalletBalanceBean;
import com.evdatro.android.eatm.domain.entity.request.BalanceRequest;
import com.evdatro.android.eatm.domain.entity.request.CashOutSetRequest;
import com.evdatro.android.eatm.domain.entity.request.PayMethodRequest;
import com.evdatro.android.eatm.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;

public class CashOutSetPresenter {

    private final ApplicationService applicationService = new ApplicationService();
    private final View view;

    public CashOutSetPresenter(View view) {
        this.view = view;
    }

    public interface View {
        void showLoading();

        void dismissLoading();

        void queryBalance(WalletBalanceBean balanceBean);

        void loadPaymentMethod(PayMethodBean payMethodBean);

        void caculateCustomFee(CashOutFeeBean feeBean);

        void showBizError(ModelError e);

        void cashOutSubmitSuccess(CashOutSubmitBean submitBean);

        void cashOutSubmitFail(ModelError e);

    }

    public void queryBalance(String currencyCode) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            BalanceRequest bean = new BalanceRequest();
            bean.currencyCode = currencyCode;
            // A new list holding only BASIC is sent, so the request names that single account
            // type.
            bean.accountTypes = new ArrayList<>();
            bean.accountTypes.add("BASIC");
            Result<ModelError, WalletBalanceBean> balanceBeanResult = applicationService.queryBalance(bean);
            UIExecutor.submit(view::dismissLoading);
            // Here the error callback is queued before the success callback, the reverse of the
            // order in submitCashOut; the two are separate UI tasks.
            UIExecutor.submit(() -> balanceBeanResult.leftValue().foreach(view::showBizError));
            UIExecutor.submit(() -> balanceBeanResult.rightValue().foreach(view::queryBalance));

        });
    }

    public void loadPaymentMethod(String currencyCode) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            PayMethodRequest bean = new PayMethodRequest();
            bean.currencyCode = currencyCode;
            // The product code, scene code and pcct flag are constants, so only currencyCode
            // varies between calls.
            bean.bizProductCode = "230401";
            bean.paySceneCode = "QRPAY";
            bean.pcctFlag = true;
            Result<ModelError, PayMethodBean> result = applicationService.loadPaymentMethod(bean);
            UIExecutor.submit(view::dismissLoading);
            UIExecutor.submit(() -> result.leftValue().foreach(view::showBizError));
            UIExecutor.submit(() -> result.rightValue().foreach(view::loadPaymentMethod));
        });
    }

    /**
     * Wraps the double amount and its currency in a nested Amount object; for example,
     * caculateCustomFee(25.0, code) sends amount.amount = 25.0 and amount.currency = code.
     */
    public void caculateCustomFee(double amount, String currencyCode) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            CashOutSetRequest cashOutSetRequest = new CashOutSetRequest();
            CashOutSetRequest.Amount amountTmp = new CashOutSetRequest.Amount();
            amountTmp.amount = amount;
            amountTmp.currency = currencyCode;
            cashOutSetRequest.amount = amountTmp;
            Result<ModelError, CashOutFeeBean> result = applicationService.caculateCashOutFee(cashOutSetRequest);
            UIExecutor.submit(view::dismissLoading);
            UIExecutor.submit(() -> result.leftValue().foreach(view::showBizError));
            UIExecutor.submit(() -> result.rightValue().foreach(view::caculateCustomFee));
        });
    }

    /**
     * Builds the same request as caculateCustomFee but calls cashOutSubmit, and sends success and
     * failure to their own callbacks rather than to showBizError.
     */
    public void submitCashOut(double amount, String currencyCode) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            CashOutSetRequest cashOutSetRequest = new CashOutSetRequest();
            CashOutSetRequest.Amount amountTmp = new CashOutSetRequest.Amount();
            amountTmp.amount = amount;
            amountTmp.currency = currencyCode;
            cashOutSetRequest.amount = amountTmp;
            Result<ModelError, CashOutSubmitBean> balanceBeanResult = applicationService.cashOutSubmit(cashOutSetRequest);
            UIExecutor.submit(view::dismissLoading);
            UIExecutor.submit(() -> balanceBeanResult.rightValue().foreach(view::cashOutSubmitSuccess));
            UIExecutor.submit(() -> balanceBeanResult.leftValue().foreach(view::cashOutSubmitFail));

        });
    }
}
