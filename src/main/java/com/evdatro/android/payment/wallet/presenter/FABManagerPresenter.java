/*
 * Presenter for FAB status updates, renewEID, upgradePassport and identity item lookup, each run
 * as an ApplicationService call on BackendExecutor. Apart from identityItemQuery, each method
 * posts onShowLoading. Its UI task then dismisses loading first and reports the left error or the
 * right FABResult. The view is used without null checks, and the guard in updateFABStatus drops
 * unsupported statuses before any work starts.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.unbreakable.Result;

public class FABManagerPresenter {
    private ApplicationService module;
    private View view;

    public FABManagerPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void updateFABStatus(FABStatus status, String remark) {
        // Only A, B and C pass. For null or any other value every != test is true, so the method
        // returns with no loading and no callback.
        if (status != FABStatus.A && status != FABStatus.B && status != FABStatus.C) {
            return;
        }
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABResult> result = module.updateFABStatus(status, remark);
            UIExecutor.submit(() -> {
                // Loading is dismissed before the outcome here, the reverse of the same method in
                // BalanceManagementPresenter.
                view.onDismissLoading();
                result.leftValue().foreach(e -> {
                    view.onUpdateFABError(e);
                });
                result.rightValue().foreach(result1 -> {
                    view.onUpdateFABSuccess(result1);
                });
            });
        });
    }

    /**
     * Takes no arguments; the FABResult from module.renewEID goes to onRenewFABSuccess, and
     * failures go to onRenewFABError.
     */
    public void renewEID() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABResult> result = module.renewEID();
            UIExecutor.submit(() -> {
                view.onDismissLoading();
                result.leftValue().foreach(e -> {
                    view.onRenewFABError(e);
                });
                result.rightValue().foreach(result1 -> {
                    view.onRenewFABSuccess(result1);
                });
            });
        });
    }

    /**
     * Calls module.upgradePP and reports through the onUpgradePP callbacks, dismissing loading
     * first.
     */
    public void upgradePassport() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABResult> result = module.upgradePP();
            UIExecutor.submit(() -> {
                view.onDismissLoading();
                result.leftValue().foreach(e -> {
                    view.onUpgradePPError(e);
                });
                result.rightValue().foreach(result1 -> {
                    view.onUpgradePPSuccess(result1);
                });
            });
        });
    }

    /**
     * Shows no loading; success and failure each get their own callback, both delivered within one
     * UI task.
     */
    public void identityItemQuery(String identityCode) {
        BackendExecutor.submit(() -> {
            Result<ModelError, IdentifyHint> result = module.identityItemQuery(identityCode);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(r -> {
                    view.identityItemQuerySuccess(r);
                });
                result.leftValue().foreach(s -> view.identityItemQueryFailed(s));
            });
        });
    }

    public interface View {
        void onShowLoading();

        void onDismissLoading();

        void onUpdateFABSuccess(FABResult result);

        void onUpdateFABError(ModelError e);

        void onRenewFABSuccess(FABResult result);

        void onRenewFABError(ModelError e);

        void onUpgradePPSuccess(FABResult result);

        void onUpgradePPError(ModelError e);

        void identityItemQuerySuccess(IdentifyHint result);

        void identityItemQueryFailed(ModelError e);

    }
}
