/*
 * Stand-in for the Twitter sign-in SDK (com.twitter.sdk.android), which no served package provides.
 * Only the members the oauth module calls. authorize answers the Twitter account signed in on
 * this device (signedIn: the default user's, whose token the stand-in backend has bound to that
 * user), or, with none, a failure.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /** The Twitter account signed in on this device, or null for none. */
    public static TwitterSession signedIn = new TwitterSession(
            new TwitterAuthToken("twitter-token-testuser", "twitter-secret-testuser"), 700001L, "testuser");

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (callback == null) {
            return;
        }
        if (signedIn != null) {
            callback.success(new Result<>(signedIn));
        } else {
            callback.failure(new TwitterException("Twitter sign-in is not available on this device"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
