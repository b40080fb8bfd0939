/*
 * Fetches OAuth app descriptions and requests access tokens from the server through the shared
 * UniversalApi.inst client. Each method puts a parameter map and an endpoint path into a
 * CommonRequest and sends it as JSON. On success it parses the JSON reply with Gson into domain
 * values. On failure it copies the server error's code, message, trace code and risk URL into a
 * ModelError. Neither method stores anything.
 */
package com.evdatro.android.authorize.domain.repo.oauth.impl;

import com.google.gson.Gson;
import com.evdatro.android.authorize.domain.repo.oauth.OAuthRemoteRepo;
import com.evdatro.android.authorize.domain.repo.oauth.impl.dto.AppInfoResp;
import com.evdatro.android.authorize.domain.repo.oauth.impl.dto.AuthCodeResp;
import com.evdatro.android.authorize.domain.repo.oauth.impl.dto.AuthTokenResp;
import com.evdatro.android.authorize.domain.value.oauth.AccessToken;
import com.evdatro.android.authorize.domain.value.oauth.AppLogo;
import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.ClientDescription;
import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.ClientName;
import com.evdatro.android.authorize.domain.value.oauth.CreateTime;
import com.evdatro.android.authorize.domain.value.oauth.ExpiredIn;
import com.evdatro.android.authorize.domain.value.oauth.ManualAuthorize;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.authorize.domain.value.oauth.RedirectUri;
import com.evdatro.android.authorize.domain.value.oauth.RefreshToken;
import com.evdatro.android.authorize.domain.value.oauth.Scope;
import com.evdatro.android.authorize.domain.value.oauth.ScopeDescription;
import com.evdatro.android.authorize.domain.value.oauth.ScopeValue;
import com.evdatro.android.authorize.domain.value.oauth.SecureUrlReg;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.api.UniversalApi;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OAuthRemoteRepoImpl implements OAuthRemoteRepo {
    @Override
    public Result<ModelError, OAuthApp> findOAuthApp(UserCredential userCredential, ClientID clientId) {
        // The request body carries only the client ID; the path selects the app-lookup endpoint.
        CommonRequest request = new CommonRequest<>(Collections.singletonMap("clientId", clientId.value), "/oauth2/resource/app-by-client-id");
        // The call returns its result directly, and the result is checked right after.
        HundunResult<HundunError, String> result = UniversalApi.inst.CommonRequest(new Gson().toJson(request));
        if (result.isRight()) {
            String s = result.rightValue().unsafeGetValue();
            AppInfoResp resp = new Gson().fromJson(s, AppInfoResp.class);
            // The server sends manualAuthorize as a boolean, mapped here to the YES or NO
            // constant. Scopes, secure URLs and an optional embedded token are converted the same
            // way as in the local repo's decoder.
            OAuthApp build = OAuthApp.builder()
                    .clientId(ClientID.with(resp.clientId))
                    .redirectUri(RedirectUri.with(resp.redirectUri))
                    .logo(AppLogo.with(resp.logo))
                    .name(ClientName.with(resp.name))
                    .description(ClientDescription.with(resp.description))
                    .manualAuthorize(resp.manualAuthorize ? ManualAuthorize.YES : ManualAuthorize.NO)
                    .secureUrlList(AList.with(resp.secureUrlList)
                            .map(SecureUrlReg::with))
                    .token(Option.lift(resp.token)
                            .map(authTokenResp -> AuthToken.with(AccessToken.with(resp.token.token),
                                    RefreshToken.with(resp.token.refreshToken),
                                    CreateTime.with(resp.token.createTIme),
                                    ExpiredIn.with(resp.token.expiredIn))))
                    .scopes(AList.with(resp.scopes)
                            .map(x -> Scope.with(ScopeValue.with(x.value), ScopeDescription.with(x.description))))
                    .build();
            return Result.lift(build);
        }
        // Any absent error field becomes an empty string. The new Throwable records only this call
        // site, since the server error carries no exception of its own.
        HundunError hundunError = result.leftValue().unsafeGetValue();
        return Result.liftLeft(ModelError.with(hundunError.code.getOrElse(""),
                hundunError.message.getOrElse(""),
                hundunError.traceCode.getOrElse(""),
                new Throwable(),
                hundunError.riskUrl.getOrElse("")));
    }
    
    @Override
    public Result<ModelError, AuthToken> authorize(UserCredential userCredential, OAuthApp app) {
        // Parameter map for the code endpoint; responseType is fixed to token.
        Map<String, Object> map = new HashMap<>();
        map.put("clientId", app.clientId.value);
        map.put("responseType", "token");
        map.put("redirectUri", app.redirectUri.value);
        // Joins scope values with spaces and trims the leading one. A single scope read gives "
        // read", then "read"; no scopes give an empty string. The order of values follows
        // AList.fold.
        map.put("scope", app.scopes.fold(() -> "", (x, acc) -> acc + " " + x.scopeValue().value).trim());
        // A fresh SecureRandom integer, possibly negative, is sent as the state string and not
        // kept.
        map.put("state", String.valueOf(new SecureRandom().nextInt()));
        CommonRequest request = new CommonRequest<>(map, "/oauth2/authz/code");
        HundunResult<HundunError, String> result = UniversalApi.inst.CommonRequest(new Gson().toJson(request));
        if (result.isRight()) {
            String s = result.rightValue().unsafeGetValue();
            AuthCodeResp resp = new Gson().fromJson(s, AuthCodeResp.class);
            // The creation time is the device's current time, since only the token, refresh token
            // and expiry are read from the reply.
            AuthToken authToken =  AuthToken
                    .with(AccessToken.with(resp.token),
                            RefreshToken.with(resp.refreshToken),
                            CreateTime.current(),
                            ExpiredIn.with(resp.expiredIn));
            return Result.lift(authToken);
        }
        // Error mapping matches findOAuthApp.
        HundunError hundunError = result.leftValue().unsafeGetValue();
        return Result.liftLeft(ModelError.with(hundunError.code.getOrElse(""),
                hundunError.message.getOrElse(""),
                hundunError.traceCode.getOrElse(""),
                new Throwable(),
                hundunError.riskUrl.getOrElse("")));
    }
    
}
