/*
 * Gives screens one entry point for Facebook, Google, Huawei and Twitter sign-in. Each login
 * method checks the shared ApplicationService and starts that provider's flow. The activity's
 * onActivityResult must be forwarded here so each result is routed by request code back into the
 * service. A successful sign-in becomes an OauthResult holding the provider and its token fields,
 * and goes to the OauthCallback set through setOauthCallback, which is read only when a result
 * arrives. onDestroy should run when the screen ends so the service's unregisterCallback is
 * called.
 */
package com.evdatro.android.module.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.oauth.domain.service.ApplicationService;
import com.evdatro.android.module.oauth.domain.value.OauthConfig;
import com.evdatro.android.module.oauth.domain.value.Platform;
import com.evdatro.android.module.oauth.domain.value.UAEPassRequestModels;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Objects;

public class OauthClient {
    private ApplicationService module;

    /**
     * Google and Huawei sign-in screens are started with these codes, and onActivityResult picks
     * the handler by equality. They must differ from each other and from 140, since any other code
     * is sent to the Facebook handler.
     */
    private static final int GOOGLE_REQUEST_CODE = 17;
    private static final int HUA_WEI_REQUEST_CODE = 33;

    private OauthCallback oauthCallback;
    private FacebookCallback<LoginResult> facebookCallback;
    private FacebookLoadingCallback facebookLoadingCallback;
    private Callback<TwitterSession> twitterSessionCallback;

    /**
     * Replaces the shared UAEPassRequestModels.models only when the config supplies non-null
     * models; otherwise the existing value is kept. Throws NullPointerException if oauthConfig
     * itself is null.
     */
    public static void init(OauthConfig oauthConfig) {
        if (null != oauthConfig.uaePassModels())
            UAEPassRequestModels.models = oauthConfig.uaePassModels();
    }

    public OauthClient() {
        this.module = new ApplicationService();
        // Both callbacks are built up front so the login methods can hand them out; exceptions are
        // printed rather than thrown.
        try {
            initFacebook();
            initTwitter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTwitter() {
        twitterSessionCallback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterAuthToken authToken = result.data.getAuthToken();
                String userName = result.data.getUserName();
                String userId = result.data.getUserId() + "";
                Log.d("userName", userName);
                Log.d("userId", userId);
                // Only the provider and the token go into the result; the user name and id are
                // logged but not passed on. Nothing happens when no OauthCallback is set.
                if (oauthCallback != null) {
                    OauthResult oauthResult = new OauthResult();
                    oauthResult.provider = Platform.Twitter.getValue();
                    oauthResult.accessToken = authToken.token;
                    oauthCallback.onSuccess(oauthResult);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // Failures are only printed; OauthCallback has no failure method, so callers get
                // no notice.
                exception.printStackTrace();
            }
        };
    }

    private void initFacebook() {
        facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                check();
                // All three outcomes call requestFinish, so whatever in-flight state the service
                // keeps is cleared whether the user signs in, cancels or hits an error.
                module.requestFinish();
                // The result is delivered only when a callback is set and the login result carries
                // an access token.
                if (oauthCallback != null && loginResult != null && loginResult.getAccessToken() != null) {
                    OauthResult result = new OauthResult();
                    result.provider = Platform.Facebook.getValue();
                    result.accessToken = loginResult.getAccessToken().getToken();
                    oauthCallback.onSuccess(result);
                }
            }

            @Override
            public void onCancel() {
                check();
                module.requestFinish();
            }

            @Override
            public void onError(FacebookException error) {
                check();
                module.requestFinish();
            }
        };
    }

    /**
     * Uses the field set by setFacebookLoadingCallback, so that setter must run before this call
     * for the start and finish loading hooks to fire.
     */
    public void loginFaceBook(Activity activity) {
        loginFaceBook(activity, facebookLoadingCallback);
    }

    private void loginFaceBook(Activity activity, FacebookLoadingCallback facebookLoadingCallback) {
        check();
        if (facebookLoadingCallback != null) {
            facebookLoadingCallback.onFacebookStartLoading();
        }
        module.loginFaceBook(activity, facebookCallback, facebookLoadingCallback);
    }

    public void loginGoogle(Activity activity) {
        check();
        module.loginGoogle(activity, GOOGLE_REQUEST_CODE);
    }

    public void loginHuaWei(Activity activity) {
        check();
        // The dialog is shown non-cancelable and is dismissed by a timer after 1000 ms, not by the
        // sign-in result. new Handler() binds to the calling thread's Looper, so this must be
        // called from a thread that has one, such as the main thread.
        LoadingDialog.showLoading(activity, null, false);
        new Handler().postDelayed(() -> LoadingDialog.finishLoading(), 1000);
        module.loginHuaWei(activity, HUA_WEI_REQUEST_CODE);
    }

    public void loginTwitter(Activity activity) {
        check();
        // twitterInit goes through BackendExecutor, and the login itself is handed to UIExecutor
        // only when init yields a successful true; false or an error starts no login.
        BackendExecutor.submit(() -> {
            module.twitterInit(activity).rightValue().foreach(initialized -> {
                if (initialized)
                    UIExecutor.submit(() -> module.loginTwitter(activity, twitterSessionCallback));
            });
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        check();
        // Routing example: 17 goes to Google, 140 to Twitter and 33 to Huawei, and any other code,
        // say 5, falls through to the Facebook handler. Google and Huawei results reach the
        // OauthCallback only when the service returns a successful value.
        if (requestCode == GOOGLE_REQUEST_CODE) {
            module.onGoogleActivityResult(requestCode, resultCode, data).rightValue().foreach(oauthResult -> {
                if (oauthCallback != null) {
                    oauthCallback.onSuccess(oauthResult);
                }
            });
        } else if (requestCode == 140) {
            module.onTwitterActivityResult(requestCode, resultCode, data);
        } else if (requestCode == HUA_WEI_REQUEST_CODE) {
            module.onHuaWeiActivityResult(requestCode, resultCode, data).rightValue().foreach(oauthResult -> {
                if (oauthCallback != null) {
                    oauthCallback.onSuccess(oauthResult);
                }
            });
        }
        // Pass the activity result back to the Facebook SDK
        else {
            module.onFacebookActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleIntent(Intent intent) {

    }

    /*
     * 全局检查方法
     * */
    private void check() {
        Objects.requireNonNull(module, "ApplicationService can't be null");
    }

    public void setOauthCallback(OauthCallback oauthCallback) {
        this.oauthCallback = oauthCallback;
    }

    public void setFacebookLoadingCallback(FacebookLoadingCallback facebookLoadingCallback) {
        this.facebookLoadingCallback = facebookLoadingCallback;
    }

    public void onDestroy() {
        check();
        module.unregisterCallback();
    }

    public interface OauthCallback {
        void onSuccess(OauthResult result);
    }

    public interface FacebookLoadingCallback {
        void onFacebookStartLoading();

        void onFacebookFinishLoading();
    }
}
