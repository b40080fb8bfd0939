/*
 * Presents the purchase preview step: requesting a quote, placing buy or sell orders, and
 * confirming identity. Each is one API call on BackendExecutor whose outcome is passed to the
 * stored View through UIExecutor. Only confirmIdentify drives the loading indicator; the other
 * calls report their results without it. Every UI step checks the view for null first, so results
 * that arrive while the field is null are dropped.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyRequest;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyResp;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationRequest;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationResp;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderRequest;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderResp;
import com.evdatro.android.hundun.dto.crypto.PlaceSellOrderResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class PurchaseOrderPreviewPresent {

    /**
     * Not final and assigned only in the constructor. Every use checks it for null first.
     */
    private View view;

    public PurchaseOrderPreviewPresent(View view) {
        this.view = view;
    }


    /**
     * Requests a price quote. No loading state is shown, so the screen gets only
     * createQuotationSuccess or showError.
     */
    public void createQuotation(CreateQuotationRequest createQuotationRequest) {
        BackendExecutor.submit(() -> {
            ApiResult<CreateQuotationResp> apiResult = HundunSDK.cryptoApi.createQuotation(createQuotationRequest);

            UIExecutor.submit(() -> {
                if (view != null) {
                    apiResult.onSuccess(__ -> view.createQuotationSuccess(__));
                    apiResult.onError(__ -> view.showError(__));
                }
            });
        });
    }

    public void placeBuyOrder(PlaceBuyOrderRequest placeBuyOrderRequest) {
        BackendExecutor.submit(() -> {
            ApiResult<PlaceBuyOrderResp> apiResult = HundunSDK.cryptoApi.placeBuyOrder(placeBuyOrderRequest);

            UIExecutor.submit(() -> {
                if (view != null) {
                    apiResult.onSuccess(__ -> view.placeBuyOrderSuccess(__));
                    apiResult.onError(__ -> view.placeSellOrderFailed(__));
                }
            });
        });
    }

    /**
     * The sell call takes the same PlaceBuyOrderRequest type as placeBuyOrder and reports through
     * placeSellOrderSuccess or placeSellOrderFailed.
     */
    public void placeSellOrder(PlaceBuyOrderRequest placeBuyOrderRequest) {
        BackendExecutor.submit(() -> {
            ApiResult<PlaceSellOrderResp> apiResult = HundunSDK.cryptoApi.placeSellOrder(placeBuyOrderRequest);

            UIExecutor.submit(() -> {
                if (view != null) {
                    apiResult.onSuccess(__ -> view.placeSellOrderSuccess(__));
                    apiResult.onError(__ -> view.placeSellOrderFailed(__));
                }
            });
        });
    }

    /**
     * startLoading is called directly on the caller's thread, not through UIExecutor.
     */
    public void confirmIdentify(ConfirmIdentifyRequest confirmIdentifyRequest) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<ConfirmIdentifyResp> apiResult = HundunSDK.cryptoApi.confirmIdentify(confirmIdentifyRequest);

            UIExecutor.submit(() -> {
                if (view != null) {
                    // finishLoading runs before the outcome callbacks, so loading is already
                    // cleared when the success or failure handler runs.
                    view.finishLoading();
                    apiResult.onSuccess(__ -> view.confirmIdentifySuccess(__));
                    apiResult.onError(__ -> view.confirmIdentifyFailed(__));
                }
            });
        });
    }


    public interface View {
        void createQuotationSuccess(CreateQuotationResp createQuotationResp);

        void showError(HundunError error);

        void placeBuyOrderSuccess(PlaceBuyOrderResp placeBuyOrderRequest);

        void placeSellOrderSuccess(PlaceSellOrderResp placeSellOrderResp);

        void placeSellOrderFailed(HundunError error);

        void confirmIdentifySuccess(ConfirmIdentifyResp confirmIdentifyResp);

        void confirmIdentifyFailed(HundunError error);

        void startLoading();

        void finishLoading();
    }
}
