/*
 * Runs the SVA upgrade. svaUpgrade starts loading on the calling thread and calls the service on
 * the backend executor. Then, on the UI executor, it ends loading and reports the success value or
 * the ModelError to the View.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.SvaUpgradeRsp;
import com.evdatro.android.unbreakable.Result;

public class IDUpgradePresenter {
    private ApplicationService module;
    private View view;

    public IDUpgradePresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void svaUpgrade() {
        // Checked for null rather than bound through a method reference, so svaUpgrade can be
        // called with no view attached.
        if (this.view != null) {
            this.view.startLoading();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, SvaUpgradeRsp> result = module.svaUpgrade();
            UIExecutor.submit(() -> {
                if (view != null) {
                    // Loading ends before the result callbacks, so a callback that opens a new
                    // screen or dialog sees the loading state already cleared.
                    view.finishLoading();
                    result.rightValue().foreach(it -> view.svaUpgradeSuccess(it));
                    result.leftValue().foreach(e -> view.svaUpgradeFailed(e));
                }
            });
        });
    }


    public interface View {
        void svaUpgradeSuccess(SvaUpgradeRsp rsp);

        void svaUpgradeFailed(ModelError error);

        void startLoading();

        void finishLoading();
    }
}
