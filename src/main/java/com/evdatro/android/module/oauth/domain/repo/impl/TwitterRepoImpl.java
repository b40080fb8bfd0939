/*
 * Wraps the SDK's setup and sign-in in Result values, and each method maps the failure side of
 * Result.trying to a ModelError through fromLocalException. twitterInit configures the SDK with
 * the consumer key and secret from the module's strings. loginTwitter then starts authorization
 * with a TwitterAuthClient that it makes once and keeps. onTwitterActivityResult hands the
 * activity's result to that same client, which then answers the session callback given to
 * loginTwitter. The client is the only state the three calls share.
 */
package com.evdatro.android.module.oauth.domain.repo.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.R;
import com.evdatro.android.module.oauth.domain.repo.TwitterRepo;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Objects;

public class TwitterRepoImpl implements TwitterRepo {

    /**
     * Made by loginTwitter; results reaching onTwitterActivityResult before any login are ignored.
     */
    private TwitterAuthClient authClient;

    @Override
    public Result<ModelError, Boolean> twitterInit(Activity activity) {
        return Result.trying(() -> {
            // A null activity fails here with this message, before any resource is read or the SDK
            // is touched.
            Objects.requireNonNull(activity, "activity can't be null");
            // The consumer key and secret come from the oauth module's strings.
            TwitterConfig config = new TwitterConfig.Builder(activity)
                    .twitterAuthConfig(new TwitterAuthConfig(activity.getString(R.string.payby_twitter_consumer_key),
                            activity.getString(R.string.payby_twitter_consumer_secret)))
                    .build();
            // This sets up the SDK for the whole process; the TwitterAuthClient made in
            // loginTwitter reads this setup, so twitterInit has to run before the first login.
            Twitter.initialize(config);
            return true;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> loginTwitter(Activity activity, Callback<TwitterSession> twitterSessionCallback) {
        return Result.trying(() -> {
            Log.d("LIB_OAUTH", "loginTwitter");
            Objects.requireNonNull(activity, "activity can't be null");
            // The client is kept across logins so that onTwitterActivityResult reaches the same
            // client that started the authorization.
            if (authClient == null) {
                authClient = new TwitterAuthClient();
            }
            // The answer comes back through the activity's onActivityResult. Only once that is
            // passed to onTwitterActivityResult does twitterSessionCallback hear success or
            // failure.
            authClient.authorize(activity, twitterSessionCallback);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> onTwitterActivityResult(int requestCode, int resultCode, Intent data) {
        return Result.trying(() -> {
            if (authClient != null) {
                authClient.onActivityResult(requestCode, resultCode, data);
            }
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }
}
