/*
 * Returns to the calling OAuth app with an app and token the caller already holds. These and the
 * optional redirect URI become external data that CapCtrl processes, with start, finish or failure
 * logged.
 */
package com.evdatro.android.authorize.domain.service.application.oauth;

import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.authorize.domain.value.oauth.RedirectUri;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface BackToOAuthAppFeature extends ServiceComponent {

    /**
     * Unlike the fast path it reads neither the session nor local storage, so nothing here checks
     * whether the token has expired.
     */
    default Result<ModelError, Nothing> backToOAuthApp(OAuthApp oauthApp, AuthToken authToken, Option<RedirectUri> redirectUri) {
        return logService.logM_("Feature Begin: backToOAuthApp")
                .flatMap(__ -> oAuthService.buildExternalData(oauthApp, authToken, redirectUri))
                .flatMap(CapCtrl::processDataWithTrust)
                .flatMap(__ -> logService.logM("Feature Done: backToOAuthApp", __))
                .mapLeft(err -> logService.log("Feature Faield: backToOAuthApp, err: " + err, err));

    }
}
