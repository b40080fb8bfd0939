/*
 * Presenter for an ID confirmation screen that queries verify status and runs svaInfoAllocate for
 * the session's current credential. Both methods post startLoading, then on BackendExecutor chain
 * Session.currentUserCredential() into a confirmYourValidIDRepo() call with flatMap, and return
 * results through UIExecutor. They differ in delivery: queryVerifyInfo posts finishLoading and the
 * outcome as separate tasks and sends errors to showBizError. svaInfoAllocate does all three in
 * one task and sends errors to svaInfoAllocateFailed.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public class ConfirmYourValidIDPresent {
    private ApplicationService module;
    private View view;

    public ConfirmYourValidIDPresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }


    /**
     * KycMoudleSections is not read here; it is returned unchanged with the KYCResult.
     */
    public void queryVerifyInfo(int KycMoudleSections) {
        UIExecutor.submit(() -> {
                    view.startLoading();
                }
        );
        BackendExecutor.submit(() -> {
            Result<ModelError, KYCResult> result =
                    Session.currentUserCredential().flatMap(credential -> module.confirmYourValidIDRepo().queryVerifyStatus(credential));
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            // Each outcome is its own UI task, posted after finishLoading.
            result.rightValue().foreach(result1 -> UIExecutor.submit(() -> view.onVerifyInfoQueryed(result1, KycMoudleSections)));
            result.leftValue().foreach(e -> UIExecutor.submit(() -> view.showBizError(e)));
        });
    }

    public void svaInfoAllocate() {
        UIExecutor.submit(() -> {
                    view.startLoading();
                }
        );
        BackendExecutor.submit(() -> {
            Result<ModelError, AddressInfoSupplyResps> result =
                    Session.currentUserCredential().flatMap(credential -> module.confirmYourValidIDRepo().svaInfoAllocate(credential));
            // finishLoading runs immediately before the outcome callback within the same task.
            UIExecutor.submit(() -> {
                view.finishLoading();
                result.rightValue().foreach(result1 -> view.svaInfoAllocateSuccess(result1));
                // Failures go to the dedicated svaInfoAllocateFailed rather than to showBizError.
                result.leftValue().foreach(e -> view.svaInfoAllocateFailed(e));
            });
        });
    }

    public interface View {

        void startLoading();

        void finishLoading();

        void showBizError(ModelError e);

        void onVerifyInfoQueryed(KYCResult result, int KycMoudleSections);

        void svaInfoAllocateSuccess(AddressInfoSupplyResps result);

        void svaInfoAllocateFailed(ModelError e);
    }
}
