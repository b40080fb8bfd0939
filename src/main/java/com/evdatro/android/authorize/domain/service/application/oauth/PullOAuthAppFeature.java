/*
 * Refreshes the locally stored copy of one OAuth app from the remote repository for the current
 * user, returning what saveUserOAuthApp yields.
 */
package com.evdatro.android.authorize.domain.service.application.oauth;

import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface PullOAuthAppFeature extends ServiceComponent {

    default Result<ModelError, OAuthApp> pullOAuthApp(ClientID clientId) {
        // The credential authenticates the remote lookup and the user id keys the local save,
        // which runs only if the lookup succeeds. Any left value along the way is logged once at
        // the end. Unlike authorizeOAuthApp, no token is requested or stored.
        return logService.logM_("Feature Begin: pullOAuthApp")
                .flatMap(__ -> Session.currentUserId()
                        .flatMap(uid -> Session.currentUserCredential().map(userCredential -> Tuple2.with(uid, userCredential))))
                .flatMap(tuple -> logService.logM("1. got current user id and credential: " + tuple, tuple)
                        .flatMap(__ -> oAuthRemoteRepo.findOAuthApp(__._2, clientId))
                                .flatMap(__ -> logService.logM("2. pulled oauth app: " + __, __))
                                .flatMap(app -> oauthLocalRepo().saveUserOAuthApp(tuple._1, clientId, app)))
                                .flatMap(__ -> logService.logM("3. saved latest oauth app locally", __)
                ).flatMap(__ -> logService.logM("Feature Done: pullOAuthApp", __))
                        .mapLeft(err -> logService.log("Feature Failed: pullOAuthApp, err: " + err, err));

    }
}
