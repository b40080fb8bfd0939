/*
 * Loads a bill list for a history screen: billList calls startLoading, runs
 * ApplicationService.billList on BackendExecutor, and posts the outcome to the View through
 * UIExecutor. Success goes to View.billList, and a ModelError goes to showBizError with its code
 * and message.
 */
package com.evdatro.android.mobtopup.presenter;

import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListBean;
import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListRequest;
import com.evdatro.android.mobtopup.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class MobileTopUpHistroyPresenter {
    public interface View {
        void startLoading();

        void finishLoading();

        void showBizError(String bizCode, String bizMsg);

        void billList(PayBillListBean payBillListBean, boolean clear);
    }

    private final ApplicationService module;
    private final View view;

    public MobileTopUpHistroyPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * The presenter never reads clear; it is captured and handed unchanged to View.billList
     * together with the loaded bean.
     */
    public void billList(PayBillListRequest payBillListRequest, boolean clear) {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PayBillListBean> result = this.module.billList(payBillListRequest);
            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.billList(bean, clear)));
            result.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.showBizError(bizError.code, bizError.message)));
            // Posted after either outcome, so loading always ends.
            UIExecutor.submit(() -> view.finishLoading());
        });
    }
}
