/*
 * Declares the device-side store of OAuth grants, each kept per signed-in user and client id: the
 * AuthToken that was issued and the OAuthApp it was issued to. Finds answer an Option inside the
 * Result, and saves answer an AuthToken or an OAuthApp. clearAllAuthorizations takes no user or
 * client, so it is not limited to one pair.
 */
package com.evdatro.android.authorize.domain.repo.oauth;

import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface OAuthLocalRepo {
    Result<ModelError, Option<AuthToken>> findUserOAuthToken(CurrentUserID userId, ClientID clientID);

    Result<ModelError, AuthToken> saveUserOAuthToken(CurrentUserID userId, ClientID clientId, AuthToken authToken);

    Result<ModelError, Option<OAuthApp>> findUserOAuthApp(CurrentUserID userId, ClientID clientID);

    Result<ModelError, OAuthApp> saveUserOAuthApp(CurrentUserID userId, ClientID clientId, OAuthApp oAuthApp);

    Result<ModelError, Nothing> clearAllAuthorizations();
}
