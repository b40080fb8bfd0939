/*
 * Implements LoginRepo by sending each request through the static CGS client and reducing every
 * outcome to a Result of ModelError or the response body. Each call maps the transport error with
 * ModelError.fromNetworkError, then extracts the body with safeGetBody, whose own failure is
 * mapped the same way. Most methods first set a fresh request id header on CGS, so that update
 * must come before the call it belongs to.
 */
package com.evdatro.android.login.domain.repo.impl;

import com.evdatro.android.login.domain.repo.LoginRepo;
import com.evdatro.android.login.domain.repo.impl.dto.ExchangeUserReq;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdRegisterRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginRepoImpl implements LoginRepo {
    private final String loginSuccess = "loginSuccess";
    KVStore kvStore = new SPKVStore(loginSuccess, Utils.getApp());

    @Override
    public Result<ModelError, LoginRsp> login(LoginRequest req, CGSSaltKey key) {
        // The request id is a random UUID with its dashes removed, 36 characters down to 32 hex
        // digits. It is set through CGS's header state rather than on this request object.
        CGS.updateRequestHeader(CGSRequestHeader.xRequestIdHeader(UUID.randomUUID().toString().replace("-", "")));
        // Salted unauthenticated call: the salt built from key.value goes with the request, and a
        // failing safeGetBody becomes a left just like a transport error.
        return CGS.unAuthCallWithSalt(
                        CGSRequest.with(CGSEndpoint.with("/ups/v2/unauthorized/session/mobile-register-and-login"), req),
                        CGSSalt.with(key.value),
                        LoginRsp.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp -> resp.safeGetBody()
                        .mapLeft(e -> ModelError.fromNetworkError(e)));
    }

    @Override
    public Result<ModelError, LoginRsp> thirdRegister(ThirdRegisterRequest req, CGSSaltKey key) {
        CGS.updateRequestHeader(CGSRequestHeader.xRequestIdHeader(UUID.randomUUID().toString().replace("-", "")));
        // Same salted flow as login, against the OAuth register-and-login endpoint.
        return CGS.unAuthCallWithSalt(
                        CGSRequest.with(CGSEndpoint.with("/ups/v2/unauthorized/session/oauth-register-and-login"), req),
                        CGSSalt.with(key.value),
                        LoginRsp.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp -> resp.safeGetBody()
                        .mapLeft(e -> ModelError.fromNetworkError(e)));
    }

    @Override
    public Result<ModelError, LoginRsp> thirdLogin(ThirdLoginRequest req) {
        CGS.updateRequestHeader(CGSRequestHeader.xRequestIdHeader(UUID.randomUUID().toString().replace("-", "")));
        // OAuth login sends no salt, so it uses the plain unauthenticated call.
        return CGS.unAuthCall(
                        CGSRequest.with(CGSEndpoint.with("/ups/v2/unauthorized/session/oauth-login"), req),
                        LoginRsp.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp -> resp.safeGetBody()
                        .mapLeft(e -> ModelError.fromNetworkError(e)));
    }

    @Override
    public Result<ModelError, String> midToMobileNumber(UserCredential credential,String mid) {
        // Sets no new request id, unlike the other methods. The mid is sent twice, as mid and as
        // queryValue, next to queryType A.
        Map<String, String> body = new HashMap<>();
        body.put("queryType", "A");
        body.put("mid", mid);
        body.put("queryValue", mid);
        // The body is parsed as a raw Map. safeGetBody's failure joins the transport error before
        // the single mapLeft converts both.
        return CGS.authCall(
                CGSRequest.with(CGSEndpoint.with("/ups/v1/transferOfMobileNumber"), body),credential.value,Map.class)
                .flatMap(resp -> resp.safeGetBody())
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp -> {
                    // A body without a mobileNumber key becomes a local ModelError, so a success
                    // always carries a value read from that key.
                    if (resp.containsKey("mobileNumber")) {
                        return Result.lift((String) resp.get("mobileNumber"));
                    } else {
                        return Result.liftLeft(ModelError.fromLocalException(new Throwable("no found user mobile")));
                    }
                });
    }

    @Override
    public Result<ModelError, LoginRsp> exchangeUserCredential(Option<UserCredential> credential,ExchangeUserReq req) {
        // The request id is set before branching, so both paths carry it.
        CGS.updateRequestHeader(CGSRequestHeader.xRequestIdHeader(UUID.randomUUID().toString().replace("-", "")));
        // With a credential, the authorized exchange endpoint is called with its value, and
        // unsafeGet is reached only after isSome. Without one, the unauthorized verify-login
        // endpoint receives the same request.
        if (credential.isSome()) {
            return CGS.authCall(
                    CGSRequest.with(CGSEndpoint.with("/ups/v2/authorized/session/exchange-user-credential"), req),
                            credential.unsafeGet().value, LoginRsp.class)
                    .mapLeft(e -> ModelError.fromNetworkError(e))
                    .flatMap(resp -> resp.safeGetBody()
                            .mapLeft(e -> ModelError.fromNetworkError(e)));
        }else {
            return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/ups/v5/unauthorized/session/verify-login"), req),
                            LoginRsp.class)
                    .mapLeft(e -> ModelError.fromNetworkError(e))
                    .flatMap(resp -> resp.safeGetBody()
                            .mapLeft(e -> ModelError.fromNetworkError(e)));
        }
    }


}
