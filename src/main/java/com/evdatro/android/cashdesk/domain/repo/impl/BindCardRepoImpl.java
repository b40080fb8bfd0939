/*
 * Makes three authenticated CGS calls for the bind-card flow: a notice message for the BIND_CARD
 * scene, the contract terms, and an H5 OAuth access token. The first two check their arguments for
 * null inside Result.trying, so a missing argument becomes a ModelError through fromLocalException
 * before any network call. getAccessToken makes no such check.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.cashdesk.domain.repo.BindCardRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.request.OAuthCondition;
import com.evdatro.android.cashdesk.domain.repo.impl.request.bindcard.BindCardTermsReq;
import com.evdatro.android.cashdesk.domain.repo.impl.response.BindCardContracts;
import com.evdatro.android.cashdesk.domain.repo.impl.response.OAuthToken;
import com.evdatro.android.cashdesk.domain.repo.impl.response.message.MessageResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BindCardRepoImpl implements BindCardRepo {


    @Override
    public Result<ModelError, MessageResponse> queryNoticeMsg(UserCredential userCredential) {
        Map<String, String> body = new HashMap<>();
        body.put("scene", "BIND_CARD");
        // The null check runs first, and the network call is reached only if it passes.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/notice/pull"), body), userCredential.value, MessageResponse.class)
                    .flatMap(cgsResponse -> {
                        // A missing body is lifted as null, so a caller can receive a success
                        // holding null.
                        return Result.lift(cgsResponse.body.getOrElse(() -> null));
                    }).mapLeft(ModelError::fromNetworkError);
        });
    }


    @Override
    public Result<ModelError, BindCardContracts> queryTerms(UserCredential userCredential, BindCardTermsReq bindCardTermsReq) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "userCredential should not be null");
            Objects.requireNonNull(bindCardTermsReq, "bindCardId should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            // The request object itself is the body. As above, a missing body yields a success
            // holding null.
            return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/common/contract/query"), bindCardTermsReq), userCredential.value, BindCardContracts.class)
                    .flatMap(cgsResponse -> Result.lift(cgsResponse.body.getOrElse(() -> null))).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, OAuthToken> getAccessToken(UserCredential userCredential, OAuthCondition condition) {
        // Only appDomain and codeChallenge are taken from the condition.
        Map<String, Object> map = new HashMap<>();
        map.put("appDomain", condition.appDomain);
        map.put("codeChallenge", condition.codeChallenge);
        // safeGetBody runs before mapLeft, so its failure is converted to a ModelError together
        // with network errors.
        return CGS.authCall(
                CGSRequest.with(CGSEndpoint.with("/h5app/auth/apply"), map)
                , userCredential.value, OAuthToken.class
        ).flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
}
