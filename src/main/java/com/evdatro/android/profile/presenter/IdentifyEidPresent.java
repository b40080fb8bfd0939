/*
 * Submits an identity-number verification request built by the caller and reports success or
 * failure to a View. requestVerifyIdn shows a processing dialog and runs
 * ApplicationService.requestVerifyIdn through BackendExecutor. A UIExecutor task then calls
 * onRequestVerifyIdnSuccess or onFail and finally dismisses the dialog.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.entity.VerifyIdnRequest;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public class IdentifyEidPresent {

    private final View view;
    private final ApplicationService model;

    public interface View {

        void showProcessingDialog();

        void dismissProcessingDialog();

        void onRequestVerifyIdnSuccess();

        void onFail(ModelError error);

    }

    public IdentifyEidPresent(ApplicationService model, View view) {
        this.view = view;
        this.model = model;
    }

    public void requestVerifyIdn(VerifyIdnRequest req) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            // The success side carries Nothing, so only the fact of success is passed on and the
            // view gets no payload.
            Result<ModelError, Nothing> result = this.model.requestVerifyIdn(req);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(nothing -> {
                    if (view != null) {
                        view.onRequestVerifyIdnSuccess();
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        view.onFail(e);
                    }
                });
                // Dismissal follows the outcome callbacks, so the dialog is still showing while
                // onRequestVerifyIdnSuccess or onFail runs.
                view.dismissProcessingDialog();

            });
        });
    }


}
