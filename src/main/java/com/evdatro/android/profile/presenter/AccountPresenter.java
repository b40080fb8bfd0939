/*
 * Starts the account-deletion flow: logoutInit shows loading, calls the account-delete init API on
 * a backend thread, then switches to the UI thread to hide loading and forward either the response
 * or the error to the View callbacks.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.delete.UserLogoutRsp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class AccountPresenter {


    private final View view;

    public AccountPresenter(View view) {
        this.view = view;
    }

    public void logoutInit() {
        if (view != null) {
            view.showLoading();
        }
        BackendExecutor.submit(() -> {

            ApiResult<UserLogoutRsp> result = HundunSDK.accountDeleteApi.init();

            // Results go back on the UI thread because View methods update the screen; with a null
            // view every callback is skipped.
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissLoading();
                    result.rightValue().foreach(view::logoutInit);
                    result.leftValue().foreach(view::logoutInitFailed);
                }
            });
        });
    }


    public interface View {

        void showLoading();

        void dismissLoading();

        void logoutInit(UserLogoutRsp rsp);

        void logoutInitFailed(HundunError modelError);
    }

}
