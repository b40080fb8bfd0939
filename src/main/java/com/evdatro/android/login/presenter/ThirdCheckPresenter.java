/*
 * Handles third-party sign-in. queryAuthPartnerInfo loads the list of partners to show. thirdLogin
 * asks whether the OAuth result's account is already bound, continuing with
 * LoginPresenter.thirdLogin if it is or sending the view to registration if not. Module calls run
 * on BackendExecutor and results come back through UIExecutor.
 */
package com.evdatro.android.login.presenter;

import com.evdatro.android.login.domain.repo.impl.dto.AuthClientInfo;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdOauthRsp;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

public class ThirdCheckPresenter {
    private ApplicationService module;
    private View view;
    /**
     * Receives the bound-account case from thirdLogin.
     */
    LoginPresenter loginPresenter;

    public ThirdCheckPresenter(ApplicationService module, View view, LoginPresenter loginPresenter) {
        this.module = module;
        this.view = view;
        this.loginPresenter = loginPresenter;
    }


    /**
     * Loads the partners to offer; a null list is not passed to the view.
     */
    public void queryAuthPartnerInfo() {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, List<AuthClientInfo>> result = module.queryAuthPartnerInfo();
            UIExecutor.submit(() -> {
                // Loading is finished before the result is inspected, so it ends for both
                // outcomes.
                view.finishLoading();
                result.rightValue().foreach(authClientInfos -> {
                    if (view != null && authClientInfos != null) {
                        view.showThird(authClientInfos);

                    }
                });
                result.leftValue().foreach(modelError -> {

                });
            });
        });
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void onFailed(ModelError error);

        void showThird(List<AuthClientInfo> authClientInfos);

        void thirdRegister(OauthResult oauthResult);


    }

    /**
     * Checks the partner binding for result, then routes the same OauthResult to login or
     * registration.
     */
    public void thirdLogin(OauthResult result) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, ThirdOauthRsp> loginRsp = module.queryPartnerUidBind(result);
            UIExecutor.submit(() -> {
                loginRsp.rightValue().foreach(loginRsp1 -> {
                    if (view != null) {
                        view.finishLoading();
                        // Only the exact string "Y" counts as bound; null, "y" or any other value
                        // goes to thirdRegister.
                        if ("Y".equals(loginRsp1.bound)) {
                            loginPresenter.thirdLogin(result);
                        } else {
                            view.thirdRegister(result);
                        }
                    }
                });
                loginRsp.leftValue().foreach(modelError -> {
                    if (view != null) {
                        view.finishLoading();
                        view.onFailed(modelError);
                    }
                });
            });
        });
    }
}
