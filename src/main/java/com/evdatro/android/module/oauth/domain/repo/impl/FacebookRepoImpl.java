/*
 * Runs Facebook sign-in. A Graph API DELETE on /me/permissions/ with the current access token
 * revokes the app's permissions; when it answers, the token is cleared, the SDK is logged out and
 * a read-permission login for public_profile starts. A CallbackManager created lazily on the first
 * login is shared with onFacebookActivityResult, which feeds it activity results so the registered
 * FacebookCallback fires, and with unregisterCallback, which drops it. The isRequesting flag
 * allows one login at a time until requestFinish is called.
 */
package com.evdatro.android.module.oauth.domain.repo.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.OauthClient;
import com.evdatro.android.module.oauth.domain.repo.FacebookRepo;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Arrays;
import java.util.Objects;

public class FacebookRepoImpl implements FacebookRepo {

    /**
     * Set when a login starts and cleared only by requestFinish; while it is true, both login
     * overloads return success without doing anything.
     */
    private boolean isRequesting = false;

    @Override
    public void requestFinish() {
        isRequesting = false;
    }

    private CallbackManager mCallbackManager;

    @Override
    public Result<ModelError, Nothing> loginFaceBook(Activity activity, FacebookCallback<LoginResult> callback) {
        return Result.trying(() -> {
            Log.d("LIB_OAUTH", "loginFaceBook");
            Objects.requireNonNull(activity, "activity can't be null");
            if (!isRequesting) {
                isRequesting = true;
                // The response lambda runs after this method has returned, so exceptions thrown in
                // it do not become a Left.
                new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, response -> {
                    AccessToken.setCurrentAccessToken(null);
                    LoginManager.getInstance().logOut();
                    // The callback is registered only when the manager is created, so a different
                    // callback passed on a later login is ignored until unregisterCallback has
                    // cleared the manager.
                    if (mCallbackManager == null) {
                        mCallbackManager = CallbackManager.Factory.create();
                        LoginManager.getInstance().registerCallback(mCallbackManager, callback);
                    }
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
                }).executeAsync();
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> loginFaceBook(Activity activity, FacebookCallback<LoginResult> callback, OauthClient.FacebookLoadingCallback facebookLoadingCallback) {
        return Result.trying(() -> {
            Log.d("LIB_OAUTH", "loginFaceBook");
            Objects.requireNonNull(activity, "activity can't be null");
            if (!isRequesting) {
                isRequesting = true;
                new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, response -> {
                    // Loading finishes as soon as the revoke request answers, before the login
                    // screen appears.
                    if (facebookLoadingCallback != null) {
                        facebookLoadingCallback.onFacebookFinishLoading();
                    }
                    AccessToken.setCurrentAccessToken(null);
                    LoginManager.getInstance().logOut();
                    if (mCallbackManager == null) {
                        mCallbackManager = CallbackManager.Factory.create();
                        LoginManager.getInstance().registerCallback(mCallbackManager, callback);
                    }
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
                }).executeAsync();
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> onFacebookActivityResult(int requestCode, int resultCode, Intent data) {
        return Result.trying(() -> {
            // With no manager yet, the result is ignored and still reported as success.
            if (mCallbackManager != null) {
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> unregisterCallback() {
        return Result.trying(() -> {
            if (mCallbackManager != null) {
                LoginManager.getInstance().unregisterCallback(mCallbackManager);
                // Clearing the field lets the next login create a new manager and register its
                // callback.
                mCallbackManager = null;
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

}
