/*
 * Loads a top-up order's result detail: queryOrderDetail calls startLoading, runs
 * ApplicationService.queryOrderDetail on BackendExecutor, and posts the outcome to the View
 * through UIExecutor. Success goes to queryOrderDetailBack, and a ModelError goes to showBizError
 * with its code and message.
 */
package com.evdatro.android.mobtopup.presenter;

import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderDetailRequest;
import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderResultBean;
import com.evdatro.android.mobtopup.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class MobileTopUpResultPresenter {
    public interface View {
        void startLoading();

        void finishLoading();

        void showBizError(String errorCode, String errorMsg);

        void queryOrderDetailBack(MobileTopUpOrderResultBean mobileTopUpOrderResultBean);
    }

    private final ApplicationService module;
    private final View view;

    public MobileTopUpResultPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * Each call starts its own background task. Repeated calls are not merged or cancelled, so
     * each one produces its own callbacks.
     */
    public void queryOrderDetail(MobileTopUpOrderDetailRequest orderDetailRequest) {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, MobileTopUpOrderResultBean> result = this.module.queryOrderDetail(orderDetailRequest);
            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.queryOrderDetailBack(bean)));
            result.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.showBizError(bizError.code, bizError.message)));
            // Queued after the success or error task, so loading ends on both outcomes.
            UIExecutor.submit(() -> view.finishLoading());
        });
    }
}
