/*
 * Combines the six feature interfaces into one concrete service: their default methods supply the
 * behaviour, and this class only holds the local OAuth repository they reach through
 * oauthLocalRepo().
 */
package com.evdatro.android.authorize.domain.service.application.oauth;

import com.evdatro.android.authorize.domain.repo.oauth.OAuthLocalRepo;

public class ApplicationService implements ParseUriFeature,
        AuthorizeFastFeature,
        AuthorizeAppFeature,
        PullOAuthAppFeature,
        BackToOAuthAppFeature,
        CleanAuthorizationsFeature {

    private final OAuthLocalRepo oAuthLocalRepo;

    public ApplicationService(OAuthLocalRepo oAuthLocalRepo) {
        this.oAuthLocalRepo = oAuthLocalRepo;
    }

    @Override
    public OAuthLocalRepo oauthLocalRepo() {
        return this.oAuthLocalRepo;
    }
}
