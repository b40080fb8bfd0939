/*
 * Keeps per-user OAuth tokens and app descriptions as Gson-encoded UTF-8 JSON in a key-value
 * store, and can clear them all at once. Each save first records its entry key in a
 * comma-separated index entry, then writes the JSON under that key. The find methods read a key
 * and decode it, giving an empty Option when nothing is stored. clearAllAuthorizations reads the
 * index and deletes every key it lists. Store IO errors and decoding failures come back as
 * ModelError on the left of the Result.
 */
package com.evdatro.android.authorize.domain.repo.oauth.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.evdatro.android.authorize.domain.repo.oauth.OAuthLocalRepo;
import com.evdatro.android.authorize.domain.repo.oauth.impl.dto.AppInfoResp;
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
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class OAuthLocalRepoImpl implements OAuthLocalRepo {
    // Comma-separated list of every key written by this repo
    private static final String indexKey = "__Authorizations__";
    /**
     * One store holds both entry kinds and the index, so every key shares one namespace.
     */
    private final KVStore oAuthStore;
    /**
     * One Gson instance is reused for every encode and decode; Gson instances are thread-safe.
     */
    private Gson gson = new Gson();
    
    public OAuthLocalRepoImpl(Context context) {
        // Using the application context rather than the caller's keeps the store from holding a
        // shorter-lived Context such as an Activity.
        oAuthStore = new SPKVStore("OAuthLocalRepoImpl", context.getApplicationContext());
    }
    
    @Override
    public Result<ModelError, Option<AuthToken>> findUserOAuthToken(CurrentUserID userId, ClientID clientID) {
        String key = createAuthTokenKey(userId, clientID);
        // A missing key gives an empty Option, which passes through deserialization unchanged; a
        // present value is decoded, and malformed JSON becomes a ModelError.
        return oAuthStore.get(key)
            .mapLeft(ModelError::fromLocalException)
            .flatMap(this::deSerializeAuthToken);
    }
    
    @Override
    public Result<ModelError, AuthToken> saveUserOAuthToken(CurrentUserID userId,
                                                            ClientID clientId,
                                                            AuthToken authToken) {
        String key = createAuthTokenKey(userId, clientId);
        // The index is rewritten before the token, so the key is listed for clearing before its
        // value exists. If the index write fails, the token write is skipped, and both IO errors
        // are converted by the single mapLeft.
        return newIndexValue(key)
            .flatMap(v -> oAuthStore.put(indexKey, v.getBytes(StandardCharsets.UTF_8)))
            .flatMap(__ -> oAuthStore.put(key, serializeAuthToken(authToken)))
            .mapLeft(ModelError::fromLocalException)
            .map(__ -> authToken);
    }
    
    @Override
    public Result<ModelError, Option<OAuthApp>> findUserOAuthApp(CurrentUserID userId, ClientID clientID) {
        String key = createOAuthAppKey(userId, clientID);
        return oAuthStore.get(key)
            .mapLeft(ModelError::fromLocalException)
            .flatMap(this::deSerializeOAuthApp);
    }
    
    @Override
    public Result<ModelError, OAuthApp> saveUserOAuthApp(CurrentUserID userId,
                                                         ClientID clientId,
                                                         OAuthApp oAuthApp) {
        String key = createOAuthAppKey(userId, clientId);
        // Same order as saveUserOAuthToken: index first, then the app JSON. Saving the same user
        // and client again overwrites the value and leaves the index unchanged.
        return newIndexValue(key)
            .flatMap(v -> oAuthStore.put(indexKey, v.getBytes(StandardCharsets.UTF_8)))
            .flatMap(__ -> oAuthStore.put(key, serializeOAuthApp(oAuthApp)))
            .mapLeft(ModelError::fromLocalException)
            .map(__ -> oAuthApp);
    }
    
    @Override
    public Result<ModelError, Nothing> clearAllAuthorizations() {
        // With no index entry nothing was ever saved, so the method succeeds without deleting
        // anything.
        return oAuthStore.get(indexKey)
            .map(xs -> xs.map(bs -> new String(bs, StandardCharsets.UTF_8)))
            .<Nothing>map(keysOpt -> {
                keysOpt.foreach(keys -> {
                    // Every indexed key ends with a comma, and String.split drops trailing empty
                    // strings, so "a,b," gives exactly [a, b].
                    String[] keyArr = keys.split(",");
                    for (String k : keyArr) {
                        // The result of each delete is ignored, so one failed delete does not stop
                        // the rest; the index entry itself is not in the list and stays stored.
                        oAuthStore.del(k);
                    }
                });
                return Nothing.instance;
            })
            .mapLeft(ModelError::fromLocalException);
    }
    
    private String createAuthTokenKey(CurrentUserID userId, ClientID clientID) {
        return "authToken://" + userId.value + clientID.value;
    }
    
    private String createOAuthAppKey(CurrentUserID userId, ClientID clientID) {
        // The prefix differs from the token keys, so a token and an app for the same user and
        // client are stored as separate entries.
        return "oAuthApp://" + userId.value + clientID.value;
    }
    
    private Result<ModelError, Option<AuthToken>> deSerializeAuthToken(Option<byte[]> data) {
        // Decoding runs inside Result.trying, whose failure side is mapped to ModelError, so a
        // parse exception ends up as a Left instead of escaping the method.
        return Result
            .trying(() -> data
                .map(x -> new String(x, StandardCharsets.UTF_8))
                .map(s -> gson.fromJson(s, AuthTokenResp.class))
                .map(resp -> AuthToken.with(AccessToken.with(resp.token),
                    RefreshToken.with(resp.refreshToken),
                    CreateTime.with(resp.createTIme),
                    ExpiredIn.with(resp.expiredIn)))
            )
            .mapLeft(ModelError::fromLocalException);
    }
    
    private byte[] serializeAuthToken(AuthToken authToken) {
        // Field-by-field inverse of deSerializeAuthToken: the AuthTokenResp fields set here are
        // the ones read back there.
        AuthTokenResp authTokenResp = new AuthTokenResp();
        authTokenResp.createTIme = authToken.createTime().value.longValue();
        authTokenResp.token = authToken.accessToken().value;
        authTokenResp.refreshToken = authToken.refreshToken().value;
        authTokenResp.expiredIn = authToken.expiredIn().value.longValue();
        return gson.toJson(authTokenResp).getBytes(StandardCharsets.UTF_8);
    }
    
    private Result<ModelError, Option<OAuthApp>> deSerializeOAuthApp(Option<byte[]> data) {
        // Decodes the same AppInfoResp shape that OAuthRemoteRepoImpl parses from the server.
        // Here, unlike there, manualAuthorize goes through ManualAuthorize.with, and the nested
        // token, when present, is rebuilt from resp.token.
        return Result
            .trying(() -> data
                .map(x -> new String(x, StandardCharsets.UTF_8))
                .map(s -> gson.fromJson(s, AppInfoResp.class))
                .map(resp -> OAuthApp.builder().clientId(ClientID.with(resp.clientId))
                    .redirectUri(RedirectUri.with(resp.redirectUri))
                    .logo(AppLogo.with(resp.logo))
                    .name(ClientName.with(resp.name))
                    .description(ClientDescription.with(resp.description))
                    .manualAuthorize(ManualAuthorize.with(resp.manualAuthorize))
                    .secureUrlList(AList.with(resp.secureUrlList)
                        .map(SecureUrlReg::with))
                    .token(Option.lift(resp.token)
                        .map(authTokenResp -> AuthToken.with(AccessToken.with(resp.token.token),
                            RefreshToken.with(resp.token.refreshToken),
                            CreateTime.with(resp.token.createTIme),
                            ExpiredIn.with(resp.token.expiredIn))))
                    .scopes(AList.with(resp.scopes)
                        .map(x -> Scope.with(ScopeValue.with(x.value), ScopeDescription.with(x.description))))
                    .build()
                ))
            .mapLeft(ModelError::fromLocalException);
    }
    
    private Result<IOException, String> newIndexValue(String newKey) {
        // Builds the new index string without writing it. A stored "k1," plus new key k2 gives
        // "k1,k2,"; adding k1 again returns "k1," unchanged; with no index yet the result is just
        // "k2,".
        return oAuthStore.get(indexKey).map(xs -> xs.map(bs -> {
                String existed = new String(bs, StandardCharsets.UTF_8);
                // Matching the key plus its trailing comma keeps repeated saves from adding
                // duplicate entries to the index.
                if (existed.contains(newKey + ",")) {
                    return existed;
                } else {
                    return existed + newKey + ",";
                }
            })
                .getOrElse(() -> newKey + ",")
        );
    }
    
    private byte[] serializeOAuthApp(OAuthApp oAuthApp) {
        AppInfoResp resp = new AppInfoResp();
        resp.clientId = oAuthApp.clientId.value;
        resp.description = oAuthApp.description.value;
        resp.logo = oAuthApp.logo.value;
        resp.manualAuthorize = oAuthApp.manualAuthorize.value;
        resp.name = oAuthApp.name.value;
        resp.redirectUri = oAuthApp.redirectUri.value;
        // Scopes and secure URLs become plain Java lists so Gson writes them as JSON arrays.
        resp.scopes = oAuthApp.scopes.map(x -> {
            AppInfoResp.Scope scope = new AppInfoResp.Scope();
            scope.value = x.scopeValue().value;
            scope.description = x.scopeDescription().value;
            return scope;
        }).asImmutableJavaList();
        resp.secureUrlList = oAuthApp.secureUrlList.map(x -> x.value).asImmutableJavaList();
        // An absent token is stored as a null field, which Gson leaves out of the JSON by default,
        // so resp.token reads back as null.
        resp.token = oAuthApp.token.map(at -> {
            AuthTokenResp ats = new AuthTokenResp();
            ats.token = at.accessToken().value;
            ats.refreshToken = at.refreshToken().value;
            ats.createTIme = at.createTime().value.longValue();
            ats.expiredIn = at.expiredIn().value.longValue();
            return ats;
        }).getOrElse(() -> null);
        return gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
    }
    
}
