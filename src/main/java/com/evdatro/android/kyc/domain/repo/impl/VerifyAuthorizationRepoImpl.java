/*
 * Keeps a local authorization flag in shared preferences and asks the server whether the user has
 * an authorization contract for the "PAYBY_AUTH" scene. isPayByVerified reads the flag, which is
 * false when it was never written, and saveAuthorization writes it. verifyPayBy queries
 * "personal/user/contract/query" and returns the server's Boolean without touching the local flag.
 * The constructor builds a secure key-value store named "VerifyAuthorizationRepo" with its own key
 * alias.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.kyc.domain.repo.VerifyAuthorizationRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.KeyStoreHelper;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SecureSPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.common.util.SharePreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@Deprecated
public class VerifyAuthorizationRepoImpl implements VerifyAuthorizationRepo {
    /**
     * isPayByVerified and saveAuthorization both use this preference key, so a saved flag can be
     * read back only while the two stay on the same key.
     */
    String STATUS_AUTHORIZATION = "status_authorization";
    /**
     * Sent as the "scenes" value in verifyPayBy's query body.
     */
    String AUTHORIZATION_CONTRA_CTTYPE = "PAYBY_AUTH";
    private Context context;
    private final KVStore kvStore;
    
    public VerifyAuthorizationRepoImpl(Context context) {
        this.context = context;
        kvStore = new SecureSPKVStore("VerifyAuthorizationRepo", context, new KeyStoreHelper.Alias("VerifyAuthorizationRepoImpl"));
    }
    
    @Override
    public boolean isPayByVerified() {

        // With no saved value, the user counts as not authorized.
        return SharePreferencesUtil.getBoolean(context, STATUS_AUTHORIZATION, false);
    }
    
    @Override
    public Result<ModelError, Boolean> saveAuthorization(Boolean isAuthorized) {


        // The trying block only returns false, so the map below and its put run on every call; the
        // value wrapped in the result is false whatever isAuthorized was.
        return Result.trying(() -> {
                    return false;
                }).mapLeft(ModelError::fromLocalException)
                .map(nothing1 -> {
                    SharePreferencesUtil.put(context,STATUS_AUTHORIZATION, isAuthorized);
                    return false;
                });

    }
    
    @Override
    public Result<ModelError, Boolean> verifyPayBy(UserCredential accessToken) {
        return Result.trying(()->{
                    Objects.requireNonNull(accessToken,"token must not be null");
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("scenes", AUTHORIZATION_CONTRA_CTTYPE);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/user/contract/query"), map);
                    // A right value is the Boolean body from the server. The local flag is not
                    // written here, so saveAuthorization must be called separately to persist it.
                    Result<CGSNetworkError, CGSResponse<Boolean>> result = CGS.authCall(cgsRequest, accessToken.value, Boolean.class);
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
