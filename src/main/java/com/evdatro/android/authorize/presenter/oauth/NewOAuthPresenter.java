/*
 * Runs two OAuth steps, loading an app's details and authorizing it, for a view passed into each
 * call, with the model injected through the constructor. Each step starts loading on the UI
 * thread, calls the model on BackendExecutor, then dismisses loading and reports success or
 * failure back on the UI thread.
 */
package com.evdatro.android.authorize.presenter.oauth;

import com.evdatro.android.authorize.domain.service.application.oauth.ApplicationService;
import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class NewOAuthPresenter {
    private final ApplicationService model;

    public NewOAuthPresenter(ApplicationService model) {
        this.model = model;
    }


    /**
     * Converts the raw client ID to ClientID; dismissLoading runs before the result callback in
     * the same UI task, so loading is already dismissed when the callback fires.
     */
    public void pullOAuthInfo(String clientId, OAuthView view) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, OAuthApp> oAuthAppResult = model.pullOAuthApp(ClientID.with(clientId));
            UIExecutor.submit(() -> {
                view.dismissLoading();
                oAuthAppResult.rightValue().foreach(authApp -> view.onPullOAuthInfoSuccess(authApp));
                oAuthAppResult.leftValue().foreach(error -> view.onPullOAuthInfoFail(error));
            });

        });
    }

    public void doAuthorize(String clientId, OAuthView view) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, Tuple2<OAuthApp, AuthToken>> result = model.authorizeOAuthApp(ClientID.with(clientId));
            UIExecutor.submit(view::dismissLoading);
            UIExecutor.submit(() -> {
                // The failure callback is queued as a further UI task, while the success callback
                // runs directly inside this one.
                result.leftValue().foreach(err -> UIExecutor.submit(() -> view.onOAuthFail(err)));
                result.rightValue().foreach(app_token -> {
                    OAuthApp app = app_token._1;
                    AuthToken token = app_token._2;
                    view.onOAuthSuccess(app,token);
                });
            });
        });


    }

    public interface OAuthView {
        void onPullOAuthInfoSuccess(OAuthApp app);
        void onPullOAuthInfoFail(ModelError err);
        void onOAuthFail(ModelError err);
        void onOAuthSuccess(OAuthApp app,AuthToken token);
        void startLoading();
        void dismissLoading();
    }
}
