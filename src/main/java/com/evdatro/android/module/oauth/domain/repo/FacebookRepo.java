/*
 * Declares the Facebook sign-in operations, each returning a Result whose Left is a ModelError,
 * plus requestFinish to reset the in-flight state once the SDK callback has reported.
 */
package com.evdatro.android.module.oauth.domain.repo;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.OauthClient;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface FacebookRepo {
    Result<ModelError, Nothing> loginFaceBook(Activity activity, FacebookCallback<LoginResult> callback);

    /**
     * Like the two-argument form, but also takes a loading callback that is told when the
     * pre-login request finishes.
     */
    Result<ModelError, Nothing> loginFaceBook(Activity activity, FacebookCallback<LoginResult> callback, OauthClient.FacebookLoadingCallback facebookLoadingCallback);

    Result<ModelError, Nothing> onFacebookActivityResult(int requestCode, int resultCode, Intent data);

    void requestFinish();

    Result<ModelError, Nothing> unregisterCallback();
}
