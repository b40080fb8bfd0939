/*
 * Stand-in for the Twitter sign-in SDK (com.twitter.sdk.android), which no served package provides.
 * Only the members the oauth module calls. Sign-in is not available here: authorize reports a
 * failure to the callback.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (callback != null) {
            callback.failure(new TwitterException("Twitter sign-in is not available on this device"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
