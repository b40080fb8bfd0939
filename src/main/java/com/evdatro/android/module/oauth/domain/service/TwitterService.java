/*
 * Forwards Twitter sign-in to the repository from twitterRepo(). twitterInit prepares it for an
 * activity, loginTwitter starts sign-in with a session callback, and onTwitterActivityResult hands
 * the activity result back.
 */
package com.evdatro.android.module.oauth.domain.service;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public interface TwitterService extends SupportServiceComponent {
    /**
     * Unlike the other steps, a success here carries a Boolean from the repository rather than
     * Nothing.
     */
    default Result<ModelError, Boolean> twitterInit(Activity activity) {
        return twitterRepo().twitterInit(activity);
    }

    default Result<ModelError, Nothing> loginTwitter(Activity activity, Callback<TwitterSession> callback) {
        return twitterRepo().loginTwitter(activity, callback);
    }

    default Result<ModelError, Nothing> onTwitterActivityResult(int requestCode, int resultCode, Intent data) {
        return twitterRepo().onTwitterActivityResult(requestCode, resultCode, data);
    }


}
