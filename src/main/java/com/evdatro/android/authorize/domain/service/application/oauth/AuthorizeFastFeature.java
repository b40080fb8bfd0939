/*
 * Tries to reuse an OAuth authorization already stored for the current user. It reads the saved
 * token, lets the OAuth service drop it if expired, then reads the saved app. It rebuilds the
 * external data with the optional redirect URI and hands that data to CapCtrl. Each stage is
 * logged, and any left value ends the chain.
 */
package com.evdatro.android.authorize.domain.service.application.oauth;

import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.RedirectUri;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

interface AuthorizeFastFeature extends ServiceComponent {

    /**
     * clientId must be non-null; redirectUri may be empty and is passed unchanged to
     * buildExternalData.
     */
    default Result<ModelError, Nothing> tryAuthorizeFast(ClientID clientId, Option<RedirectUri> redirectUri) {
        Objects.requireNonNull(clientId, "OAuthClientFeature#tryAuthorizeFast.clientId should not be null");
        // A missing token, whether never saved or dropped by removeExpired, becomes an
        // IllegalStateException error, and so does a missing app. The app is looked up only after
        // a usable token is found, and the value CapCtrl returns is discarded in favour of
        // Nothing.
        return logService.logM_("Feature Begin: tryAuthorizeFast")
                .flatMap(__ -> Session.currentUserId().flatMap(uid -> Session.currentUserCredential().map(credential -> Tuple2.with(uid, credential))))
                .flatMap(__ -> logService.logM("1. get current user id and credential: " + __, __))
                .flatMap(tuple -> oauthLocalRepo().findUserOAuthToken(tuple._1, clientId)
                        .flatMap(__ -> logService.logM("2. find user's oauth token for " + clientId + ". found: " + __.isSome(), __))
                        .flatMap(__ -> logService.logM("2.1 check and remove the expired oauth token", __))
                        .flatMap(oAuthService::removeExpired)
                        .flatMap(__ -> OptionToResultMTL.toResult(__, () -> ModelError.fromLocalException(new IllegalStateException("no local oauth token found when authorize fast"))))
                        .flatMap(token -> oauthLocalRepo().findUserOAuthApp(tuple._1, clientId)
                        .flatMap(app -> logService.logM("3. find user's oauth app for " + clientId + ". found: " + app.isSome(), app))
                        .flatMap(app -> OptionToResultMTL.toResult(app, () -> ModelError.fromLocalException(new IllegalStateException("no local oauth app found when authorize fast"))))
                        .flatMap(app -> logService.logM("4. rebuild the external data, app: " + app + ", redirectUri: " + redirectUri, app))
                        .flatMap(app -> oAuthService.buildExternalData(app, token, redirectUri))
                        .flatMap(data -> logService.logM("5. CapCtrl processDataWithTrust: " + data, data))
                        .flatMap(CapCtrl::processDataWithTrust)))
                .flatMap(__ -> logService.logM("Feature Done: tryAuthorizeFast", Nothing.instance))
                .mapLeft(__ -> logService.log("Feature Failed: tryAuthorizeFast. err: " + __, __));
    }
}
