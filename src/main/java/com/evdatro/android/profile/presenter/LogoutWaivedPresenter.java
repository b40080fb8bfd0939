/*
 * Runs account-deletion API calls off the UI thread and reports each outcome to a View. Each
 * public method makes one HundunSDK.accountDeleteApi call inside BackendExecutor. It then posts a
 * task to UIExecutor that sends the ApiResult's right value to the matching success callback and
 * its left value to showError. The methods share only the final view reference, and the code
 * imposes no order in which they must be called.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.delete.CheckLogoutRsp;
import com.evdatro.android.hundun.dto.delete.LogoutRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRsp;
import com.evdatro.android.hundun.dto.delete.QueryBalanceRsp;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class LogoutWaivedPresenter {

    private final View view;

    public interface View {
        void checkLogoutSuccess(CheckLogoutRsp response);

        void logoutSuccess(LogoutRsp response);

        void showError(HundunError error);

        void queryBalanceSuccess(QueryBalanceRsp queryBalanceRsp);

        void identifyMethodsSuccess(IdentifyHint identifyHint);
    }

    public LogoutWaivedPresenter(View view) {
        this.view = view;
    }

    /**
     * The result is captured in the background lambda and read only inside the posted UI task, so
     * every View callback here runs through UIExecutor.
     */
    public void checkLogout() {
        BackendExecutor.submit(() -> {
            ApiResult<CheckLogoutRsp> result = HundunSDK.accountDeleteApi.check();
            UIExecutor.submit(() -> {
                // Binding view::checkLogoutSuccess evaluates view at once, and there is no null
                // check here, so a null View passed to the constructor makes this UI task throw.
                result.rightValue().foreach(view::checkLogoutSuccess);
                result.leftValue().foreach(view::showError);
            });
        });
    }

    public void queryBalance() {
        BackendExecutor.submit(() -> {
            ApiResult<QueryBalanceRsp> result = HundunSDK.accountDeleteApi.queryBalance();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(view::queryBalanceSuccess);
                result.leftValue().foreach(view::showError);
            });
        });
    }

    public void identifyMethods() {
        BackendExecutor.submit(() -> {
            ApiResult<IdentifyHint> result = HundunSDK.accountDeleteApi.identifyMethods();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(view::identifyMethodsSuccess);
                result.leftValue().foreach(view::showError);
            });
        });
    }

    /**
     * The caller-built request is passed to accountDeleteApi.logout unchanged; success delivers
     * the LogoutRsp to logoutSuccess and failure goes to showError as in the other calls.
     */
    public void logout(LogoutRequest request) {
        BackendExecutor.submit(() -> {
            ApiResult<LogoutRsp> result = HundunSDK.accountDeleteApi.logout(request);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(view::logoutSuccess);
                result.leftValue().foreach(view::showError);
            });
        });
    }
}
