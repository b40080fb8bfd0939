/*
 * Loads a page of bills and the available filter conditions for a transactions list through
 * ApplicationService. Each method calls startLoading on the caller's thread and calls the module
 * synchronously on BackendExecutor. It then posts the response or the ModelError to the view on
 * UIExecutor, and posts finishLoading last.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListBean;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.QueryFilterConditionBean;
import com.evdatro.android.unbreakable.Result;

public class PayWalletTransactionsPresent {
    private final ApplicationService module;
    private final View view;

    public PayWalletTransactionsPresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * isFresh is not sent with the request. It is captured and handed back as billListBack's
     * second argument, letting the view tell which kind of load produced this page.
     */
    public void billList(PayBillListRequest req, boolean isFresh) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            //Request interface
            Result<ModelError, PayBillListBean> result = module.billList(req);
            result.rightValue().foreach(condition -> UIExecutor.submit(() -> view.billListBack(condition, isFresh)));
            result.leftValue().foreach(error -> UIExecutor.submit(() -> view.showModelError(error)));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    //Query filter criteria
    public void queryFilterCondition() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, QueryFilterConditionBean> result = module.queryFilterCondition();
            result.rightValue().foreach(condition -> UIExecutor.submit(() -> view.queryFilterConditionBack(condition)));
            result.leftValue().foreach(error -> UIExecutor.submit(() -> view.showModelError(error)));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    public interface View {
        void startLoading();

        /**
         * The flag arriving here is the isFresh value given to billList.
         */
        void billListBack(PayBillListBean condition, boolean isPull2RefreshOrLoadMore);

        void showModelError(ModelError ModelError);

        void queryFilterConditionBack(QueryFilterConditionBean resp);

        void finishLoading();
    }
}
