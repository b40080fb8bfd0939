/*
 * Checks whether the account may be deleted: checkLogout calls the account-delete check API on a
 * backend thread, then on the UI thread passes the response to checkLogoutSuccess or the
 * HundunError to showError.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.delete.CheckLogoutRsp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class LogoutCheckPresenter {


    private final View view;

    public LogoutCheckPresenter(View view) {
        this.view = view;
    }

    public void checkLogout() {
        BackendExecutor.submit(() -> {

            ApiResult<CheckLogoutRsp> result = HundunSDK.accountDeleteApi.check();

            // No loading dialog and no null check here, so the view must still exist when the
            // result arrives.
            UIExecutor.submit(() -> {

                result.rightValue().foreach(view::checkLogoutSuccess);
                result.leftValue().foreach(view::showError);
            });
        });
    }


    public interface View {

        void checkLogoutSuccess(CheckLogoutRsp checkLogoutRsp);

        void showError(HundunError modelError);

    }
}
