/*
 * Forwards each Facebook sign-in step to the repository returned by facebookRepo(), adding no
 * logic of its own and passing the repository's Result back unchanged.
 */
package com.evdatro.android.module.oauth.domain.service;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.OauthClient;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface FacebookService extends SupportServiceComponent {
    /**
     * Returns nothing, unlike the other steps, so there is no Result for the caller to check.
     */
    default void requestFinish() {
        facebookRepo().requestFinish();
    }

    default Result<ModelError, Nothing> loginFaceBook(Activity activity, FacebookCallback<LoginResult> facebookCallback) {
        return facebookRepo().loginFaceBook(activity, facebookCallback);
    }

    /**
     * Same as the two-argument form, with an extra loading callback handed through to the
     * repository.
     */
    default Result<ModelError, Nothing> loginFaceBook(Activity activity, FacebookCallback<LoginResult> facebookCallback, OauthClient.FacebookLoadingCallback callback) {
        return facebookRepo().loginFaceBook(activity, facebookCallback, callback);
    }

    /**
     * Takes the request code, result code and intent an activity receives for a finished activity,
     * and passes them unchanged to the repository.
     */
    default Result<ModelError, Nothing> onFacebookActivityResult(int requestCode, int resultCode, Intent data) {
        return facebookRepo().onFacebookActivityResult(requestCode, resultCode, data);
    }

    default Result<ModelError, Nothing> unregisterCallback() {
        return facebookRepo().unregisterCallback();
    }
}
