/*
 * Wraps the guard endpoints of the CGS server: refreshing the guard token asynchronously,
 * confirming a guard check to get a new token, and pushing a public key. The refresh, confirm and
 * push calls first check their arguments inside trying, so a thrown NullPointerException becomes a
 * local ModelError. Only after that check do they build a CGSRequest and make an authenticated
 * call with the credential's value. Remote failures and replies whose body cannot be taken become
 * network ModelErrors, so callers deal with one error type.
 */
package com.evdatro.android.guard.domain.repo.impl;

import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.guard.domain.repo.GuardRemoteRepo;
import com.evdatro.android.guard.domain.repo.impl.req.GuardConfirmReq;
import com.evdatro.android.guard.domain.repo.impl.resp.GuardConfirmResp;
import com.evdatro.android.guard.domain.repo.impl.resp.GuardResp;
import com.evdatro.android.guard.domain.repo.impl.resp.PushPublicKeyResp;
import com.evdatro.android.guard.domain.value.GuardActionCheck;
import com.evdatro.android.guard.domain.value.PublicKey;
import com.evdatro.android.guard.domain.value.Target;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static com.evdatro.android.unbreakable.Result.trying;

public class GuardRemoteRepoImpl implements GuardRemoteRepo {
    @Override
    public Result<ModelError, GuardActionCheck> queryGuardRemote(UserCredential userCredential, Target target) {
        return null;
    }

    /**
     * The returned Result only reports whether the request could be built and handed to
     * CGS.asyncAuthCall; the new token or a reply error reaches the caller through onGetNewToken
     * or onError from inside the callback.
     */
    @Override
    public Result<ModelError, Nothing> asyncUpdateGuardToken(UserCredential userCredential, GuardToken guardToken, Satan<Option<GuardToken>> onGetNewToken, Satan<ModelError> onError) {
        // guardToken.value is also read inside trying, so a null guardToken ends as a local error,
        // just like a null credential, before any network call.
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            Map<String, String> map = new HashMap<>();
            map.put("guardToken", guardToken.value);
            return CGSRequest.with(CGSEndpoint.with("/personal/common/refreshGuardToken"), map);
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(cgsRequest -> CGS.asyncAuthCall(cgsRequest, userCredential.value, GuardResp.class, guardResp -> {
                    // A network failure or a missing or unreadable body goes only to onError.
                    guardResp.flatMap(CGSResponse::safeGetBody)
                            .leftValue().foreach(e -> onError.engulf(ModelError.fromNetworkError(e)));
                    // Each reply runs exactly one of the two callbacks, because both branches
                    // split the same body lookup into its left and right sides; the new token is
                    // wrapped in an Option before it is passed on.
                    guardResp.flatMap(CGSResponse::safeGetBody)
                            .rightValue().foreach(x -> onGetNewToken.engulf(Option.lift(GuardToken.with(x.guardToken))));
                }).mapLeft(ModelError::fromNetworkError));
    }

    @Override
    public Result<ModelError, GuardToken> guardConfirm(UserCredential userCredential, GuardConfirmReq request) {
        // The checks return Nothing only to start the chain; the request inside flatMap is built
        // and sent only when both arguments are non-null.
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null");
            Objects.requireNonNull(request, "GuardConfirmReq should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<GuardConfirmReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/common/v2/auth/confirm-guard"), request);
                    // The credential's value is passed as a raw Tuple2 to match the credential
                    // parameter of CGS.authCall.
                    Result<CGSNetworkError, CGSResponse<GuardConfirmResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, GuardConfirmResp.class);
                    // safeGetBody turns a reply without a usable body into a CGSNetworkError, so
                    // only a reply with a body yields a GuardToken built from its guardToken
                    // field.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapRight(resp -> GuardToken.with(resp.guardToken))
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, PushPublicKeyResp> pushPublicKey(UserCredential userCredential, PublicKey publicKey) {
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null");
            Objects.requireNonNull(publicKey, "PublicKey should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // The key travels as the "publicKey" entry of a string map that forms the
                    // request body.
                    Map<String, String> map = new HashMap<>();
                    map.put("publicKey", publicKey.value);
                    CGSRequest<Map> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/common/v1/auth/push-public-key"), map);
                    Result<CGSNetworkError, CGSResponse<PushPublicKeyResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, PushPublicKeyResp.class);
                    // The response body is returned as it is, with no mapping into a domain value.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }
}
