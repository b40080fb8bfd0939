/*
 * Registers a new account from a uaePass OauthResult. The request is built with
 * LoginUtils.getLoginResult, sent through module.uaePassRegister on BackendExecutor, and the
 * outcome is posted to the view on UIExecutor. On success the response is stored in UserAcc and
 * then handed whole to showRegisterTipsInfo; a failure goes to onFailed.
 */
package com.evdatro.android.login.presenter;

import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.domain.utils.LoginUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.modeling.domain.value.TipsInfo;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.module.oauth.domain.value.UAEPassAccessData;
import com.evdatro.android.unbreakable.Result;

public class UaePassRegisterPresenter {
    private ApplicationService module;
    private View view;

    public UaePassRegisterPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void uaePassRegister(OauthResult result) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ThirdLoginRequest thirdLoginRequest = LoginUtils.getLoginResult(result);

            Result<ModelError, LoginRsp> uaePassLoginResult = module.uaePassRegister(thirdLoginRequest);

            UIExecutor.submit(() -> {
                // Loading is finished before either outcome is handled.
                view.finishLoading();
                uaePassLoginResult.rightValue().foreach(uaePassLoginRsp -> {
                    if (view != null) {
                        // The response is saved before the view call, so the account is already
                        // updated when showRegisterTipsInfo runs.
                        UserAcc.getInstance().updateUser(uaePassLoginRsp);
                        view.showRegisterTipsInfo(uaePassLoginRsp);
                    }
                });
                uaePassLoginResult.leftValue().foreach(modelError -> {
                    if (view != null) {
                        view.onFailed(modelError);
                    }
                });
            });
        });
    }

    /**
     * Of these callbacks, this class calls only startLoading, finishLoading, showRegisterTipsInfo
     * and onFailed.
     */
    public interface View {
        void startLoading();

        void finishLoading();

        void uaePassRegisterSuccess();

        void goToDataSharing(TipsInfo tipsInfo, UAEPassAccessData accessData);
        void showRegisterTipsInfo(LoginRsp loginRsp);

        void onFailed(ModelError error);
    }
}
