/*
 * Handles the KYC checks and the PPT upgrade query. Each method shows loading on the UI executor
 * and runs one ApplicationService query on the backend executor. Then, on the UI executor, it
 * dismisses loading and passes the ModelError or the result to the View. The posted tasks use view
 * without a null check, so the View must stay set for as long as any request can complete.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.FABKycStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABPPTStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.unbreakable.Result;

public class KycPresenter {

    private ApplicationService module;
    /**
     * Assigned only in the constructor; every UI task dereferences it directly.
     */
    private View view;

    public KycPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void queryKYCInfoHasChanged() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABKycStatus> r = module.queryKYCHasChanged();
            UIExecutor.submit(() -> {
                // Dismissal comes first, so the error or success callback runs with loading
                // already hidden.
                view.onDismissLoading();
                r.leftValue().foreach(e -> view.onQueryKYCInfoChangedError(e));
                r.rightValue().foreach(it -> view.onQueryKYCInfoChangedSuccess(it));
            });
        });
    }

    public void queryKycResult() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, KYCResult> r = module.queryKycResult();
            UIExecutor.submit(() -> {
                view.onDismissLoading();
                r.leftValue().foreach(e -> view.onQueryKYCResultError(e));
                r.rightValue().foreach(it -> view.onQueryKYCResultSuccess(it));
            });
        });
    }

    public void handleUpgrade() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            // handleUpgrade only asks whether a PPT upgrade is needed; acting on the answer is
            // left to the View callbacks.
            Result<ModelError, FABPPTStatus> r = module.queryPPTNeedUpgrade();
            UIExecutor.submit(() -> {
                view.onDismissLoading();
                r.leftValue().foreach(e -> view.onQueryPPTNeedUpgradedError(e));
                r.rightValue().foreach(it -> view.onQueryPPTNeedUpgradeSuccess(it));
            });
        });
    }


    public interface View {

        void onShowLoading();

        void onDismissLoading();


        void onQueryKYCInfoChangedSuccess(FABKycStatus result);

        void onQueryKYCInfoChangedError(ModelError error);

        void onQueryKYCResultSuccess(KYCResult result);

        void onQueryKYCResultError(ModelError error);

        void onQueryPPTNeedUpgradeSuccess(FABPPTStatus result);

        void onQueryPPTNeedUpgradedError(ModelError error);

        void goToFABErrorResultPage();
    }
}
