/*
 * Presenter that submits and loads address information through the ApplicationService it is given.
 * Each method shows a processing dialog on the calling thread and runs the service call on
 * BackendExecutor. In one UIExecutor task it then dismisses the dialog and passes the value or the
 * ModelError to its callback. A null view is allowed: the request still runs, but nothing is shown
 * or delivered.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.AddressInfoSupplyRequest;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoQueryResp;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.unbreakable.Result;

public class EditAddressPresenter {


    private final ApplicationService module;
    private final View view;

    public EditAddressPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }


    public void addressInfoSupply(AddressInfoSupplyRequest request) {
        // Shown synchronously on the caller's thread, unlike the dismissal, which is posted
        // through UIExecutor.
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, AddressInfoSupplyResps> result = module.addressInfoSupply(request);
            UIExecutor.submit(() -> {
                // Checked again inside the UI task; the dialog is dismissed before the outcome
                // callback.
                if (view != null) {
                    view.dismissProcessingDialog();
                    // Only the side that holds something reaches its callback, through method
                    // references on the same view.
                    result.rightValue().foreach(view::addressInfoSupplySuccess);
                    result.leftValue().foreach(view::addressInfoSupplyFailed);
                }

            });
        });
    }

    /**
     * Takes no input; the AddressInfoQueryResp goes to addressInfoQuerySuccess, and errors go to
     * addressInfoQueryFailed.
     */
    public void addressInfoQuery() {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, AddressInfoQueryResp> result = module.addressInfoQuery();
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    result.rightValue().foreach(view::addressInfoQuerySuccess);
                    result.leftValue().foreach(view::addressInfoQueryFailed);
                }
            });
        });
    }


    public interface View {

        void addressInfoSupplySuccess(AddressInfoSupplyResps result);

        void addressInfoSupplyFailed(ModelError error);

        void showProcessingDialog();

        void dismissProcessingDialog();

        void addressInfoQuerySuccess(AddressInfoQueryResp result);

        void addressInfoQueryFailed(ModelError error);
    }
}
