/*
 * Drives the FAB account screens. Each public method shows loading on the UI executor and runs one
 * ApplicationService call on the backend executor. It then posts back to the UI executor to hand
 * the result to the View's matching success or error callback and dismiss loading. The View is the
 * only shared state: the posted UI tasks check it for null, but the opening view::onShowLoading
 * reference needs a non-null view at call time. No method waits for another, so calls can overlap,
 * each with its own show and dismiss.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.FABAddress;
import com.evdatro.android.payment.wallet.domain.values.fab.FABExsitResp;
import com.evdatro.android.payment.wallet.domain.values.fab.FABKycStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.fab.QueryStatusInfoRsp;
import com.evdatro.android.unbreakable.Result;

public class FABPresenter {

    /**
     * Service that performs the FAB queries; in this class every call to it runs inside a
     * BackendExecutor task, never on the UI executor.
     */
    private final ApplicationService module;
    /**
     * Non-final, and every posted UI task checks it for null before making any callback.
     */
    private View view;

    public FABPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void queryStatusInfo() {
        // The method reference binds view when this line runs, so view must be non-null when
        // queryStatusInfo is called even though the later task checks it.
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            // Synchronous call made off the UI executor; r carries a ModelError on the left or the
            // response on the right.
            Result<ModelError, QueryStatusInfoRsp> r = module.queryStatusInfo();
            UIExecutor.submit(() -> {
                if (view != null) {
                    // Here success is dispatched before error, while the other methods dispatch
                    // error first; loading is dismissed only after both dispatches.
                    r.rightValue().foreach(it -> view.queryStatusInfoSuccess(it));
                    r.leftValue().foreach(it -> view.queryStatusInfoError(it));
                    view.onDismissLoading();
                }
            });
        });
    }

    public void activateFAB() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABResult> r = module.createFAB();
            UIExecutor.submit(() -> {
                if (view != null) {
                    r.leftValue().foreach(e -> view.onActivateFABError(e));
                    r.rightValue().foreach(it -> view.onActivateFABSuccess(it));
                    view.onDismissLoading();
                }
            });
        });
    }

    public void activateFABWithAddress(FABAddress address) {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            // The address is captured by the lambda and passed to the service unchanged.
            Result<ModelError, FABResult> r = module.createFABWithAddress(address);
            UIExecutor.submit(() -> {
                if (view != null) {
                    r.leftValue().foreach(e -> view.onActivateFABWithAddressError(e));
                    r.rightValue().foreach(it -> view.onActivateFABWithAddressSuccess(it));
                    view.onDismissLoading();
                }
            });
        });
    }

    public void queryKYCInfoHasChanged() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABKycStatus> r = module.queryKYCHasChanged();
            UIExecutor.submit(() -> {
                if (view != null) {
                    r.leftValue().foreach(e -> view.onQueryKYCInfoChangedError(e));
                    r.rightValue().foreach(it -> view.onQueryKYCInfoChangedSuccess(it));
                    view.onDismissLoading();
                }
            });
        });
    }

    public void queryKycResult() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, KYCResult> r = module.queryKycResult();
            UIExecutor.submit(() -> {
                if (view != null) {
                    r.leftValue().foreach(e -> view.onQueryKYCResultError(e));
                    r.rightValue().foreach(it -> view.onQueryKYCResultSuccess(it));
                    view.onDismissLoading();
                }
            });
        });
    }


    public void queryIsSvaExit(String bankCardId) {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            // bankCardId is passed through as given; no null or empty check is made here.
            Result<ModelError, FABExsitResp> r = module.queryIsSvaExist(bankCardId);
            UIExecutor.submit(() -> {
                if (view != null) {
                    r.leftValue().foreach(e -> view.onQueryIsSvaExitFail(e));
                    r.rightValue().foreach(it -> view.onQueryIsSvaExitSuccess(it));
                    view.onDismissLoading();
                }
            });
        });
    }



    /**
     * Callbacks the hosting screen implements; every success and error callback here is invoked
     * from a task posted to UIExecutor, before onDismissLoading.
     */
    public interface View {

        void onShowLoading();

        void onDismissLoading();

        void queryStatusInfoSuccess(QueryStatusInfoRsp rsp);

        void queryStatusInfoError(ModelError error);

        void onActivateFABSuccess(FABResult result);

        void onActivateFABError(ModelError error);


        void onActivateFABWithAddressSuccess(FABResult result);

        void onActivateFABWithAddressError(ModelError error);


        void onQueryKYCInfoChangedSuccess(FABKycStatus result);

        void onQueryKYCInfoChangedError(ModelError error);

        void onQueryKYCResultSuccess(KYCResult result);

        void onQueryKYCResultError(ModelError error);

        void onQueryIsSvaExitSuccess(FABExsitResp resp);

        void onQueryIsSvaExitFail(ModelError error);
    }

}
