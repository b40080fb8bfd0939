/*
 * Submits a mobile-number transfer for a screen. It posts startLoading, runs the service call
 * inside BackendExecutor.submit and posts finishLoading. It then posts onSubmit with the bean or
 * showBizError with the ModelError.
 */
package com.evdatro.android.transfer.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferSubmitBean;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferSubmitRequest;
import com.evdatro.android.transfer.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

public class MobileTransferSubmitPresenter {
    protected View view;
    /**
     * Built from the default ApplicationService builder instead of being passed in.
     */
    private ApplicationService applicationService = ApplicationService.builder().build();;

    public MobileTransferSubmitPresenter(View view) {
        this.view = view;
    }


    public void submitMobileTransfer(MobileTransferSubmitRequest request) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {

            // The service encrypts request.payeeMobile in place, so after this returns the
            // caller's request no longer holds the plain number.
            Result<ModelError, MobileTransferSubmitBean> result = applicationService.submitMobileTransfer(request);
            UIExecutor.submit(view::finishLoading);

            result
                .rightValue()
                .foreach(bean -> UIExecutor.submit(() -> view
                    .onSubmit(bean)));
            result
                .leftValue()
                .foreach(error -> UIExecutor.submit(() -> view.showBizError(error)));
        });
    }



    public interface View {

        void startLoading();

        void finishLoading();

        void onSubmit(MobileTransferSubmitBean bean);

        void showBizError(ModelError error);
    }
}
