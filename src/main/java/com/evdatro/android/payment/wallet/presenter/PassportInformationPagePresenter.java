/*
 * Loads and confirms passport data for the current session user. Both methods call startLoading
 * directly on the calling thread and resolve the session credential on the backend executor. They
 * chain the passport repository call onto it with flatMap and post the outcome to the View through
 * UIExecutor.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportInitResp;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportVerifyResp;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public class PassportInformationPagePresenter {
    private ApplicationService module;
    private View view;

    public PassportInformationPagePresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void passportInit() {
        // Runs on the caller's thread rather than through UIExecutor, unlike the callbacks below.
        view.startLoading();

        BackendExecutor.submit(() -> {
            // The credential lookup and the repository call are chained with flatMap into one
            // Result whose left side is a ModelError.
            Result<ModelError, PassportInitResp> r = Session.currentUserCredential().flatMap(c -> {

                return module.passportInfoRepo().passportInit(c);
            });

            r.rightValue().foreach(respResult -> {

                UIExecutor.submit(() -> {
                    // Each branch posts its own finishLoading immediately before its callback.
                    view.finishLoading();
                    view.onPassportInitSuccess(respResult);
                });
            });
            r.leftValue().foreach(error -> UIExecutor.submit(() -> {
                view.finishLoading();
                view.onKycInitFail(error);
            }));
        });
    }

    public void confirmPassportInfo(String mrzCode) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PassportVerifyResp> r = Session.currentUserCredential().flatMap(c -> {

                // mrzCode is passed to the repository unchanged, together with the credential.
                return module.passportInfoRepo().passportConfirmInfo(c, mrzCode);
            });
            // Here loading is ended in a separate task posted before either result task, instead
            // of inside each branch as in passportInit.
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            r.rightValue().foreach(resp -> {
                UIExecutor.submit(() -> {
                    view.onPassportInfoConfirmed(resp);
                });
            });

            r.leftValue().foreach(err -> {
                UIExecutor.submit(() -> {
                    view.showBizError(err);
                });
            });

        });
    }

    public interface View {
        void finishLoading();

        void startLoading();

        void onPassportInitSuccess(PassportInitResp passportInitResp);

        void onKycInitFail(ModelError error);

        void onPassportInfoConfirmed(PassportVerifyResp resp);

        void showBizError(ModelError error);
    }
}
