/*
 * Authorizes an OAuth app for the signed-in user by looking it up remotely, requesting a token for
 * it, and storing both the app and the token locally. Log lines mark each step.
 */
package com.evdatro.android.authorize.domain.service.application.oauth;

import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public interface AuthorizeAppFeature extends ServiceComponent {

    /**
     * Returns the app paired with its new token; a null clientId throws at once, while any later
     * failure short-circuits the chain and passes through the final log call as the left value.
     */
    default Result<ModelError, Tuple2<OAuthApp, AuthToken>> authorizeOAuthApp(ClientID clientId) {
        Objects.requireNonNull(clientId, "OAuthClientFeature#authorizeOAuthApp.clientId should not be null");
        // The user id keys local storage while the credential authenticates both remote calls.
        // Steps 2 and 3 only log, and the work follows in the next flatMap. The app is saved
        // before the token, so if saving the app fails the token is never saved.
        return logService.logM_("Feature Begin: authorizeOAuthApp")
                .flatMap(__ -> Session.currentUserId().flatMap(uid -> Session.currentUserCredential().map(credential -> Tuple2.with(uid, credential))))
                .flatMap(__ -> logService.logM("1. get current user id and credential: " + __, __))
                .flatMap(__ -> logService.logM("2. find remote oauth app", __))
                .flatMap(tuple -> oAuthRemoteRepo.findOAuthApp(tuple._2, clientId)
                        .flatMap(__ -> logService.logM("3. authorize", __))
                        .flatMap(oAuthApp -> oAuthRemoteRepo.authorize(tuple._2, oAuthApp).map(authToken -> Tuple2.with(oAuthApp, authToken)))
                        .flatMap(__ -> logService.logM("4. save oauth app and auth token", __))
                        .flatMap(tuple2 -> oauthLocalRepo().saveUserOAuthApp(tuple._1, clientId, tuple2._1).flatMap(app -> oauthLocalRepo().saveUserOAuthToken(tuple._1, clientId, tuple2._2)).map(_y -> tuple2)))
                .flatMap(__ -> logService.logM("Feature Done: authorizeOAuthApp", __))
                .mapLeft(__ -> logService.log("Feature Failed: authorizeOAuthApp. err: " + __, __));
    }
}
