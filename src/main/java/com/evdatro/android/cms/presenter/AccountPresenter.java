/*
 * Bridges an ApplicationService model and a View for two account flows, running each model call on
 * BackendExecutor and posting every View callback through UIExecutor. accountCheck first runs a
 * local check and calls the remote check only when the local result is Reject. mobileChangeInit
 * brackets its request with startLoading and finishLoading.
 */
package com.evdatro.android.cms.presenter;

import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.cms.domain.value.account.AccountCheckResp;
import com.evdatro.android.cms.domain.value.account.LocalCheckResult;
import com.evdatro.android.cms.domain.value.account.MobileChangeInitResp;
import com.evdatro.android.cms.domain.value.account.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class AccountPresenter {
    public interface View {
        void onAccountCheckFail(ModelError err);
        void onAccountCheckSuccess(AccountCheckResp obj);
        void startLoading();
        void finishLoading();
        void onMobileChangeInitSuccess(MobileChangeInitResp resp);
        void onMobileChangeInitFail(ModelError err);
    }

    private ApplicationService model;
    private View view;

    public AccountPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    public void accountCheck() {
        // The Result is read on the backend thread; only the View calls are posted to the UI
        // thread.
        BackendExecutor.submit(() -> {
            Result<ModelError, LocalCheckResult> res = model.accountCheckLocal();

            res.rightValue().foreach(l ->{
                // A local result other than Reject reaches no View callback at all, so neither the
                // success nor the fail method is called for it.
                if(LocalCheckResult.Reject.equals(l)){
                    Result<ModelError, AccountCheckResp> remoteRes = model.accountCheckRemote();
                    remoteRes.rightValue().foreach(r -> UIExecutor.submit(() -> view.onAccountCheckSuccess(r)));
                    // A remote error is reported through the same onAccountCheckFail as a local
                    // error, so the View cannot tell which step failed.
                    remoteRes.leftValue().foreach(err -> UIExecutor.submit(() -> view.onAccountCheckFail(err)));
                }
            });
            res.leftValue().foreach(err -> UIExecutor.submit(() -> view.onAccountCheckFail(err)));
        });
    }

    public void mobileChangeInit(Token token) {
        // Called on the caller's thread before the backend task is queued, so mobileChangeInit is
        // expected to be invoked from the UI thread.
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, MobileChangeInitResp> result = model.mobileChangeInit(token);
            result.rightValue().foreach(resp -> UIExecutor.submit(() -> {
                view.onMobileChangeInitSuccess(resp);
                // finishLoading runs after the outcome callback in the same UI task, on both
                // branches, so the loading state started above is always closed once the model
                // call returns a Result.
                view.finishLoading();
            }));
            result.leftValue().foreach(err -> UIExecutor.submit(() -> {
                view.onMobileChangeInitFail(err);
                view.finishLoading();
            }));
        });
    }


}
