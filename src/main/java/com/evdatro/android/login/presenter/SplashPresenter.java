/*
 * Fetches what the splash screen needs. userProfileQuery loads the profile for the current biz id,
 * and checkUser asks whether a pay password is set. Both run the module call on BackendExecutor
 * and report success or failure to the view on UIExecutor; neither shows a loading indicator.
 */
package com.evdatro.android.login.presenter;

import com.evdatro.android.login.domain.repo.impl.dto.PwdState;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.domain.utils.BizIDUtils;
import com.evdatro.android.login.domain.value.UserProfileQueryRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.sdk.ReportManager;

public class SplashPresenter {
    private ApplicationService module;
    private View view;

    public SplashPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void userProfileQuery() {
        BackendExecutor.submit(() -> {
            UserProfileQueryRequest userProfileQueryRequest = new UserProfileQueryRequest();
            // The request carries only the biz id from BizIDUtils.
            userProfileQueryRequest.bizId = BizIDUtils.getBizID();
            Result<ModelError, UserProfileQueryResponse> result = module.userProfileQuery(userProfileQueryRequest);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(userProfileQueryResponse -> {
                    if (view != null) {
                        // The profile uid is registered with ReportManager's report listener
                        // before the view receives the response.
                        ReportManager.getInstance().getReportListener().setUserId(userProfileQueryResponse.uid);
                        view.userProfileQuerySuccess(userProfileQueryResponse);
                    }
                });

                result.leftValue().foreach(modelError -> {
                    if (view != null) {
                        view.userProfileQueryFailed();
                    }
                });
            });
        });
    }

    /**
     * One success and one failure callback for each of the two queries.
     */
    public interface View {


        void userProfileQuerySuccess(UserProfileQueryResponse response);

        void userProfileQueryFailed();


        void checkUserSuccess(boolean hasPayPassword);

        void checkUserFailed();
    }

    /**
     * Queries the pay password state without a loading indicator.
     */
    public void checkUser() {
        BackendExecutor.submit(() -> {
            Result<ModelError, PwdState> result = module.queryPwdSet();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(pwdSetResp -> {
                    if (view != null) {
                        // The response's set flag is forwarded as hasPayPassword.
                        view.checkUserSuccess(pwdSetResp.set);
                    }
                });
                result.leftValue().foreach(modelError -> {
                    if (view != null) {
                        view.checkUserFailed();
                    }
                });
            });
        });
    }


}
