/*
 * Presenter that runs three order-number calls on a background executor and reports the outcome to
 * its View on the UI executor. Every method follows the same order. It posts startLoading, builds
 * a QueryMobileTransferOrderRequest from the order number, and calls the application service
 * synchronously on the backend thread. It then posts finishLoading and posts either the matching
 * success callback or showBizError. Because each call is a single request, repeating a poll or
 * retrying after an error is left to the caller.
 */
package com.evdatro.android.transfer.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderDetail;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderStatus;
import com.evdatro.android.transfer.domain.entity.mobile.QueryMobileTransferOrderRequest;
import com.evdatro.android.transfer.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

public class MobileTransferDetailPresenter {
    private View view;
    private ApplicationService applicationService = ApplicationService.builder().build();


    public MobileTransferDetailPresenter(View view) {
        this.view = view;
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void onQueryDetail(MobileTransferOrderDetail userPlatformRsp);

        void onReceive(MobileTransferOrderStatus orderStatus);

        void onPolling(MobileTransferOrderStatus orderStatus);

        void showBizError(ModelError modelError);
    }

    /**
     * Loads the order detail and delivers it through onQueryDetail.
     */
    public void queryOrderDetail(String orderNo) {
        UIExecutor.submit(view::startLoading);
        // The service call blocks, so it runs here off the UI thread; only View methods are sent
        // back through UIExecutor.
        BackendExecutor.submit(() -> {
            QueryMobileTransferOrderRequest queryMobileTransferOrderRequest = new QueryMobileTransferOrderRequest(orderNo);
            Result<ModelError, MobileTransferOrderDetail> result = applicationService.queryOrderDetail(queryMobileTransferOrderRequest);
            // finishLoading is submitted before the result callback on both the success and the
            // error path, so loading is always ended.
            UIExecutor.submit(view::finishLoading);
            // The success callback runs only for a right value and showBizError only for a left
            // one, so each request produces one outcome callback.
            result.rightValue().foreach(mobileTransferOrderDetail -> UIExecutor.submit(() -> view.onQueryDetail(mobileTransferOrderDetail)));
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));
        });
    }

    /**
     * Same flow as queryOrderDetail, but asks the service to receive the transfer and reports the
     * resulting status through onReceive.
     */
    public void receiveTransfer(String orderNo) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            QueryMobileTransferOrderRequest queryMobileTransferOrderRequest = new QueryMobileTransferOrderRequest(orderNo);
            Result<ModelError, MobileTransferOrderStatus> result = applicationService.receiveTransfer(queryMobileTransferOrderRequest);
            UIExecutor.submit(view::finishLoading);
            result.rightValue().foreach(mobileTransferOrderStatus -> UIExecutor.submit(() -> view.onReceive(mobileTransferOrderStatus)));
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));
        });
    }

    /**
     * Checks the order status once per call and reports it through onPolling; a repeated poll
     * needs the caller to call this again.
     */
    public void pollingOrderStatus(String orderNo) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            QueryMobileTransferOrderRequest queryMobileTransferOrderRequest = new QueryMobileTransferOrderRequest(orderNo);
            Result<ModelError, MobileTransferOrderStatus> result = applicationService.pollingStatus(queryMobileTransferOrderRequest);
            UIExecutor.submit(view::finishLoading);
            result.rightValue().foreach(mobileTransferOrderStatus -> UIExecutor.submit(() -> view.onPolling(mobileTransferOrderStatus)));
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));
        });
    }
}
