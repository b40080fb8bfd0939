/*
 * Runs the taxi QR query for a screen and reports the outcome through its View. The query runs
 * inside BackendExecutor.submit, and the success or failure callback is posted through UIExecutor
 * together with the optional loading dismissal. The hostLoading flag decides whether this
 * presenter shows and hides the loading indicator or leaves that to the caller.
 */
package com.evdatro.android.transfer.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.transfer.domain.repo.dto.ItcTaxiResp;
import com.evdatro.android.transfer.domain.service.ApplicationService;
import com.evdatro.android.transfer.domain.value.QrCode;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class ItcTaxiPresenter {
    private final View view;
    private final ApplicationService model;

    public ItcTaxiPresenter(View view, ApplicationService taxiService) {
        // Both collaborators are required; a null fails here with NullPointerException instead of
        // later inside a background task.
        Objects.requireNonNull(view, "ItcTaxiPresenter#view should not be null!");
        Objects.requireNonNull(taxiService, "ItcTaxiPresenter#model should not be null!");
        this.view = view;
        this.model = taxiService;
    }


    public void itcTaxiSubmitQuery(QrCode qrCode, boolean hostLoading) {
        // showLoading runs directly on the calling thread, before the background task is queued.
        if (hostLoading) view.showLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, ItcTaxiResp> result = model.itcTaxiSubmitQuery(qrCode);
            // dismissLoading follows the result callback in the same UI task, and runs only when
            // this call showed the indicator; the failure branch below does the same.
            result.rightValue().foreach(resp -> {
                UIExecutor.submit(() -> {
                    view.onItcTaxiSubmitSuccess(resp);
                    if (hostLoading) view.dismissLoading();
                });
            });

            result.leftValue().foreach(error -> {
                UIExecutor.submit(() -> {
                    view.onItcTaxiSubmitFail(error);
                    if (hostLoading) view.dismissLoading();
                });
            });

        });
    }

    public interface View {
        void showLoading();

        void onItcTaxiSubmitSuccess(ItcTaxiResp payResult);

        /**
         * unknown or failed
         */
        void onItcTaxiSubmitFail(ModelError modelError);

        void dismissLoading();

    }
}
