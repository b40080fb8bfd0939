/*
 * Implements the OAuth account repository with authenticated CGS calls: query bound partners,
 * exchange a third-party token for bind info, verify a payment password and unbind a partner.
 * Every method casts the credential's value to a String pair for CGS.authCall and turns network
 * failures into a ModelError through fromNetworkError. The two query methods then read the parsed
 * body inside Result.trying, so a failure reading it becomes a local-exception ModelError. The two
 * command methods discard the body and yield Nothing.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.OauthAccountRepo;
import com.evdatro.android.profile.domain.repo.impl.dto.AuthBindRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.OauthItemListRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.ThirdOauthInfo;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OauthAccountRepoImpl implements OauthAccountRepo {

    @Override
    public Result<ModelError, OauthItemListRsp> queryPartnerBind(UserCredential credential) {
        // The cast of credential.value runs before the call and outside any Result, so a
        // credential holding something other than a Tuple2 throws ClassCastException instead of
        // returning an error result.
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/ups/v2/oauthclient/query-partner-bind")
                ), (Tuple2<String, String>) credential.value, OauthItemListRsp.class
        ).mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, AuthBindRsp> authInfoByAccessToken(UserCredential credential, ThirdOauthInfo thirdOauthInfo) {
        // thirdOauthInfo is sent as the request body, including the requestId it generated when it
        // was constructed.
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/ups/v2/oauthclient/auth-info-by-access-token"),thirdOauthInfo
                ), (Tuple2<String, String>) credential.value, AuthBindRsp.class
        ).mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, Nothing> verifyPaymentPassword(UserCredential credential, String mid, String paymentPassword, CGSSalt salt) {
        // salt.value is read while the map is being built, so a null salt throws before any
        // request is made.
        Map<String, String> body = new HashMap<>();
        body.put("mid", mid);
        body.put("paymentPassword", paymentPassword);
        body.put("salt", salt.value);
        // Each call gets a fresh requestId: a random UUID with its four hyphens removed, leaving
        // 32 hex characters.
        body.put("requestId", UUID.randomUUID().toString().replace("-", ""));
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("ups/v2/verify-payment-password")
                        , body)
                , (Tuple2<String, String>) credential.value, Map.class
        ).map(response -> Nothing.instance)
                .mapLeft(ModelError::fromNetworkError);

    }

    @Override
    public Result<ModelError, Nothing> unbindAuthCode(UserCredential credential, String partnerMark, String partnerUid) {

        Map<String, String> body = new HashMap<>();
        // partnerMark is sent twice, under both the oauthProvider and partnerMark keys.
        body.put("oauthProvider", partnerMark);
        body.put("partnerMark", partnerMark);
        body.put("partnerUid", partnerUid);
        body.put("requestId", UUID.randomUUID().toString().replace("-", ""));
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/ups/v2/oauthclient/unbind-auth-code")
                        , body)
                , (Tuple2<String, String>) credential.value, Map.class
        ).map(response -> Nothing.instance)
                .mapLeft(ModelError::fromNetworkError);
    }
}
