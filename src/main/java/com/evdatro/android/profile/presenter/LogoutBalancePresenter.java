/*
 * Backs the balance step of account deletion: queryBalance, identifyMethods and logout each run
 * one ApplicationService call on a backend thread. Then, on the UI thread, each passes the success
 * value to its matching View callback or the ModelError to showError. No loading indicator is
 * driven here and the view is used without a null check, so it must be non-null whenever a result
 * arrives.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.entity.IdentifyMethodsRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRsp;
import com.evdatro.android.hundun.dto.delete.QueryBalanceRsp;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

public class LogoutBalancePresenter {

    private final ApplicationService module;
    private final View view;

    public LogoutBalancePresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void queryBalance() {
        BackendExecutor.submit(() -> {
            Result<ModelError, QueryBalanceRsp> result = module.queryBalance();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(view::queryBalanceSuccess);
                result.leftValue().foreach(view::showError);
            });
        });
    }

    /**
     * Asks which identity checks the request needs; the returned IdentifyHint goes to
     * identifyMethodsSuccess.
     */
    public void identifyMethods(IdentifyMethodsRequest request) {
        BackendExecutor.submit(() -> {
            Result<ModelError, IdentifyHint> result = module.identifyMethods(request);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(view::identifyMethodsSuccess);
                result.leftValue().foreach(view::showError);
            });
        });
    }

    public void logout(LogoutRequest request) {
        BackendExecutor.submit(() -> {
            Result<ModelError, LogoutRsp> result = module.logout(request);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(view::logoutSuccess);
                result.leftValue().foreach(view::showError);
            });
        });
    }

    /**
     * All three operations share showError for failures, so that callback alone does not show
     * which call failed.
     */
    public interface View {

        void showError(ModelError modelError);

        void queryBalanceSuccess(QueryBalanceRsp queryBalanceRsp);

        void identifyMethodsSuccess(IdentifyHint identifyHint);

        void logoutSuccess(LogoutRsp logoutRsp);
    }

}
