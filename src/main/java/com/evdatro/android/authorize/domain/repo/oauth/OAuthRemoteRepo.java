/*
 * Declares the two server steps of an OAuth grant: findOAuthApp turns a client id into an
 * OAuthApp, and authorize takes that OAuthApp to get an AuthToken. Both calls are sent with the
 * user's credential.
 */
package com.evdatro.android.authorize.domain.repo.oauth;

import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface OAuthRemoteRepo {
    Result<ModelError, OAuthApp> findOAuthApp(UserCredential userCredential, ClientID clientId);

    Result<ModelError, AuthToken> authorize(UserCredential userCredential, OAuthApp app);
}
