package com.evdatro.android.module.oauth.domain.repo;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * loginTwitter should run only after twitterInit returns Right(true). OauthClient calls init on a
 * background executor and login on the UI thread.
 */
public interface TwitterRepo {

    /**
     * init Twitter SDK
     *
     * @param activity context
     * @return whether the SDK is ready for login
     */
    Result<ModelError, Boolean> twitterInit(Activity activity);

    /**
     * Login Twitter
     *
     * @param activity context
     * @return Right(Nothing.instance) or Left(error)
     */
    Result<ModelError, Nothing> loginTwitter(Activity activity, Callback<TwitterSession> twitterSessionCallback);

    /**
     * pass the activity result to the Twitter SDK
     *
     * @param requestCode Android Callback ID
     * @param resultCode  Android Callback State
     * @param data        Android Callback Data
     * @return Right(Nothing.instance) or Left(error)
     */
    Result<ModelError, Nothing> onTwitterActivityResult(int requestCode, int resultCode, Intent data);

}
